/*
 * Hit-tests MotionEvents against a rectangle and turns them into press, tap or button-frame
 * results. RectF is the live area that callers may move, and oRectF keeps the constructor's
 * rectangle so that resetRect can restore it. onRelease and onAction keep state between events, so
 * each needs the whole down-to-up sequence of one gesture.
 */
package cn.zg.graph.libs;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

public class TouchRect {
	public RectF RectF = new RectF();
	/**
	 * getRect returns this original, not the live RectF.
	 */
	private RectF oRectF = new RectF();
	float touchx;
	float touchy;
	Matrix Matrix = new Matrix();
	boolean isDown = false;
	boolean isPress = false;

	/**
	 * Leaves both rectangles empty, so nothing is hit until RectF is set.
	 */
	public TouchRect() {

	}

	public TouchRect(float _left, float _right, float _top, float _bottom) {
		this.RectF.left = _left;
		this.RectF.right = _right;
		this.RectF.top = _top;
		this.RectF.bottom = _bottom;
		this.oRectF.set(this.RectF);
	}

	public TouchRect(int _left, int _right, int _top, int _bottom) {
		this.RectF.left = _left;
		this.RectF.right = _right;
		this.RectF.top = _top;
		this.RectF.bottom = _bottom;
		this.oRectF.set(this.RectF);
	}

	public void resetRect() {
		this.RectF.set(oRectF);
	}

	public RectF getRect() {
		return this.oRectF;
	}

	public boolean onPress(MotionEvent event) {
		boolean isTouched = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isTouched = this.RectF.contains(event.getX(), event.getY());
		}
		return isTouched;
	}

	public boolean onRelease(MotionEvent event) {
		boolean isTouched = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchx = event.getX();
			touchy = event.getY();
			isPress = this.RectF.contains(event.getX(), event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// A tap needs a down inside, an up inside, and an up within 20 pixels of the down on
			// each axis; e.g. down at (10,10) and up at (25,12) qualify if both points are inside.
			if (isPress && Math.abs(touchx - event.getX()) < 20
					&& Math.abs(touchy - event.getY()) < 20) {
				isTouched = this.RectF.contains(event.getX(), event.getY());
			}
		}
		return isTouched;
	}

	public boolean onAction(MotionEvent event, zMovieClip mc) {
		boolean isTouched = false;
		// Frame 1 on up or outside, 3 on down, and on move 3 while pressed or 2 otherwise; leaving
		// the area clears isDown.
		if (this.RectF.contains(event.getX(), event.getY())) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				mc.gotoAndStop(1);
				isDown = false;
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mc.gotoAndStop(3);
				isDown = true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (isDown) {
					mc.gotoAndStop(3);
				} else {
					mc.gotoAndStop(2);
				}
			}
		} else {
			isDown = false;
			mc.gotoAndStop(1);
		}
		return isTouched;
	}
}
