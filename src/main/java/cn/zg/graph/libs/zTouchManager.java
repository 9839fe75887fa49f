/*
 * Spawns copies of registered zMovieClip types at touch points and draws them until they turn
 * invisible. RegisterTouch keeps one TouchItem per clip CID and touch mode. addTouchToScreen tests
 * each event against every item, and addItem builds new instances by reflection, placing each at a
 * point mapped through matrix and divided by RATIO. Step runs per frame: it animates and paints
 * live instances and drops hidden ones, lowering the owning item's count so new spawns can stay
 * under Max. onTouchEvent forwards events to every live instance.
 */
package cn.zg.graph.libs;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

public class zTouchManager {
	/**
	 * DOWN 0 and UP 1 equal MotionEvent.ACTION_DOWN and ACTION_UP, which the mode comparison in
	 * addTouchToScreen relies on; move items take their own branch.
	 */
	public static int FLAG_TOUCHEVENT_DOWN = 0;
	public static int FLAG_TOUCHEVENT_UP = 1;
	public static int FLAG_TOUCHEVENT_MOVE = 2;
	public Matrix matrix = new Matrix();
	public zMovieClip root;
	public float RATIO;
	private ArrayList<zMovieClip> zTouchMCList = new ArrayList<zMovieClip>();
	/**
	 * Maps each live instance to the index of its TouchItem, so Step can decrement the right
	 * count; touchItem only grows, so stored indices stay valid.
	 */
	private HashMap<zMovieClip, Integer> reMap = new HashMap<zMovieClip, Integer>();
	private ArrayList<TouchItem> touchItem = new ArrayList<TouchItem>();
	private int[] frames = { 1 };
	private int[] alphas = { 255 };
	public MotionEvent mEvent;

	public zTouchManager() {
	}

	/**
	 * A second registration with the same CID and mode is ignored and keeps the first settings;
	 * each accepted call overwrites RATIO for all items.
	 */
	public void RegisterTouch(zMovieClip mc, int time, int max, int tmode,
			float range, float ratio) {
		for (int i = 0; i < touchItem.size(); i++) {
			if ((mc.CID + "_" + tmode).equals(touchItem.get(i).className))
				return;
		}

		RATIO = ratio;
		touchItem.add(new TouchItem(mc, time, max, tmode, range));
	}

	/**
	 * Position of the previous event, starting at 0,0; addTouchToScreen measures movement from
	 * here.
	 */
	private float iMoveX, iMoveY;

	public void addTouchToScreen(MotionEvent event) {
		mEvent = event;
		TouchItem tmp;

		long timer = System.currentTimeMillis();
		int touchItemSize = touchItem.size();
		double cx = mEvent.getX() - iMoveX;
		double cy = mEvent.getY() - iMoveY;
		double dx = Math.pow(cx, 2);
		double dy = Math.pow(cy, 2);
		double ids = Math.sqrt(dx + dy);

		for (int i = 0; i < touchItemSize; i++) {
			tmp = touchItem.get(i);

			if (tmp.touchMode == FLAG_TOUCHEVENT_MOVE) {
				switch (mEvent.getAction()) {
				case MotionEvent.ACTION_UP:
					// On release, a move item spawns only if the finger moved more than one pixel
					// since the previous event.
					if (ids <= 1)
						continue;
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				default:
					continue;
				}
				if (tmp.cont < tmp.Max) {
					// Example: moving 100 px with Time 30 and RATIO 1 gives round(3.33) = 3
					// instances.
					int dis = (int) Math.round((ids / tmp.Time) * RATIO);

					if (dis <= 1)
						addItem(tmp, i, mEvent.getX(), mEvent.getY());

					// Spacing starts at the previous point (j = 0) and steps a fraction of the way
					// toward the current point; with dis 1 this adds a second instance at the
					// previous point, after the one placed at the current point.
					for (int j = 0; j < dis && tmp.cont < tmp.Max; j++) {
						float bx = (float) (iMoveX + (cx / dis) * j);
						float by = (float) (iMoveY + (cy / dis) * j);
						addItem(tmp, i, bx, by);
					}
				}
			} else {
				if (mEvent.getAction() == tmp.touchMode) {
					switch (mEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						// Down and up items spawn at most once per Time ms; the clock starts at
						// registration, so an early touch can be skipped.
						if (timer - tmp.timer > tmp.Time && tmp.cont < tmp.Max) {
							tmp.timer = timer;
							addItem(tmp, i, mEvent.getX(), mEvent.getY());
						}
						break;
					}
				}
			}
		}

		// Saved so the next event's distance and interpolation start from this point.
		iMoveX = mEvent.getX();
		iMoveY = mEvent.getY();
	}

	private void addItem(TouchItem TI, int id, float _x, float _y) {
		TI.cont++;
		// One frame as a row-major 3x3 matrix; entries 2 and 5 receive the position.
		float f[][] = { { 1, 0, 0, 0, 1, 0, 0, 0, 1 } };
		float f1, f2, fx = 0, fy = 0;
		float pts[] = { _x, _y };

		if (TI.range != 0) {
			// Math.random is in [0,1), so each offset falls in (-range/2, range/2] before scaling
			// by RATIO.
			fx = (float) ((TI.range / 2) - (Math.random() * TI.range)) * RATIO;
			fy = (float) ((TI.range / 2) - (Math.random() * TI.range)) * RATIO;
		}
		matrix.mapPoints(pts);

		f1 = pts[0] + fx;
		f2 = pts[1] + fy;

		f[0][2] = f1 / RATIO;
		f[0][5] = f2 / RATIO;

		try {
			// The clip class needs a public no-argument constructor; on any failure the count
			// taken above is returned.
			Class<?> classType = touchItem.get(id).MC.getClass();
			Constructor<?> cons = classType.getConstructor();
			zMovieClip tmp = (zMovieClip) cons.newInstance();
			tmp.FormatFrame(frames, f, alphas);
			tmp._parent = root;
			zTouchMCList.add(tmp);
			reMap.put(tmp, id);
		} catch (Exception e) {
			TI.cont--;
			e.printStackTrace();
		}
	}

	public void Step(Canvas Can, int al) {
		zMovieClip tmp;

		for (int i = 0; i < zTouchMCList.size(); i++) {
			tmp = zTouchMCList.get(i);
			if (!tmp._visible) {
				zTouchMCList.remove(i);
				touchItem.get(reMap.remove(tmp)).cont--;
				// Removal shifts later entries down, so the index is stepped back to visit the
				// next one.
				i--;
			} else {
				tmp.logic(1, RATIO);
				Can.save();
				tmp.paint(Can, 255);
			}
		}
	}

	public void onTouchEvent(MotionEvent event) {
		zMovieClip tmp;

		for (int i = 0; i < zTouchMCList.size(); i++) {
			tmp = zTouchMCList.get(i);
			tmp.onTouchEvent(event);
		}
	}

	private class TouchItem {
		private String className = "";
		private long timer;
		private int touchMode = 0, Time, Max, cont = 0;
		private float range;
		private zMovieClip MC;

		private TouchItem(zMovieClip mc, int time, int max, int tmode,
				float _range) {
			this.Max = max;
			// move-mode items ignore intervals below 30
			if (tmode != FLAG_TOUCHEVENT_MOVE || time >= 30) {
				this.Time = time;
			}
			this.MC = mc;
			this.range = _range;
			this.touchMode = tmode;
			// Key that RegisterTouch compares to reject duplicates.
			this.className = mc.CID + "_" + tmode;
			timer = System.currentTimeMillis();
		}
	}
}
