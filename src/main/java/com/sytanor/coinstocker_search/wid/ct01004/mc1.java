/*
 * Defines a four-frame movie clip that holds one shape0 contour, offset by 72 design units in x
 * and y; root uses it as the voice-search button. Each logic step runs script, lets the base class
 * advance the frame, then passes the current frame to the shape. paint draws the shape with the
 * combined alpha before the base class paints.
 */
package com.sytanor.coinstocker_search.wid.ct01004;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import cn.zg.graph.libs.zMovieClip;

public class mc1 extends zMovieClip {
	/**动态形状对象**/
	shape0 shape_0_0;
	
	/**
	 * Copies root._root at construction; root sets that static before it creates this clip, so
	 * this field points at the root being built.
	 */
	public root _root = root._root;

	public mc1() {
		_totalframes = 4;
		CID = 98602;
		// 构建形状
		pv0_0();

		// 初始化参数
		init();

	}
	
	/***********形状生成函数************/
	public void pv0_0() {
		int[] shape_0_0_d = new int[] {0,0,0,1};
		float[][] shape_0_0_m = new float[][] { 
				new float[]{1.0f, 0.0f, 72.0f, 
							0.0f, 1.0f, 72.0f, 
							0.0f, 0.0f, 1.0f}
		};
		int[] shape_0_0_a = new int[] {255};
		shape_0_0 = new shape0();
		shape_0_0.FormatFrame(shape_0_0_d, shape_0_0_m, shape_0_0_a);//初始化地址
		shape_0_0._parent = this;//链接父级链表到子集
	}
	

	/***********初始化函数************/
	@Override
	public void init() {
		// 设置形状的标识符
		shape_0_0.defFlag = 3;
		shape_0_0.init();
		
		super.init();
	}

	@Override
	public void setFlag(int flag){
		super.setFlag(flag);
	}

	/**
	 * 脚本
	 */
	@Override
	public void script() {
	}
	
	@Override
	public int logic(int tFrame, float RATIO) {
		script();
		
		int re = super.logic(tFrame, RATIO);
		shape_0_0.logic(_currentframe, RATIO);//调用当前帧的逻辑
		
		return re;
	}

	@Override
	public int logicG(int tFrame, float RATIO) {
		int re = super.logicG(tFrame, RATIO);
		shape_0_0.logic(_currentframe, RATIO);//调用当前帧的逻辑
		return re;
	}

	
	@Override
	public void paint(Canvas Can, int al) {
		if (visible) {
			initPaint(Can);
			Can.save();
			// Alphas combine: own alpha 128 with parent al 255 gives 128 * 255 / 255 = 128, and
			// with al 128 it gives 64.
			shape_0_0.paint(Can, alpha * al / 255);
		}

		super.paint(Can, al);
	}
	
	@Override
	public void initPaint(Canvas Can) {
		
		super.initPaint(Can);
	}
	
	/**
	 * 设置遮片位置
	 */
	@Override
	public void maskPaint(Canvas Can, Matrix m) {
		super.maskPaint(Can, m);
		if(visible){
			shape_0_0.maskPaint(Can, maskMx);
		}
	}
	
	
	@Override
	public void onTouchEvent(MotionEvent event) {
		if (visible) {
		}
		super.onTouchEvent(event);
	}
	
}
