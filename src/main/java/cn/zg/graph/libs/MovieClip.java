/*
 * Base drawable element holding position, size, frame counters and depth, with empty reload, touch
 * and logic hooks for subclasses to override.
 */
package cn.zg.graph.libs;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

public class MovieClip {
	public boolean visible;
	public float x, y, width, height;
	public int flag;
	public int curFrame, maxFrame;
	public int depth;
	protected Paint Paint;
	protected int _flag;

	public MovieClip() {
		visible = true;
		x = 0;
		y = 0;
		width = 0;
		height = 0;
		flag = 0;
		curFrame = 0;
		maxFrame = 0;
		depth = 0;
		_flag = 0;
		Paint = new Paint();
	}

	public void reload() {
	}

	public void paint(Canvas Can) {
		// Records the flag value in effect at the last paint.
		_flag = flag;
	}

	public void onTouchEvent(MotionEvent event) {

	}

	public int logic() {
		return 0;
	}
}
