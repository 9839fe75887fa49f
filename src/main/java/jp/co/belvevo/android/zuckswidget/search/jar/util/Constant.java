package jp.co.belvevo.android.zuckswidget.search.jar.util;

/**
 * 定数用クラス
 * 
 */
public interface Constant {
	
	/** JARバージョン */
	public static final String JAR_VERSION = "2.1.1";

	/** DEBUGログのON/OFF */
	public static final boolean DEBUG_LOG = false;

	/** 検索履歴に登録できる最大数 */
	public static final int SEARCH_HISTORY_MAX_COUNT = 20;

	/** 検索履歴に登録できる最大数(String) */
	public static final String SEARCH_HISTORY_MAX_COUNT_STRING = "20";

	/** 2バイト文字のTrim用正規表現1(半角スペース全角スペース) */
	public static final String TWO_BYTE_CHARACTER_TRIM = "^[\\s　]*";

	/** 2バイト文字のTrim用正規表現2(半角スペース全角スペース) */
	public static final String TWO_BYTE_CHARACTER_TRIM2 = "[\\s　]*$";

	/** 音声認識のリクエストコード */
	public static final int REQUEST_CODE = 0;

	/** 音声認識で返すワード */
	public static final String RECOGNIZE_SPEECH_WORD = "Voice Search";

	/** スキーマ作成時のアンダーバー */
	public static final String UNDER_LINE = "_";

	/** テーブル名 */
	public static final String TABLE_NAME = "history";

	/** ID */
	public static final String COL_ID = "_id";

	/** 検索履歴の文字列 */
	public static final String COL_SEARCH_WORD = "searchword";

	/** 登録日時 */
	public static final String COL_DATETIME = "datetime";

	/** データーベースに保存される日時のフォーマット */
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/** 文字コード */
	public static final String CHARACTER_CODE = "UTF-8";

	/** 検索履歴判別用のboolean 検索履歴 */
	public static final boolean TYPE_SEARCH_HISTORY = true;

	/** 検索履歴判別用のboolean 音声認識結果 */
	public static final boolean TYPE_VOICE_RESULTS = false;

	/** ダイアログメッセージ */
	public static final String DIALOG_DELETE_MSG = "検索履歴から削除";

	/** ダイアログYesボタン */
	public static final String DIALOG_DELETE_YES = "はい";

	/** ダイアログNoボタン */
	public static final String DIALOG_DELETE_NO = "いいえ";

	/** Extra項目のキー用文字列 */
	public static final String KEY_REF_VALUE = "RefValue";

	/** Extra項目の入力元項目値用キー文字列 */
	public static final String KEY_SEARCH_TYPE = "SearchType";
	
	/** 入力値項目名 文字列 検索 */
	public static final String INPUT_SEARCH_TYPE_SEARCH = "search";
	
	/** 入力値項目名 文字列 音声 */
	public static final String INPUT_SEARCH_TYPE_VOICE = "voice";
}
