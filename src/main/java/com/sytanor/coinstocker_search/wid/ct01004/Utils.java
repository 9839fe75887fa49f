/*
 * Holds the widget's shared static settings: the drawing area size, the scroll offsets, the scale
 * ratio against a 576x144 design size, bitmap configs, broadcast action names and generic value
 * slots. WidgetReceiver.onUpdate writes screenWidth, screenHeight and ratio. RootMovieClip reads
 * these with the offsets and isWidth to choose frames and turn the scene.
 */
package com.sytanor.coinstocker_search.wid.ct01004;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class Utils {
	public static int screenWidth;
	public static int screenHeight;
	public static int Width;
	public static int Height;
	/**
	 * Must be set before RootMovieClip is constructed, since the constructor calls
	 * getSystemService and registerReceiver on it.
	 */
	static Context Context;
	public static float xOffset;// 占据比例
	public static float xOffsetStep;// 频率
	public static int xPixelOffset;// 横向占据像素
	public static float yOffset;// 占据比例
	public static float yOffsetStep;// 频率
	public static int yPixelOffset;// 纵向占据像素
	/**
	 * Design-to-screen scale, screenWidth / FLA_Width; an area 288 pixels wide gives 0.5.
	 */
	public static float ratio;
	public static float FLA_Width = 576;
	public static float FLA_Height = 144;
	public static int FLA_Color = 0xFFFFFFFF;
	public static float FLA_FPS = 0.0001f;
	public static final Bitmap.Config BC8 = Bitmap.Config.ARGB_8888;
	public static final Bitmap.Config BC8_ = Bitmap.Config.ARGB_4444;
	public static final Bitmap.Config BC4 = Bitmap.Config.ARGB_4444;
	public static final Bitmap.Config BC4_ = Bitmap.Config.ARGB_4444;
	public static final Bitmap.Config BC5 = Bitmap.Config.RGB_565;
	public static final Bitmap.Config BC5_ = Bitmap.Config.RGB_565;
	public static float bottom;
	public static float top;
	public static boolean isWakeUp = false;
	/**
	 * Computed once at class load from FLA_FPS, 1000 / 0.0001 = 10,000,000, so later changes to
	 * FLA_FPS leave it unchanged.
	 */
	public static float fps = 1000f/FLA_FPS;
	/**
	 * When true, RootMovieClip.logic rotates the scene by -90 degrees and adjusts the touch
	 * mapping to match.
	 */
	public static boolean isWidth = false;
public static int DEBUG_TOUCH_COLOR = 0x6600FFCC;
	/**
	 * Gives the same frame index as RootMovieClip.offsetChanged, except that screen_num / 2 is
	 * float division here: with xOffsetStep 0.2 there are 5 screens, and 2.5 rounds to 3, where
	 * offsetChanged gets 2.
	 */
	public static float getScreenIndex() {
		float screen_num = Math.round(1 / xOffsetStep);
		float screen_index = Math.round(xOffset * Math.round(1 / xOffsetStep));
		float screen_center = Math.round(screen_num / 2);
		int center_index = 15;

		return (center_index + screen_index - screen_center);
	}

	public static String getModle() {
		return Build.MODEL;
	}

 		/**
 		 * Twenty generic slots of each type, starting at true, 1 and 1.0.
 		 */
 		public static boolean bo_vaule_001 =true;
		public static boolean bo_vaule_002 =true;
		public static boolean bo_vaule_003 =true;
		public static boolean bo_vaule_004 =true;
		public static boolean bo_vaule_005 =true;
		public static boolean bo_vaule_006 =true;
		public static boolean bo_vaule_007 =true;
		public static boolean bo_vaule_008 =true;
		public static boolean bo_vaule_009 =true;
		public static boolean bo_vaule_010 =true;
		public static boolean bo_vaule_011 =true;
		public static boolean bo_vaule_012 =true;
		public static boolean bo_vaule_013 =true;
		public static boolean bo_vaule_014 =true;
		public static boolean bo_vaule_015 =true;
		public static boolean bo_vaule_016 =true;
		public static boolean bo_vaule_017 =true;
		public static boolean bo_vaule_018 =true;
		public static boolean bo_vaule_019 =true;
		public static boolean bo_vaule_020 =true;
 
		public static int in_vaule_001 =1;
		public static int in_vaule_002 =1;
		public static int in_vaule_003 =1;
		public static int in_vaule_004 =1;
		public static int in_vaule_005 =1;
		public static int in_vaule_006 =1;
		public static int in_vaule_007 =1;
		public static int in_vaule_008 =1;
		public static int in_vaule_009 =1;
		public static int in_vaule_010 =1;
		public static int in_vaule_011 =1;
		public static int in_vaule_012 =1;
		public static int in_vaule_013 =1;
		public static int in_vaule_014 =1;
		public static int in_vaule_015 =1;
		public static int in_vaule_016 =1;
		public static int in_vaule_017 =1;
		public static int in_vaule_018 =1;
		public static int in_vaule_019 =1;
		public static int in_vaule_020 =1;

		public static float fl_vaule_001 = 1;
		public static float fl_vaule_002 = 1;
		public static float fl_vaule_003 = 1;
		public static float fl_vaule_004 = 1;
		public static float fl_vaule_005 = 1;
		public static float fl_vaule_006 = 1;
		public static float fl_vaule_007 = 1;
		public static float fl_vaule_008 = 1;
		public static float fl_vaule_009 = 1;
		public static float fl_vaule_010 = 1;
		public static float fl_vaule_011 = 1;
		public static float fl_vaule_012 = 1;
		public static float fl_vaule_013 = 1;
		public static float fl_vaule_014 = 1;
		public static float fl_vaule_015 = 1;
		public static float fl_vaule_016 = 1;
		public static float fl_vaule_017 = 1;
		public static float fl_vaule_018 = 1;
		public static float fl_vaule_019 = 1;
		public static float fl_vaule_020 = 1;


		public static int index = 0;
		/**
		 * These action names are public and not final, so any code can reassign them.
		 */
		public static String ACTION_UPDATE_FACE = "com.sytanor.coinstocker_search_1004.update.face";
		public static String ACTION_TOUCHER = "com.sytanor.coinstocker_search.wid.ct01004.toucher";
		public static String ACTION_FINISH = "com.sytanor.coinstocker_search.wid.ct01004.finish";
		public static String ACTION_UPDATE = "com.sytanor.coinstocker_search.wid.ct01004.update";
		
}
