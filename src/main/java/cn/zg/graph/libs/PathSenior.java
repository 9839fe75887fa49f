/*
 * Builds a closed Path from parallel vertex arrays, scaling every coordinate by RATIO. It splits
 * an ARGB colour into alpha and RGB so that a caller can re-blend the alpha later.
 */
package cn.zg.graph.libs;

import android.graphics.Path;

public class PathSenior {
	private float vx[], vy[];
	private boolean il[];
	private float cx[][], cy[][];
	private Path path;
	private int color;
	public int alpha, palpha;
	public boolean noFill;

	public PathSenior(float vertexx[], float vertexy[], boolean isLine[], float controlx[][],
			float controly[][], int Color, float RATIO) {
		this.vx = vertexx;
		this.vy = vertexy;
		this.il = isLine;
		this.cx = controlx;
		this.cy = controly;
		path = new Path();
		noFill = false;
		palpha = 255;
		// This exact value turns fill off; the check runs on the full int, before the alpha split.
		if (Color == 0x145236) {
			noFill = true;
		}
		alpha = ((Color >> 24) & 255);
		color = Color & 0xFFFFFF;
		ShapePath(RATIO);
	}

	public Path getPath() {
		return path;
	}

	public int getColorSetAlpha(int Alpha) {
		// Scales the stored alpha by the requested one; e.g. alpha 200 and Alpha 128 give
		// 200*128/255 = 100.
		palpha = (alpha * Alpha) / 255;
		return ((palpha << 24) | color);
	}

	private void ShapePath(float RATIO) {
		path = new Path();
		for (int i = 0; i < vx.length; i++) {
			if (i == 0) {
				path.moveTo(vx[i] * RATIO, vy[i] * RATIO);
			}
			// il, cx and cy must be at least vx.length long; a curve uses control points 2, then
			// 1, and ends at cx[i][0], cy[i][0] rather than at the vertex.
			if (il[i]) {
				path.lineTo(vx[i] * RATIO, vy[i] * RATIO);
			} else {
				path.cubicTo(cx[i][2] * RATIO, cy[i][2] * RATIO, cx[i][1] * RATIO, cy[i][1] * RATIO,
						cx[i][0] * RATIO, cy[i][0] * RATIO);
			}

		}
		path.close();
	}
}
