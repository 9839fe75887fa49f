/*
 * Display-tree node with frames: logicG places the clip from its table for the parent's current
 * frame, and logic also advances a playing clip. paint restores the canvas that the caller saved
 * before the clip's matrix was concatenated. Static fields hold touch input, a repeat timer and
 * phone status shared by all clips.
 */
package cn.zg.graph.libs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.telephony.ServiceState;

public class zMovieClip extends MovieClip {
	public static Context context;
	/** 触屏坐标与动作 */
	public static float touchX, touchY;
	public static int touch_action;
	private static long repeatTime;

	public int CID;
	public int _totalframes = 1;
	public int _currentframe = 1;
	/**
	 * The clip's own visibility, cleared when its playback ends; visible is recomputed from it on
	 * every logicG.
	 */
	public boolean _visible = true;
	/** 当前放置的序号, -1 表示不在父级的当前帧上 */
	public int display = -1;
	public int defFlag;
	public int alpha = 255;
	public zMovieClip _parent;
	public TouchRect touchRect;
	public Matrix maskMx = new Matrix();
	private Matrix matrix = new Matrix();
	private boolean isPlay;
	private int[] frameDisplay;
	private float[][] frameMatrix;
	private int[] frameAlpha;

	/**
	 * 放置表: d[父级帧-1] 为 0 时不显示, 为 k 时使用 m 与 a 的第 k 项
	 */
	public void FormatFrame(int[] d, float[][] m, int[] a) {
		// The arrays are kept by reference, so later edits to them change the placement.
		frameDisplay = d;
		frameMatrix = m;
		frameAlpha = a;
	}

	/** 初始化: 第1帧, 标识 3 为停止, 其余播放一次 */
	public void init() {
		_currentframe = 1;
		_visible = true;
		setFlag(defFlag);
	}

	public void setFlag(int flag) {
		this.flag = flag;
		isPlay = flag != 3;
	}

	public void script() {
	}

	public void gotoAndStop(int frame) {
		// With 4 frames, 9 becomes 4 and 0 becomes 1.
		_currentframe = Math.max(1, Math.min(frame, _totalframes));
		isPlay = false;
	}

	/** 逻辑: 已放置的播放中的剪辑前进一帧, 播放完毕后从父级移除 */
	public int logic(int tFrame, float RATIO) {
		// A clip advances only once it is placed, so the first call after init just places it. A
		// 3-frame clip under a parent returns 1, 2, 3, 3 and is hidden from the fourth call on;
		// without a parent it stays on frame 3 and stays visible.
		if (isPlay && display >= 0) {
			if (_currentframe < _totalframes) {
				_currentframe++;
			} else if (_parent != null) {
				_visible = false;
			}
		}
		return logicG(tFrame, RATIO);
	}

	/** 逻辑: 只按父级的帧放置, 不前进 */
	public int logicG(int tFrame, float RATIO) {
		int k = frameDisplay[tFrame - 1];
		display = k - 1;
		visible = k > 0 && _visible;
		if (k > 0) {
			// The row is cloned so the table keeps its unscaled values, and only the translations
			// are scaled: {2,0,30,0,1,40,...} at RATIO 2 moves the clip to (60, 80) but keeps
			// scale 2.
			float[] m = frameMatrix[k - 1].clone();
			m[2] *= RATIO;
			m[5] *= RATIO;
			matrix.setValues(m);
			alpha = frameAlpha[k - 1];
		}
		return _currentframe;
	}

	public void initPaint(Canvas Can) {
		Can.concat(matrix);
	}

	/** 绘图: 与调用者的 Can.save() 对应 */
	public void paint(Canvas Can, int al) {
		Can.restore();
	}

	public void maskPaint(Canvas Can, Matrix m) {
		maskMx.set(m);
		maskMx.preConcat(matrix);
	}

	public static void defSetupDate() {
		zTimer.logic();
	}

	/** 距上次返回 true 已过 ms 毫秒时返回 true */
	public static boolean avoidRepeat(long ms) {
		long now = System.currentTimeMillis();
		if (now - repeatTime < ms) {
			return false;
		}
		repeatTime = now;
		return true;
	}

	/** 手机状态 */
	public static class Phone {
		public static int battery_level, battery_max, battery_status;
		public static int battery_temperature, battery_voltage;
		public static String battery_technology;
		public static int state;
		public static int gsm_signal_strength;
		/** 信号格数 0-4 */
		public static int signal_level;

		public static void signal() {
			// Converts dBm to ASU, so -99 gives 7 and therefore level 2; an ASU of 99 is treated
			// as unknown.
			int asu = (gsm_signal_strength + 113) / 2;
			if (state != ServiceState.STATE_IN_SERVICE || asu <= 2 || asu == 99) {
				signal_level = 0;
			} else if (asu >= 12) {
				signal_level = 4;
			} else if (asu >= 8) {
				signal_level = 3;
			} else if (asu >= 5) {
				signal_level = 2;
			} else {
				signal_level = 1;
			}
		}
	}
}
