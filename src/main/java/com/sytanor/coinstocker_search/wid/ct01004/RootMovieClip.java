/*
 * Drives an animated widget scene: it builds a root clip, advances it each logic tick, draws it
 * through an orientation matrix and passes touches and swipes to it. Shared static state in Utils
 * (screen size, scale ratio, scroll offsets, orientation) and zMovieClip (touch point, phone
 * status) links it to the rest of the widget. The constructor needs Utils.Context and the screen
 * fields already set, because it registers phone and battery listeners and sizes a shared bitmap
 * from them. Each logic call re-applies the scroll offset and rebuilds the draw matrix and its
 * inverse touch matrix, which paint and onTouchEvent then use.
 */
package com.sytanor.coinstocker_search.wid.ct01004;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.FloatMath;
import android.view.MotionEvent;

import cn.zg.graph.libs.RMovieClip;
import cn.zg.graph.libs.zContour;
import cn.zg.graph.libs.zMovieClip;
import cn.zg.graph.libs.zTimer;

import com.sytanor.coinstocker_search.Storage;

public class RootMovieClip extends RMovieClip{
	/**
	 * Anti-aliasing plus bitmap filtering; paint installs this filter on the canvas before
	 * drawing.
	 */
	public static final PaintFlagsDrawFilter PaintFlags1 = new PaintFlagsDrawFilter(0,android.graphics.Paint.ANTI_ALIAS_FLAG | android.graphics.Paint.FILTER_BITMAP_FLAG);
	public static final PaintFlagsDrawFilter PaintFlags2 = new PaintFlagsDrawFilter(0,android.graphics.Paint.FILTER_BITMAP_FLAG);
 
	public Matrix matrix = new Matrix();
    /**
     * Target frame for moveFrameLogic; offsetChanged4 sets it from the scroll offset.
     */
    public int MoveFrame = 0;
	public static final int SLIDING_MODE_NONE = 0;
	public static final int SLIDING_MODE_MOVE = 1;
	public static final int SLIDING_MODE_SWITCH = 2;
	public static final int SLIDING_MODE_SWITCH_1 = 3;
	public static final int SLIDING_MODE_MOVE_BUFFER = 4;
	/**
	 * Chooses which offsetChanged variant onOffsetsChanged runs; at SLIDING_MODE_NONE no variant
	 * runs and only the screen-change callbacks can fire.
	 */
	private int SlidingScreenMode = SLIDING_MODE_NONE;
	
	private IntentFilter filter = new IntentFilter();
    private TelephonyManager tm = null;
    private boolean isReceiverOn = false;
   
    /**
     * Copies the battery extras into zMovieClip.Phone, where a missing int extra becomes 0. The
     * battery broadcast is sticky, so current values arrive right after registration.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			zMovieClip.Phone.battery_level = intent.getIntExtra("level", 0);
			zMovieClip.Phone.battery_max = intent.getIntExtra("scale", 0);
			zMovieClip.Phone.battery_status = intent.getIntExtra("status", 0);
			zMovieClip.Phone.battery_technology = intent.getStringExtra("technology");
			zMovieClip.Phone.battery_temperature = intent.getIntExtra("temperature", 0);
			zMovieClip.Phone.battery_voltage = intent.getIntExtra("voltage", 0);

		}
	};
    private PhoneStateListener listener = new PhoneStateListener() {
		@Override
		public void onServiceStateChanged(ServiceState serviceState) {
			zMovieClip.Phone.state = serviceState.getState();
			zMovieClip.Phone.signal();
			super.onServiceStateChanged(serviceState);
		}

		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			// Converts the GSM value from ASU to dBm: ASU 31 gives 31*2-113 = -51, and ASU 0 gives
			// -113.
			zMovieClip.Phone.gsm_signal_strength = signalStrength.getGsmSignalStrength() * 2 - 113;
			zMovieClip.Phone.signal();
			super.onSignalStrengthsChanged(signalStrength);

		}
	};
	
	root root;
	private Matrix RootMatrix;
 
	/**
	 * Order matters: the battery action must be in the filter before onVisibilityChanged(true)
	 * registers the receiver. Any exception is printed and skips the remaining steps.
	 */
	public RootMovieClip(){
	 	new Storage();

		try {

			StaticBitmap.initBitmap();
			filter.addAction(Intent.ACTION_BATTERY_CHANGED);
 
			
        	RootMatrix = new Matrix();
        	onVisibilityChanged(true);
        	
			// The shared contour bitmap is created only once, as a square of the larger screen
			// side, so it fits either orientation; a 576x144 area gives 576x576.
			if (zContour.bitmap == null) {
				int max = Utils.screenWidth > Utils.screenHeight
						? Utils.screenWidth
						: Utils.screenHeight;
				zContour.bitmap = Bitmap.createBitmap(max,
						max,
						Bitmap.Config.ARGB_8888);
			}
			debug = false;
			reload();

	} catch (Exception e) {
		e.printStackTrace();
	}
		
	}

	 
	/**
	 * Starts over with a new root clip at frame 1, formats it with one identity 3x3 matrix at full
	 * alpha, and applies the current scroll offset to it before the base class reloads.
	 */
	@Override
	public void reload() {
		curFrame = 1;
		maxFrame = 1;

		zMovieClip.context = Utils.Context;

		zMovieClip.defSetupDate();

		root = new root();

		int[] isFormat = new int[] {1};

		float[][] pMatrix = new float[][] {new float[] { 1, 0, 0, 0, 1, 0, 0, 0 , 1 }};

		int[] pAlpha = new int[] { 255 };
		root.FormatFrame(isFormat, pMatrix, pAlpha);
		this.onOffsetsChanged();
		super.reload();
	}



	/**
	 * In the isWidth case RootMatrix maps (x, y) to (y + addy, screenWidth - x), and the touch
	 * matrix, rotating by 90, maps that point back to (x, y), so each matrix is the inverse of the
	 * other.
	 */
	@Override
	public int logic() {
		zTimer.logic();
		root.logic(1,Utils.ratio);
		int addy =(int) ((Utils.screenHeight-Utils.ratio*Utils.FLA_Height)*0.0F); 
		this.onOffsetsChanged();
		if(Utils.isWidth){
			RootMatrix.setRotate(-90,0,0);
			RootMatrix.postTranslate(addy,  Utils.screenWidth);
			root.touchManager.matrix.setRotate(90,0,0);
			root.touchManager.matrix.postTranslate(Utils.screenWidth,-addy);
		}else{
			RootMatrix.setRotate(0,0,0);
			RootMatrix.postTranslate( 0,addy);
			root.touchManager.matrix.setRotate(0,0,0);
			root.touchManager.matrix.postTranslate(0,-addy);
		}
		return super.logic();
	}
	
	/**
	 * X of the last ACTION_DOWN, the start point for the swipe test.
	 */
	private float touchX;
	/**
	 * The root sees the raw event first, then the mapped point and action go into zMovieClip. A
	 * horizontal move longer than an eighth of screenWidth between down and up turns the page: at
	 * 576 pixels, more than 72 to the right calls touchLeft and more than 72 to the left calls
	 * touchRight, each only when zMovieClip.avoidRepeat(100) allows it. Exceptions are printed and
	 * super is still called.
	 */
	@Override
	public void onTouchEvent(MotionEvent event) {
		try{
			/**
			 * Touch屏幕事件核心
			 */
			root.onTouchEvent(event);
			float[] src = new float[]{event.getX(),event.getY()};
			/**
			 * 坐标校对
			 */
			RootMatrix.mapPoints(src);

			zMovieClip.touchX = src[0];
			zMovieClip.touchY = src[1];
			zMovieClip.touch_action = event.getAction();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					touchX = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP && !(event.getX() > 2000000)) {
					if (((event.getX()) - touchX) > Utils.screenWidth / 8.0) {
						if (zMovieClip.avoidRepeat(100))
							root.touchLeft();
					} else if (((event.getX()) - touchX) < -Utils.screenWidth / 8.0) {
						if (zMovieClip.avoidRepeat(100))
							root.touchRight();
					}
				} 
			root.onTouch();
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onTouchEvent(event);
	}
	
	private int screen_num;//屏幕数量
	private int screen_index;//当前索引位置
	private int screen_center;//中心点帧的位置
	private int frameindex;//帧

	/**
	 * 翻页
	 */
	public void offsetChanged() {
		screen_num = Math.round(1 / Utils.xOffsetStep);
		screen_index = Math.round(Utils.xOffset * Math.round(1 / Utils.xOffsetStep));
		screen_center = Math.round(screen_num / 2);
		frameindex = center_index + screen_index - screen_center;
		root.gotoAndStop(frameindex);
	}
	
	float step_frame = 6;
	/**
	 * Eases root toward MoveFrame. While 6 or more frames away it moves a sixth of the gap; closer
	 * in, the divisor drops by one per call down to 1, and the quotient is truncated toward zero.
	 * Going from frame 1 to 31, the first call lands on 6; a gap of 4 with divisor 5 moves 0
	 * frames, and at divisor 1 the rest is covered in one step.
	 */
	public void moveFrameLogic(){
		int step = 0;
		int curframe = root._currentframe;
		if(Math.abs(MoveFrame-curframe)>=6)
		{
			step_frame = 6;
			step = (int) ((MoveFrame-curframe)/step_frame);
			curframe+=step;
		}
		else
		{
			step_frame--;
			if(step_frame<1)step_frame = 1;
			step = (int) ((MoveFrame-curframe)/step_frame);
			curframe+=step;
		}

		root.gotoAndStop(curframe);
	}
	

	/**
	 * 带翻页动画效果的
	 */
	public void offsetChanged2() {
		if (root._totalframes >= 30) {
			/**
			 * 直接带动画同步移动
			 */
			int _frame = Math.round(Utils.xOffset * (root._totalframes-1));
			root.gotoAndStop(_frame + 1);
		}
	}
	
	public static float cstep;
	/**
	 * 类ios老桌面位移动画
	 */
	public void offsetChanged3() {
		cstep = (1-(Utils.xOffset % Utils.xOffsetStep)/Utils.xOffsetStep);  
		screen_num = Math.round(1 / Utils.xOffsetStep);
		screen_index =(int) FloatMath.floor(Utils.xOffset * Math.round(1/ Utils.xOffsetStep));
		screen_center = Math.round(screen_num / 2);
		
		frameindex = center_index + screen_index - screen_center ;
	}
	/**
	 * 带翻页动画效果的
	 */
	public void offsetChanged4() {
		if (root._totalframes >= 30) {
			/**
			 * 直接带动画同步移动
			 */
			MoveFrame =Math.round(Utils.xOffset * (root._totalframes-1))  + 1;

		}
	}
	private int center_index = 15;
	
	/**
	 * After the mode handler, which offsetChanged and offsetChanged3 use to overwrite
	 * screen_index, the stored index is compared with the rounded current screen. With 4 screens,
	 * going from xOffset 0.25 to 0.5 takes the index from 1 to 2 and calls moveScreenRight and
	 * moveScreen. An index of -1 skips the callbacks. The new index is stored last.
	 */
	public void onOffsetsChanged() {
		switch(SlidingScreenMode)
		{
		case SLIDING_MODE_MOVE:
			offsetChanged2();
			break;
		case SLIDING_MODE_SWITCH:
			offsetChanged();
			break;
		case SLIDING_MODE_SWITCH_1:
			offsetChanged3();
			break;
		case SLIDING_MODE_MOVE_BUFFER:
			offsetChanged4();
			break;
		}
		
		float tmp = Math.round(Utils.xOffset
				* Math.round(1 / Utils.xOffsetStep));
		if(screen_index!=-1 ){
			if (screen_index > tmp) {
				root.moveScreenLeft();
			}
			if(screen_index < tmp)
				root.moveScreenRight();
			if(screen_index != tmp){
				root.moveScreen();
			}
		}
		screen_index = (int) tmp;
	}
	
	 
	/**
	 * Clearing with CLEAR leaves no pixels of the previous frame; the root is then drawn at full
	 * alpha through RootMatrix, the orientation transform built in logic.
	 */
	@Override
	public void paint(Canvas canvas) {
		canvas.setDrawFilter(PaintFlags1);
		canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		canvas.save();
		canvas.concat(RootMatrix);
		canvas.save();
	 	root.paint(canvas,255);
		canvas.restore();
		super.paint(canvas);
	}
 
	/**
	 * When visible it listens for signal and service state, and registers the battery receiver
	 * only once, guarded by isReceiverOn; when hidden it stops both, but only while the receiver
	 * is on. Each step prints its own exception, so a failed listen does not block registration.
	 */
	public void onVisibilityChanged(boolean visible) {
		tm = (TelephonyManager) Utils.Context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (visible) {
			try {
				tm.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!isReceiverOn) {
					Utils.Context
							.registerReceiver(receiver, filter, null, null);
					isReceiverOn = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				if (isReceiverOn) {
					tm.listen(listener, PhoneStateListener.LISTEN_NONE);
					Utils.Context
							.unregisterReceiver(receiver);
					isReceiverOn = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	  /**
	   * Frees bi0 through StaticBitmap.removeBitmap; initBitmap reloads it on the next
	   * construction.
	   */
	  public void onDestroy() {
			StaticBitmap.removeBitmap();
	    }
}
