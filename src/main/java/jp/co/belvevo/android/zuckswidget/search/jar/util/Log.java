package jp.co.belvevo.android.zuckswidget.search.jar.util;

/**
 * ログ出力クラス
 * 	d, vはDEBUG_LOGがONの時だけ出力する。
 */
public class Log {

	/**
	 * DEBUGログ
	 * 
	 * @param tag タグ
	 * @param msg メッセージ
	 */
	public static void d(String tag, String msg) {
		if (Constant.DEBUG_LOG) {
			android.util.Log.d(tag, msg);
		}
	}

	/**
	 * VERBOSEログ
	 * 
	 * @param tag タグ
	 * @param msg メッセージ
	 */
	public static void v(String tag, String msg) {
		if (Constant.DEBUG_LOG) {
			android.util.Log.v(tag, msg);
		}
	}

	/**
	 * ERRORログ
	 * 
	 * @param tag タグ
	 * @param msg メッセージ
	 */
	public static void e(String tag, String msg) {
		// Logged whatever Constant.DEBUG_LOG is.
		android.util.Log.e(tag, msg);
	}
}
