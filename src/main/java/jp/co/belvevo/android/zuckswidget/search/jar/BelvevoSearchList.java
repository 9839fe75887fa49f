package jp.co.belvevo.android.zuckswidget.search.jar;

import jp.co.belvevo.android.zuckswidget.search.jar.util.Log;

/**
 * 検索結果用データ
 * 
 */
class BelvevoSearchList {
	
	/** 検索ワード */
	public String mWordData;
	
	/** 判別用識別子 */
	public int mColumn;
	
	/** 検索履歴id */
	public int mHistoryId;

	/**
	 * コンストラクタ
	 * 
	 * @param word
	 *            検索ワード
	 * @param column
	 *            判別用識別子
	 * @param historyId
	 *            検索履歴id
	 */
	public BelvevoSearchList(String word, int column, int historyId) {
		// Plain holder whose public fields are used directly. The constructor only copies the
		// three arguments, without any checks.
		Log.d("BelvevoSearchList", "BelvevoSearchList word is " + word
				+ " column is " + column + " historyId is " + historyId);

		mWordData = word;
		mColumn = column;
		mHistoryId = historyId;
	}
}
