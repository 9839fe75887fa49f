/*
 * Defines one fixed outline for the zContour base class: a single closed path of five points that
 * traces a 345.6 by 144 rectangle in opaque black. Every override only forwards to the superclass,
 * so all behavior beyond this data comes from zContour.
 */
package com.sytanor.coinstocker_search.wid.ct01004;

import android.graphics.Canvas;
import android.view.MotionEvent;

import cn.zg.graph.libs.zContour;

public class shape1 extends zContour{

	public shape1() {
		// Values pair up by index, giving (345.6,0), (0,0), (0,144), (345.6,144) and back to
		// (345.6,0).
		float[][] _vx=
		{
			{345.6f,0.0f,0.0f,345.6f,345.6f},
		};
		float[][] _vy=
		{
			{0.0f,0.0f,144.0f,144.0f,0.0f},
		};
		boolean[][] _li=
		{
			{true,true,true,true,true},
		};
		// Each row holds three points along one side of the rectangle, with the side's midpoint in
		// the middle. For example, row 1 runs along y=0 with x at 0, 172.8 and 345.6.
		float[][][] _cx=
		{
			{
				{345.6f,345.6f,345.6f},
				{0.0f,172.8f,345.6f},
				{0.0f,0.0f,0.0f},
				{345.6f,172.8f,0.0f},
				{345.6f,345.6f,345.6f},
			},
		};
		float[][][] _cy=
		{
			{
				{0.0f,72.0f,144.0f},
				{0.0f,0.0f,0.0f},
				{144.0f,72.0f,0.0f},
				{144.0f,144.0f,144.0f},
				{0.0f,72.0f,144.0f},
			},
		};
		int[] _co=
		{		
			0xFF000000,
		};
		// Width and height are passed as 0.0f, and the ratio comes from Utils.ratio.
		FormatSharp(
				_vx,
				_vy,
				_li,
				_cx,
				_cy,
				0.0f, 0.0f, _co,					
				Utils.ratio);
	}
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
	public void setFlag(int flag) {
		super.setFlag(flag);
	}
	@Override
	public void onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
	}
	@Override
	public void initPaint(Canvas Can) {
		super.initPaint(Can);
	}
	@Override
	public int logic(int tFrame, float RATIO) {
		return super.logic(tFrame, RATIO);
	}
	@Override
	public void paint(Canvas Can, int al) {
		super.paint(Can, al);
	}
}
