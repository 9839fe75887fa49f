/*
 * Turns a search word into a browser request. startBrowser strips the Constant trim patterns,
 * records the result in BelvevoSearchHistory through entryDatabase, fills the URL string resource
 * with the ref and the URL-encoded word, and starts an ACTION_VIEW intent. setStringResId must be
 * called before startBrowser, and delete clears the context so the instance can no longer start
 * anything.
 */
package jp.co.belvevo.android.zuckswidget.search.jar;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import jp.co.belvevo.android.zuckswidget.search.jar.util.Constant;
import jp.co.belvevo.android.zuckswidget.search.jar.util.Log;

/**
 * 検索Browserクラス 
 * 	検索ボタンにより当該アプリのブラウザを起動する。
 * 	履歴データベースへのワード挿入をする。
 */
public class BelvevoSearchBrowser {
	/** ログ用タグ */
	private static final String TAG = "BelvevoSearchBrowser";

	/** 呼び元のContext */
	private Context mContext;
	/** BrowseのURL */
	private int mUrlResId;
	/** アクセスURL生成用最後に入る文字列 */
	private String mRef;

	/**
	 * コンストラクタ
	 * 	呼び元のContextをインスタンス変数に保存
	 * 
	 * @param context 呼び元のContext
	 */
	public BelvevoSearchBrowser(Context context) {
		Log.d(TAG, "BelvevoSearchBrowser : ");

		// 値をインスタンス変数に保存
		mContext = context;
	}

	/**
	 * ブラウザ解放
	 */
	public void delete() {
		Log.d(TAG, "delete : ");

		mContext = null;
	}

	/**
	 * ブラウザのURLを設定
	 * 
	 * @param urlResId URLのstrings.xmlのリソースId
	 * @param ref アクセスURL生成用のrefパラメータ
	 */
	public void setStringResId(int urlResId, String ref) {
		Log.d(TAG, "setStringResId : ");

		// 設定値をインスタンス変数に保存
		mUrlResId = urlResId;
		mRef = ref;
	}

	/**
	 * ブラウザ起動
	 * 
	 * @param keyWord 検索文字列
	 */
	public void startBrowser(String keyWord){
		Log.d(TAG, "startBrowser : Key word is " + keyWord);

		// キーワードのtrim
		String removeKeyWord = keyWord.replaceAll(Constant.TWO_BYTE_CHARACTER_TRIM, "").replaceAll(Constant.TWO_BYTE_CHARACTER_TRIM2, "");
		// If nothing is left after stripping, neither a history row nor a browser launch happens.
		if (!removeKeyWord.equals("")) {

			// データベースに検索文字列を登録
			entryDatabase(removeKeyWord);

			// アクセスURL生成
			String accessURL = setAccessURL(removeKeyWord);
			Log.v(TAG, "startBrowser : Access URL is " + accessURL);
            Uri uri = Uri.parse(accessURL);

            // ブラウザ起動
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK is required because mContext is the application context, not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
		}
	}
	/**
	 * アクセスURL生成
	 * 
	 * @param keyWord 検索文字
	 * @return 生成したアクセスURL
	 */
	private String setAccessURL(String keyWord){
		Log.d(TAG, "setAccessURL : keyWordkeyWord is " + keyWord);

		// 検索文字をURLエンコードし、strings.xmlのURLに埋め込む
		String keyWordEncode = keyWord;
		try {
			keyWordEncode = URLEncoder.encode(keyWord, Constant.CHARACTER_CODE);
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "setAccessURL : UnsupportedEncodingException is " + e);
		}
		// mRef fills the resource's first format argument and the encoded word its second.
		String accessURL = mContext.getResources().getString(mUrlResId, mRef ,keyWordEncode);
		Log.v(TAG, "setAccessURL : accessURL is " + accessURL);

		return accessURL;
	}

	/**
	 * 検索時または音声入力選択時の履歴データベース登録・更新処理を行う。
	 * まずwordがDBにあるかどうかを確認する。
	 * DBに存在してない場合、wordをテーブルに追加する。
	 * DBに存在している場合は更新だけを行う。
	 * 追加後、検索履歴ワードが20を越えた分を削除する。
	 * 
	 * @param keyWord 検索文字列
	 */
	private void entryDatabase(String keyWord) {
		Log.d(TAG, "entryDatabase : ");

		BelvevoSearchHistory database = null;
		try {
			// データベースのインスタンス取得
			database = BelvevoSearchHistory.getInstance(mContext);
		} catch (SQLException e) {
			Log.e(TAG, "entryDatabase: SQLException [" + e + "]");
		}

		if (database != null) {
			try {
				// データベースのオープン
				database.open();

				// データベース内で同一wordを検索
				Cursor wordCount = database.selectWord(keyWord);

				// A word already present is only updated. Only a new word triggers trimming to
				// SEARCH_HISTORY_MAX_COUNT, since an update does not add a row.
				if (wordCount.getCount() > 0) {
					// 検索文字列があるので、データ更新
					database.updateWord(keyWord);
				} else {
					// 検索文字列がないので新規登録
					database.insertWord(keyWord);

					// データベース内件数が20件を超えた分を削除する。
					database.deleteOverCount(Constant.SEARCH_HISTORY_MAX_COUNT);
				}
				wordCount.close();
			} catch (SQLException e) {
				Log.e(TAG, "entryDatabase: SQLException [" + e + "]");
			}
			// close is outside the try, so it runs after both a normal pass and a caught
			// SQLException.
			database.close();
		}
	}
}
