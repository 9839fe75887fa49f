/*
 * Checks zMovieClip against hand-built placement tables: placement and scaling per parent frame,
 * when playing clips end, and gotoAndStop clamping. It also checks that TouchRect treats a short
 * move as a tap and a longer one as a drag.
 */
package cn.zg.graph.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.view.MotionEvent;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	private static final float[] PLACE = { 1, 0, 0, 0, 1, 0, 0, 0, 1 };

	/**
	 * Builds a clip placed on parent frame 1 with the identity matrix and full alpha.
	 */
	private static zMovieClip clip(int totalframes, int defFlag, zMovieClip parent) {
		zMovieClip mc = new zMovieClip();
		mc._totalframes = totalframes;
		mc._parent = parent;
		mc.defFlag = defFlag;
		mc.FormatFrame(new int[] { 1 }, new float[][] { PLACE }, new int[] { 255 });
		mc.init();
		return mc;
	}

	@Test
	public void placementTableGivesDisplayVisibilityMatrixAndAlpha() {
		zMovieClip mc = new zMovieClip();
		mc.FormatFrame(new int[] { 0, 2, 1 },
				new float[][] { PLACE, { 2, 0, 30, 0, 1, 40, 0, 0, 1 } }, new int[] { 255, 128 });
		mc.init();
		// Parent frame 1 has entry 0, so the clip is not placed: display is -1 and nothing is
		// drawn.
		mc.logic(1, 2f);
		assertEquals(-1, mc.display);
		assertFalse(mc.visible);

		mc.logic(2, 2f);
		assertEquals(1, mc.display);
		assertTrue(mc.visible);
		assertEquals(128, mc.alpha);
		// maskPaint ignores its canvas, so null is enough. With an identity parent, maskMx equals
		// the clip's matrix, whose translations 30 and 40 were doubled by RATIO 2.
		mc.maskPaint(null, new Matrix());
		float[] m = new float[9];
		mc.maskMx.getValues(m);
		assertEquals(2f, m[Matrix.MSCALE_X], 0);
		assertEquals(60f, m[Matrix.MTRANS_X], 0);
		assertEquals(80f, m[Matrix.MTRANS_Y], 0);

		mc.logic(3, 2f);
		assertEquals(0, mc.display);
		assertEquals(255, mc.alpha);
	}

	@Test
	public void stoppedClipStaysAndPlayingClipEndsOnlyUnderAParent() {
		zMovieClip root = clip(3, 0, null);
		zMovieClip button = clip(3, 3, root);
		zMovieClip effect = clip(3, 0, root);
		int[] frames = new int[5];
		// The first round only places each clip, so the effect reports 1, 2, 3, 3, 3 and is hidden
		// from the fourth round on, while the stopped button stays on frame 1.
		for (int i = 0; i < 5; i++) {
			root.logic(1, 1);
			button.logic(1, 1);
			frames[i] = effect.logic(1, 1);
		}
		assertEquals(1, button._currentframe);
		assertTrue(button.visible);
		assertEquals("[1, 2, 3, 3, 3]", Arrays.toString(frames));
		assertFalse(effect._visible);
		assertFalse(effect.visible);
		assertEquals(3, root._currentframe);
		assertTrue(root.visible);
	}

	@Test
	public void gotoAndStopKeepsTheFrameInRangeAndStops() {
		zMovieClip mc = clip(4, 0, null);
		mc.gotoAndStop(9);
		assertEquals(4, mc._currentframe);
		mc.gotoAndStop(0);
		assertEquals(1, mc._currentframe);
		mc.gotoAndStop(2);
		// Once stopped, the clip does not advance under logic.
		mc.logic(1, 1);
		mc.logic(1, 1);
		assertEquals(2, mc._currentframe);
	}

	@Test
	public void touchRectReleasesOnlyATapNotADrag() {
		TouchRect rect = new TouchRect(0, 100, 0, 100);
		rect.onRelease(event(MotionEvent.ACTION_DOWN, 10));
		// A release 5 px from the press counts as a tap, but one 30 px away does not.
		assertTrue(rect.onRelease(event(MotionEvent.ACTION_UP, 15)));
		rect.onRelease(event(MotionEvent.ACTION_DOWN, 10));
		assertFalse(rect.onRelease(event(MotionEvent.ACTION_UP, 40)));
	}

	private static MotionEvent event(int action, float x) {
		return MotionEvent.obtain(0, 0, action, x, 50, 0);
	}
}
