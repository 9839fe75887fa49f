/*
 * Display density values: the constructor caches the system's densityDpi in a static field, so
 * getDensity returns 0 until a Storage has been built; the widget zoom is fixed at 1.
 */
package com.sytanor.coinstocker_search;

import android.content.res.Resources;
import android.graphics.Bitmap;

/** 显示参数 */
public class Storage {
	/** 绘图时的密度: 不缩放 */
	public static final int DefDensity = Bitmap.DENSITY_NONE;
	private static int density;

	public Storage() {
		density = Resources.getSystem().getDisplayMetrics().densityDpi;
	}

	/** 显示时的密度 */
	public static int getDensity() {
		return density;
	}

	/** Widget 尺寸到位图像素的比例 */
	public static float getWidgetZoom() {
		return 1;
	}
}
