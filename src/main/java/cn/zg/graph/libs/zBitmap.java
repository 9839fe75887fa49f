/*
 * Clip that draws one bitmap at its local origin under its placement matrix.
 */
package cn.zg.graph.libs;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** 位图: 画在剪辑的原点 */
public class zBitmap extends zMovieClip {
	private Bitmap bitmap;

	public zBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	@Override
	public void paint(Canvas Can, int al) {
		if (visible) {
			initPaint(Can);
			// For example, alpha 128 under a parent alpha of 128 gives 64.
			Paint.setAlpha(alpha * al / 255);
			Can.drawBitmap(bitmap, 0, 0, Paint);
		}
		super.paint(Can, al);
	}
}
