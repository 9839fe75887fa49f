/*
 * Hosts the search screen. onStart builds a BelvevoSearch over this layout's views, loads the
 * history, sets the URL ref and may start voice input; onStop releases that instance and finishes
 * the activity. mWaitResult is set once startActivityForResult returns and cleared in
 * onActivityResult. It lets the activity go through the stop and start caused by the speech
 * recognizer while keeping the same BelvevoSearch, which then receives the result.
 */
package jp.co.belvevo.android.zuckswidget.search;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.sytanor.coinstocker_search.R;

import jp.co.belvevo.android.zuckswidget.search.jar.BelvevoSearch;
import jp.co.belvevo.android.zuckswidget.search.jar.util.Constant;

/**
 * 検索Activityクラス
 * 
 */
public class BelvevoSearchActivity extends Activity {
	/** ログ用タグ */
	private static final String TAG = "BelvevoSearchActivity";

	/** 検索ライブラリインスタンス */
	private BelvevoSearch mBelvevoSearch;
	/** 音声入力の結果待ち */
	private boolean mWaitResult;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate : ");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belvevo_search);
	}

	@Override
	public void onStart() {
		Log.d(TAG, "onStart() : ");
		super.onStart();

		// 音声入力の結果待ちから戻った場合は作成済み
		if (mWaitResult) {
			// Rebuilding here would drop the instance that started voice input and is still
			// waiting for its result.
			return;
		}

		// 検索ライブラリインスタンス作成
		mBelvevoSearch = new BelvevoSearch(this);
        
		// 検索Layout設定
		mBelvevoSearch.setSearchLayout(R.id.belvevo_search_editText,
                            			R.id.belvevo_search_btn,
                            			R.id.belvevo_search_speak_btn,
                            			R.id.listview);
        
		// 履歴リストLayout設定
		mBelvevoSearch.setListLayout(R.layout.belvevo_search_list,
                            		R.id.belvevo_search_list_text,
                            		R.id.belvevo_search_list_delete_image,
                            		R.id.belvevo_search_list_edit_image);

		// 検索履歴取得・設定
		mBelvevoSearch.setSearchHistoryList();

		// 検索広告のrefパラメータ設定
		String ref = getIntent().getStringExtra(Constant.KEY_REF_VALUE);
		// Example: an extra of "w1" with a resource value "abc" gives "w1_abc"; with no extra, the
		// ref is just "abc".
		if (ref == null) {
			ref = getResources().getString(R.string.belvevo_search_ref);
		} else {
			ref = ref + "_" + getResources().getString(R.string.belvevo_search_ref);
		}
		mBelvevoSearch.setStringResId(R.string.belvevo_search_url, ref);

		// 音声検索の開始
		String searchType = getIntent().getStringExtra(Constant.KEY_SEARCH_TYPE);
		// The constant is put first so that an absent extra (null) simply compares unequal.
		if (Constant.INPUT_SEARCH_TYPE_VOICE.equals(searchType)) {
			mBelvevoSearch.startVoiceSearch();
		}
		Log.v(TAG, "onStart() : searchType is " + searchType + " ref is " + ref);
	}


	@Override
	public void onStop() {
		Log.d(TAG, "onStop() : ");
		super.onStop();

		// 音声入力の結果待ちの間は破棄しない
		if (mWaitResult) {
			return;
		}

		// 検索ライブラリ破棄
		if (mBelvevoSearch != null) {
			mBelvevoSearch.delete();
			mBelvevoSearch = null;
		}
		// Any stop that is not for voice input ends the activity, so the next launch goes through
		// onCreate and onStart from scratch.
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "onConfigurationChanged() : newConfig is " + newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// The flag is set after the super call, so it also covers BelvevoSearch.startVoiceSearch.
		// If no recognizer exists, the super call throws and the flag stays false.
		mWaitResult = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult : resultCode is " + resultCode);
		mWaitResult = false;

		// 音声入力結果をリスト表示
		if (requestCode == Constant.REQUEST_CODE) {
			// mBelvevoSearch is still set because onStop skipped teardown while mWaitResult was
			// true.
			mBelvevoSearch.setVoiceResultList(data, resultCode);
		}
	}
}
