/*
 * Builds the widget's whole scene: a static bitmap layer under two button clips, mc2 for text
 * search and mc1 for voice search. The constructor sets the static _root, builds each layer, then
 * runs init, which initialises every child and links touchManager. Each paint draws the layers
 * bottom to top and maps each button's touch area into canvas coordinates. onTouchEvent then tests
 * events against where the buttons were last drawn. A release on a button whose display value is 0
 * starts the search activity in the matching mode.
 */
package com.sytanor.coinstocker_search.wid.ct01004;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

import cn.zg.graph.libs.TouchRect;
import cn.zg.graph.libs.zBitmap;
import cn.zg.graph.libs.zMovieClip;
import cn.zg.graph.libs.zTouchManager;

import jp.co.belvevo.android.zuckswidget.search.BelvevoSearchActivity;
import jp.co.belvevo.android.zuckswidget.search.jar.util.Constant;

public class root extends zMovieClip {
	/* root */
	public static root _root;
	
	/** 图层 1 **/
	mc1 bt_1_0;// 复用
	mc2 bt_1_1;// 复用
	
	public zTouchManager touchManager = new zTouchManager();
	
	/** 图层 2 **/
	zBitmap bi_2_0 = new zBitmap(StaticBitmap.bi0);// Bitmaps

	/**
	 * bi_2_0 is created in its field initialiser from StaticBitmap.bi0, so static bitmaps must
	 * exist before a root is constructed.
	 */
	public root() {
		_totalframes = 1;
		CID = 98601;
		// Set before the child clips are created, because their _root field initialisers read it.
		_root = this;
		// 构建形状
		pv1_0();
		pv1_1();
		pv2_0();

		// 初始化参数
		init();

	}

	/*********** 构造函数 **************/
	public void pv1_0() {
		int[] bt_1_0_d = new int[] { 1 };
		// Row-major 3x3 matrix with no scaling and an offset of 432 in x.
		float[][] bt_1_0_m = new float[][] { new float[] { 1.0f, 0.0f, 432.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f } };
		int[] bt_1_0_a = new int[] { 255 };
		// 设置复用
		bt_1_0 = new mc1();
		bt_1_0.FormatFrame(bt_1_0_d, bt_1_0_m, bt_1_0_a);
		bt_1_0._parent = this;// 父级层链接
		// Touch values 0, 144, 0, 144 are multiplied by Utils.ratio when the button is built, so
		// ratio 2 gives 0, 288, 0, 288.
		bt_1_0.touchRect = new TouchRect(0 * Utils.ratio, 144 * Utils.ratio, 0 * Utils.ratio, 144
				* Utils.ratio);// 设置点击范围
	}

	public void pv1_1() {
		int[] bt_1_1_d = new int[] { 1 };
		float[][] bt_1_1_m = new float[][] { new float[] { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f } };
		int[] bt_1_1_a = new int[] { 255 };
		// 设置复用
		bt_1_1 = new mc2();
		bt_1_1.FormatFrame(bt_1_1_d, bt_1_1_m, bt_1_1_a);
		bt_1_1._parent = this;// 父级层链接
		// Values 0, 432, 0, 144 are scaled the same way; with ratio 2 they become 0, 864, 0, 288.
		bt_1_1.touchRect = new TouchRect(0 * Utils.ratio, 432 * Utils.ratio, 0 * Utils.ratio, 144
				* Utils.ratio);// 设置点击范围
	}

	public void pv2_0() {
		int[] bi_2_0_d = new int[] { 1 };
		// Bitmap layer placed at 14, 33.5 design units.
		float[][] bi_2_0_m = new float[][] { new float[] { 1.0f, 0.0f, 14.0f, 0.0f, 1.0f, 33.5f, 0.0f, 0.0f, 1.0f } };
		int[] bi_2_0_a = new int[] { 255 };
		bi_2_0.FormatFrame(bi_2_0_d, bi_2_0_m, bi_2_0_a);
	}

	
	/*********** 初始化函数 **************/
	@Override
	public void init() {
		// 设置复用对象的基本值
		bt_1_0.defFlag = 3;
		// 复用对象
		bt_1_0.init();

		// 设置复用对象的基本值
		bt_1_1.defFlag = 3;
		// 复用对象
		bt_1_1.init();

		// 设置绘图对象的基本值
		bi_2_0.defFlag = 3;
		// 绘图对象
		bi_2_0.init();

		touchManager.root = this;
		// Every child is initialised before the root's own zInit hook and base init run.
		zInit();
		super.init();
	}

	@Override
	public void setFlag(int flag) {
		super.setFlag(flag);
	}

	/** 脚本 */
	@Override
	public void script() {
		// With a single frame, AC1 is the only frame action, and it runs on each logic call while
		// _currentframe is 1.
		switch (_currentframe) {
		case 1:

			AC1();
			break;
			
		default:
			break;
		}
	}

	/** 处理逻辑 */
	@Override
	public int logic(int tFrame, float RATIO) {
		script();

		int re = super.logic(tFrame, RATIO);

		// 图层 1
		bt_1_0.logic(_currentframe, RATIO);
		bt_1_1.logic(_currentframe, RATIO);

		// 图层 2
		bi_2_0.logic(_currentframe, RATIO);

		return re;
	}

	/** 处理逻辑 */
	@Override
	public int logicG(int tFrame, float RATIO) {
		int re = super.logicG(tFrame, RATIO);

		// 图层 1
		bt_1_0.logic(_currentframe, RATIO);
		bt_1_1.logic(_currentframe, RATIO);

		// 图层 2
		bi_2_0.logic(_currentframe, RATIO);

		return re;
	}

	// 绘图
	@Override
	public void paint(Canvas Can, int al) {
		if (visible) {
			initPaint(Can);

			Can.save();
			// Paint order sets stacking: the bitmap first, then bt_1_1, then bt_1_0 on top.
			bi_2_0.paint(Can, alpha * al / 255);

			// 绘制对象
			Can.save();
			bt_1_1.paint(Can, alpha * al / 255);
			// 对象绘制标准坐标
			Can.save();
			// initPaint on a saved canvas applies the button's own transform, so the canvas matrix
			// maps its local touch area to canvas coordinates; restore then undoes it.
			bt_1_1.initPaint(Can);
			// 把对象点击的区域的坐标转换到标准坐标系
			bt_1_1.touchRect.resetRect();
			// Touch areas therefore follow each button as it moves, and they hold real positions
			// only after the first paint.
			Can.getMatrix().mapRect(bt_1_1.touchRect.RectF);
			Can.restore();

			// 绘制对象
			Can.save();
			bt_1_0.paint(Can, alpha * al / 255);
			// 对象绘制标准坐标
			Can.save();
			bt_1_0.initPaint(Can);
			// 把对象点击的区域的坐标转换到标准坐标系
			bt_1_0.touchRect.resetRect();
			Can.getMatrix().mapRect(bt_1_0.touchRect.RectF);
			Can.restore();

			touchManager.Step(Can, al);
		}

		super.paint(Can, al);
	}

	// 绘图设置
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
		if (visible) {

			// 图层1
			bt_1_0.maskPaint(Can, maskMx);
			bt_1_1.maskPaint(Can, maskMx);

		}
	}

	/* %%%%% 回调函数%%%%%%% */
	/** 初始化 */
	public void zInit() {

	}

	/** 第 1 帧的动作 */
	public void AC1() {

	}
	
	/** 右滑 */
	public void touchRight() {

	}
	
	/** 左滑 */
	public void touchLeft() {

	}

	/** 向右滚动 */
	public void moveScreenRight() {

	}
	
	/** 向左滚动 */
	public void moveScreenLeft() {

	}
	
	/** 移动屏幕 */
	public void moveScreen() {

	}
	
	/** 处理触屏 */
	public void onTouch() {

	}

	/** 打开搜索 */
	public void skipBelvevoSearch() {
		startBelvevoSearch(Constant.INPUT_SEARCH_TYPE_SEARCH);
	}

	/** 打开语音搜索 */
	public void skipBelvevoVoiceSearch() {
		startBelvevoSearch(Constant.INPUT_SEARCH_TYPE_VOICE);
	}

	private void startBelvevoSearch(String searchType) {
		Intent intent = new Intent(context, BelvevoSearchActivity.class);
		// Android requires this flag when the starting context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Constant.KEY_SEARCH_TYPE, searchType);
		context.startActivity(intent);
	}
	
	/* %%%%%%%end函数%%%%%%% */

	public void RegisterTouch(zMovieClip mc, int tmode, int time, int max, int range) {
		// Arguments are reordered for touchManager as time, max, tmode, range, then the current
		// ratio.
		touchManager.RegisterTouch(mc, time, max, tmode, range, Utils.ratio);
	}

	public void RegisterTouch(zMovieClip mc, int tmode, int time, int max) {
		// Same as above with range 0.
		touchManager.RegisterTouch(mc, time, max, tmode, 0, Utils.ratio);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {

		if (visible) {
			// Button pressed
			if (bt_1_0.touchRect.onPress(event)) {
				switch (bt_1_0.display) {
				default:

					break;
				}
			}

			// Button released
			if (bt_1_0.touchRect.onRelease(event)) {
				switch (bt_1_0.display) {
				case 0:
					// A release over bt_1_0 with display value 0 starts voice search; other
					// display values do nothing.
					skipBelvevoVoiceSearch();
					break;
				default:

					break;
				}
			}

			// Button onAction
			bt_1_0.touchRect.onAction(event, bt_1_0);

			// Button pressed
			if (bt_1_1.touchRect.onPress(event)) {
				switch (bt_1_1.display) {
				default:

					break;
				}
			}

			// Button released
			if (bt_1_1.touchRect.onRelease(event)) {
				switch (bt_1_1.display) {
				case 0:
					// The bt_1_1 area starts text search under the same rule.
					skipBelvevoSearch();
					break;
				default:

					break;
				}
			}

			// Button onAction
			bt_1_1.touchRect.onAction(event, bt_1_1);
			
			// Both buttons see the event themselves before touchManager handles it and records it.
			bt_1_0.onTouchEvent(event);
			bt_1_1.onTouchEvent(event);

			touchManager.onTouchEvent(event);
			
			touchManager.addTouchToScreen(event);
		}

		super.onTouchEvent(event);
	}

}
