/*
 * Filled vector shape: FormatSharp must run before paint, building one PathSenior per sub-shape,
 * and paint fills each path not marked noFill with its own color at the combined alpha.
 */
package cn.zg.graph.libs;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/** 形状: 每个子形状一条 PathSenior */
public class zContour extends zMovieClip {
	public static Bitmap bitmap;
	private PathSenior[] paths;

	public void FormatSharp(float[][] vx, float[][] vy, boolean[][] il,
			float[][][] cx, float[][][] cy, float width, float height, int[] color,
			float RATIO) {
		paths = new PathSenior[vx.length];
		for (int i = 0; i < vx.length; i++) {
			// Index i of every array describes sub-shape i, so none of the arrays may be shorter
			// than vx.
			paths[i] = new PathSenior(vx[i], vy[i], il[i], cx[i], cy[i], color[i], RATIO);
		}
	}

	@Override
	public void paint(Canvas Can, int al) {
		if (visible) {
			initPaint(Can);
			for (PathSenior path : paths) {
				if (!path.noFill) {
					Paint.setColor(path.getColorSetAlpha(alpha * al / 255));
					Can.drawPath(path.getPath(), Paint);
				}
			}
		}
		super.paint(Can, al);
	}
}
