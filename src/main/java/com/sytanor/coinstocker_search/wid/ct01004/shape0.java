/*
 * Defines a single closed contour: a 144 by 144 square in design units, filled with opaque black
 * 0xFF000000 and scaled through Utils.ratio. The constructor hands the geometry to FormatSharp.
 * Every other override defers to zContour except init.
 */
package com.sytanor.coinstocker_search.wid.ct01004;

import android.graphics.Canvas;
import android.view.MotionEvent;

import cn.zg.graph.libs.zContour;

public class shape0 extends zContour {



	public shape0() {
		// 构建形状
		float[][] _vx = new float[][] { 
				new float[] { 0.0F, 144.0F, 144.0F, 0.0F, 0.0F } 			};
		// Five vertices (0,144), (144,144), (144,0), (0,0), (0,144), where the last repeats the
		// first to close the square; every _li flag is true.
		float[][] _vy = new float[][] { 
				new float[] { 144.0F, 144.0F, 0.0F, 0.0F, 144.0F } 		};
		boolean[][] _li = new boolean[][] { 
				new boolean[] { true, true, true, true, true } 				};
		float[][][] _cx = new float[][][] { 
				new float[][] { 
						new float[] { 0.0F, 0.0F, 0.0F }, 
						new float[] { 144.0F, 72.0F, 0.0F }, 
						new float[] { 144.0F, 144.0F, 144.0F }, 
						new float[] { 0.0F, 72.0F, 144.0F }, 
						new float[] { 0.0F, 0.0F, 0.0F } 	} 		};
		// Each vertex gets three control x values and three y values lying on an edge; x 144, 72,
		// 0 with y 144, 144, 144 runs along the edge at y = 144 through its midpoint 72.
		float[][][] _cy = new float[][][] { 
				new float[][] { 
						new float[] { 144.0F, 72.0F, 0.0F }, 
						new float[] { 144.0F, 144.0F, 144.0F }, 
						new float[] { 0.0F, 72.0F, 144.0F }, 
						new float[] { 0.0F, 0.0F, 0.0F }, 
						new float[] { 144.0F, 72.0F, 0.0F } } 		};
		int[] _co = new int[] { 0xFF000000 };
		// Utils.ratio is read here, so WidgetService.init must have set it before a shape0 is
		// built; width and height are passed as 0.
		this.FormatSharp(_vx, _vy, _li, _cx, _cy, 0, 0,	_co, Utils.ratio);

	}

	/**
	 * Does nothing and skips zContour.init, so mc1's call to init leaves the shape as the
	 * constructor built it.
	 */
	@Override
	public void init() {

	}
	
	@Override
	public void FormatSharp(float[][] vx, float[][] vy, boolean[][] il,
			float[][][] cx, float[][][] cy, float width, float height, int[] color,
			float RATIO) {
		super.FormatSharp(vx, vy, il, cx, cy, width, height, color, RATIO);
	}
	
	@Override
	public void setFlag(int flag){
		super.setFlag(flag);
	}
	

	@Override
	public void onTouchEvent(MotionEvent event){
		super.onTouchEvent(event);
	}
	
	@Override
	public void initPaint(Canvas Can) {

		super.initPaint(Can);
	}

	//逻辑
	@Override
	public int logic(int tFrame, float RATIO) {
		return super.logic(tFrame, RATIO);
	}
	
	//绘图
	@Override
	public void paint(Canvas Can, int al) {
		super.paint(Can, al);
	}

	
}
