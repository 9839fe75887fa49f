/*
 * Drives the search screen's UI for BelvevoSearchActivity. It finds the EditText, the search and
 * voice buttons and the ListView by resource id, shows one of the two buttons depending on whether
 * there is text, and sends a query to BelvevoSearchBrowser on a button press, Enter or a list tap.
 * The list shows either the search history read from BelvevoSearchHistory or voice recognition
 * candidates; setDataList builds it and BelvevoSearchAdapter binds it. setSearchLayout must run
 * before setSearchHistoryList, startVoiceSearch or editSearch, and setListLayout before any list
 * is shown, because those methods read the fields these two set.
 */
package jp.co.belvevo.android.zuckswidget.search.jar;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.belvevo.android.zuckswidget.search.BelvevoSearchActivity;
import jp.co.belvevo.android.zuckswidget.search.jar.util.Constant;
import jp.co.belvevo.android.zuckswidget.search.jar.util.Log;

/**
 * 検索ライブラリクラス
 * 	エディットテキストへの入力、音声入力、履歴への保存、表示を行う。
 * 	検索文字列によるブラウザ表示を行う。
 */
public class BelvevoSearch {
	/** ログ用タグ */
	private static final String TAG = "BelvevoSearch";

	/** 呼び元のActivity */
	private BelvevoSearchActivity mActivity;
	/** 検索実行用ブラウザインスタンス */
	private BelvevoSearchBrowser mBrowser;
	/** 検索ライブラリインスタンス */
	private BelvevoSearch mBelvevoSearch;
	/** 履歴保存用DBインスタンス */
	private BelvevoSearchHistory mDatabase;

	/** 検索エディットテキストのレイアウトId */
	private int mEditResId;
	/** 検索エディットテキスト */
	private EditText mEditText;
	/** 検索ボタンのレイアウトId */
	private int mSearchBtnResId;
	/** 検索ボタン */
	private ImageButton mSearchBtn;
	/** 音声入力ボタンのレイアウトId */
	private int mVoiceBtnResId;
	/** 音声入力ボタン */
	private ImageButton mVoiceBtn;
	/** 検索リストのレイアウトId */
	private int mListViewResId;
	/** 文字列リスト用のxmlリストId */
	private int mXmlListResId;
	/** 文字列リスト用の文字列のレイアウトId */
	private int mTextResId;
	/** 文字列リスト用の削除画像のレイアウトId */
	private int mDeleteImgResId;
	/** 文字列リスト用の編集画像のレイアウトId */
	private int mEditImgResId;

	/**
	 * 検索ボタンのリスナー
	 */
	private View.OnClickListener mSearchClickListner = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Log.d(TAG, "mSearchClickListner onClick : view is " + view);

            // キーボードを消す 
            hideKeyboard(view);
            // 検索ブラウザに移行
            String keyWord = mEditText.getText().toString();
            // No empty check is needed here: startBrowser skips a keyword that is empty after
            // stripping the Constant trim patterns.
            mBrowser.startBrowser(keyWord);
		}
	};

	/**
	 * 音声入力ボタンのリスナー
	 */
	private View.OnClickListener mVoiceClickListner = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Log.d(TAG, "mVoiceClickListner onClick : view is " + view);

            startVoiceSearch();
		}
	};

	/**
	 * 検索エディットテキストのテキストチェンジリスナー
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			Log.d(TAG, "onTextChanged : len is " + s.length());

			// 文字入力無し時の音声ボタンを表示
			if (s.length() == 0) {
				mVoiceBtn.setVisibility(View.VISIBLE);
				mSearchBtn.setVisibility(View.GONE);
			// 文字入力されたら音声ボタンを消し、検索ボタンを表示
			} else {
				mVoiceBtn.setVisibility(View.GONE);
				mSearchBtn.setVisibility(View.VISIBLE);
			}
		}
	};

	/**
	 * 検索エディットテキストにEnterが押されたときのリスナー
	 */
	private TextView.OnEditorActionListener mEditorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView view, int actionId,
				KeyEvent keyEvent) {
			Log.d(TAG, "onEditorAction : keyEvent is " + keyEvent);

			// keyEvent is null when the action comes from the soft keyboard's action button rather
			// than a key event, so such actions do nothing here.
			if (keyEvent != null) {
				// Enterが押されたときだけ反応させる
				if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					String keyword = mEditText.getText().toString();
					// Unlike the search button path, an empty field is checked here before the
					// keyboard is hidden.
					if (!keyword.equals("")) {
						// キーボードを消す 
						hideKeyboard(view);
						// 検索ブラウザに移行
						mBrowser.startBrowser(keyword);
					}
				}
			}
			// Returning false leaves the event unconsumed, so the EditText's default handling
			// still runs even after a search starts.
			return false;
		}
	};

	/**
	 * コンストラクタ
	 * 	呼び元のActivityをインスタンス変数に保存
	 * 
	 * @param activity 呼び元のActivity
	 */
	public BelvevoSearch(BelvevoSearchActivity activity) {
		Log.d(TAG, "BelvevoSearch : ");

		// Activityクラスをインスタンス変数に保存
		mActivity = activity;
		// The self reference is handed to each BelvevoSearchAdapter in setListView, which calls
		// editSearch, deleteId and setSearchHistoryList back through it.
		mBelvevoSearch = this;

		// データベースのインスタンス取得
		initDatabase();

		// ブラウザ表示用クラスのインスタンス生成
		mBrowser = new BelvevoSearchBrowser(mActivity.getApplicationContext());
	}

	/**
	 * アプリ呼び元Activity終了時に呼ぶ
	 */
	public void delete() {
		// After this call, mActivity and mBrowser are null, so the object must not be used again.
		Log.d(TAG, "delete : ");

		// データベースの解放  
		if (mDatabase != null) {
			mDatabase.deleteInstance();
			mDatabase = null;
		}

		// ブラウザインスタンス解放
		if (mBrowser != null) {
			mBrowser.delete();
			mBrowser = null;
		}
		mActivity = null;
		mBelvevoSearch = null;
	}

	/**
	 * 検索エディットテキスト等の設定
	 * 
	 * @param editResId 検索エディットテキストのレイアウトId
	 * @param searchBtnResId 検索ボタンのレイアウトId
	 * @param voiceBtnResId 音声ボタンのレイアウトId
	 * @param listViewResId リストビューのレイアウトId
	 */
	public void setSearchLayout(int editResId, int searchBtnResId, int voiceBtnResId, int listViewResId) {
		// initSearchLayout looks the views up at once, so the activity's content view must already
		// be set, as onCreate does.
		Log.d(TAG, "setSearchLayout : ");

		// 設定内容の取得
		mEditResId = editResId;
		mSearchBtnResId = searchBtnResId;
		mVoiceBtnResId = voiceBtnResId;
		mListViewResId = listViewResId;

		// 検索エディットテキストの各種設定
		initSearchLayout();
	}

	/**
	 * 文字列リストの設定値を格納する。
	 * 
	 * @param xmlListResId 文字列リスト用のレイアウトId 
	 * @param textResId 文字列リスト用の文字列のレイアウトId 
	 * @param deleteImgResId 文字列リスト用の削除画像のレイアウトId 
	 * @param editImgResId 文字列リスト用の編集画像のレイアウトId 
	 */
	public void setListLayout(int xmlListResId, int textResId, int deleteImgResId, int editImgResId) {
		// These ids are only stored here. setListView reads them when it builds an adapter, so
		// this must run before any list is shown.
		Log.d(TAG, "setListLayout : ");

		// 設定内容の取得
		mXmlListResId = xmlListResId;
		mTextResId = textResId;
		mDeleteImgResId = deleteImgResId;
		mEditImgResId = editImgResId;
	}

	/**
	 * ブラウザの表示に必要な文字列を格納する。
	 * 
	 * @param urlResId URLのstrings.xmlのリソースId
	 * @param ref アクセスURL生成用のrefパラメータ
	 */
	public void setStringResId(int urlResId, String ref) {
		Log.d(TAG, "setStringResId : ref is " + ref);

		mBrowser.setStringResId(urlResId, ref);
	}

	/**
	 * 音声入力後のリスト表示
	 * 
	 * @param data startActivityForResultからのIntentデータ
	 * @param resultCode 音声入力からのresultCode
	 */
	public void setVoiceResultList(Intent data, int resultCode) {
		// Editing is re-enabled before the result code is checked, undoing startVoiceSearch even
		// when recognition was cancelled.
		Log.d(TAG, "setVoiceResultList : ");

        // エディットテキストへの入力可能化
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);

		// 音声認識成功時
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> voiceList = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            // 音声認識結果リスト作成
            ArrayList<BelvevoSearchList> voiceDataList = setDataList(
						            				false,		// ListView作成元のデータベースでない
						            				voiceList,	// 音声入力リスト
						            				null		// 履歴項目を作成しないため設定しない
						            				);

            // リストビュー設定
            setListView(voiceDataList);
        }
	}

	/**
	 * 履歴からデータベースを取得しリスト表示
	 */
	public void setSearchHistoryList() {
		Log.d(TAG, "setSearchHistoryList : ");

		// If the database instance could not be obtained, no list is set.
		if (mDatabase != null) {
			try {
				// データベースのオープン
				mDatabase.open();

				// データベースからの情報取得リスト
				Cursor historieList = mDatabase.selectAll(Constant.SEARCH_HISTORY_MAX_COUNT_STRING);

				// カーソルの管理をActivityに任せる
				mActivity.startManagingCursor(historieList);

				// 検索履歴データリスト作成
				ArrayList<BelvevoSearchList> searchHistoryDataList = setDataList(
														  true,			// ListView作成元のデータベース
														  null,			// 音声データ取得リスト、作成しないため設定しない
														  historieList	// 履歴項目を作成
														  );

				// リストビュー設定
				setListView(searchHistoryDataList);
			} catch (SQLException e) {
				Log.e(TAG, "setSearchHistoryList: SQLException [" + e + "]");
			}
			// close is outside the try, so it runs after both a normal pass and a caught
			// SQLException.
			mDatabase.close();
		}
	}

	/**
	 * 音声入力による検索
	 */
	public void startVoiceSearch() {
		Log.d(TAG, "startVoiceSearch : ");

        // エディット編集の不可化
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);

        Intent intent;
        try {
			intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, Constant.RECOGNIZE_SPEECH_WORD);
			// This goes through the activity's override, which sets mWaitResult so that onStop
			// keeps this instance. The result returns to onActivityResult under
			// Constant.REQUEST_CODE.
			mActivity.startActivityForResult(intent, Constant.REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			// Voice Searchが起動できない場合は例外処理
			Log.e(TAG, "Not Found Voice Search. e " + e);
            // エディットテキストへの入力可能化
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
		}
	}

	/**
	 * 履歴データベースからの指定項目削除
	 * 
	 * @param historyId 削除する指定項目
	 */
	public void deleteId(int historyId) {
		// This only removes the row; the caller must call setSearchHistoryList to show the change,
		// as the adapter's dialog does.
		Log.e(TAG, "deleteId ");

		if (mDatabase != null) {
			try {
				// データベースのオープン
				mDatabase.open();

				// 指定項目削除
				mDatabase.deleteId(historyId);
			} catch (SQLException e) {
				Log.e(TAG, "deleteId: SQLException [" + e + "]");
			}
			mDatabase.close();
		}
	}

	/**
	 * リスト編集ボタンが押された時、エディットテキストの文字列を編集
	 * 
	 * @param data リストアイテムからの文字列情報
	 */
	public void editSearch(String data) {
		Log.d(TAG, "editSearch edit data is " + data);

		// 編集ボタンを押したリストアイテムの文字を設定し、カーソルを末尾にセット
		mEditText.setText(data);
        // The cursor is placed after the last character. For "abc", the selection index is 3.
        mEditText.setSelection(data.length());

		// 文字入力されたら音声ボタンを消し、検索ボタンを表示
		mSearchBtn.setVisibility(View.VISIBLE);
		mVoiceBtn.setVisibility(View.GONE);
	}

	/**
	 * データベースのインスタンス取得
	 */
	private void initDatabase() {
		Log.d(TAG, "initDatabase :");

		// データベースのインスタンスを取得する
		try {
			mDatabase = BelvevoSearchHistory.getInstance(mActivity);
		} catch (SQLException e) {
			Log.e(TAG, "initDatabase: SQLException [" + e + "]");
			mDatabase = null;
		}
	}

	/**
	 * 検索エディットテキスト、各ボタンの表示・リスナーの設定
	 */
	private void initSearchLayout() {
		Log.d(TAG, "initSearchLayout : mEditResId " + mEditResId);

		// 検索エディットテキストの表示・リスナーの設定
		mEditText = (EditText) mActivity.findViewById(mEditResId);

		// 文字入力完了時のリスナー
		mEditText.setOnEditorActionListener(mEditorActionListener);

		// 文字入力有無のリスナー
		mEditText.addTextChangedListener(mTextWatcher);

		// 初期表示時に、エディットテキスト入力可能化
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);


		// 検索ボタンの表示・リスナーの設定
		mSearchBtn = (ImageButton) mActivity.findViewById(mSearchBtnResId);
		mSearchBtn.setOnClickListener(mSearchClickListner);

		// 音声ボタンの表示・リスナーの設定
		mVoiceBtn = (ImageButton) mActivity.findViewById(mVoiceBtnResId);
		mVoiceBtn.setOnClickListener(mVoiceClickListner);
	}

	/**
	 * listviewへの設定リスト作成
	 * 
	 * @param isDatabase 履歴データベースからリスト作成するか否か
	 * @param voiceList 音声データ
	 * @param historieList　履歴データベース
	 * @return リストデータ
	 */
	private ArrayList<BelvevoSearchList> setDataList(boolean isDatabase, ArrayList<String> voiceList, Cursor historieList) {
		Log.d(TAG, "setDataList :");

		// リストデータ用配列
		ArrayList<BelvevoSearchList> dataList = new ArrayList<BelvevoSearchList>();

		// データベースから取得した場合
		int wordNum = 0;
		// For history, moveToFirst must succeed before the count is taken, so an empty cursor
		// leaves wordNum at 0. The loop then reads from the first row onward.
		if (isDatabase) {
			// 配列の数に基づいて、リストビューを作っていく
			if (historieList.moveToFirst()) {
				wordNum = historieList.getCount();
			}
		// 音声入力の場合
		} else {
			// 配列の数に基づいて、リストビューを作っていく
			wordNum = voiceList.size();
		}

		// データリスト取得文字列があればセットする
		for (int i = 0; i < wordNum; i++) {

			// 履歴データベースの場合
			String wordData = null;
			// -1 marks a voice entry, and BelvevoSearchAdapter hides the delete button for it. The
			// loop index i becomes the item's column, which the adapter uses as an index back into
			// this list. For example, three history rows give columns 0, 1 and 2, each with its
			// own database id.
			int historyId = -1;
			if (isDatabase) {
				// 検索文字列
				wordData = historieList.getString(historieList.getColumnIndex(Constant.COL_SEARCH_WORD));
				// カラム値
				historyId = historieList.getInt(historieList.getColumnIndex(Constant.COL_ID));
			// 音声入力の場合
			} else {
				wordData = voiceList.get(i);
			}
			Log.v(TAG, "setDataList : column is " + historyId + " word is " + wordData);

			// リストビューに設定するデータリストに入れる
			dataList.add(new BelvevoSearchList(wordData, i, historyId));

			// 履歴データベースの場合
			if (isDatabase) {
				// カーソルを次の要素に進める
				historieList.moveToNext();
			}
		}
		return dataList;
	}

	/**
	 * リストビュー生成
	 * 
	 * @param list 検索ワードリスト
	 */
	private void setListView(ArrayList<BelvevoSearchList> list) {
		// Each call replaces both the adapter and the item click listener, so reloading after a
		// delete rebuilds the whole list.
		Log.d(TAG, "setListView :");

		// アダプタ生成
		BelvevoSearchAdapter dataListAdapter = new BelvevoSearchAdapter(
												mActivity,
												mBelvevoSearch,
												mXmlListResId,
												list);

		// リストViewのResIdを格納
		dataListAdapter.setListResId(
							         mTextResId,
							         mDeleteImgResId,
							         mEditImgResId);

		// リストビュー取得
		ListView listView = (ListView) mActivity.findViewById(mListViewResId);

		// リストビュー（文字列部分）のリスナー
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 選択された行のアイテム(文字列のみ)を取得
				BelvevoSearchList selectedItem = list.get(position);
				String selectedItemData = selectedItem.mWordData;

				// 選択されたアイテムを検索ブラウザに渡す
				mBrowser.startBrowser(selectedItemData);
			}
		});

		// リストにarrayAdapter をつける
		listView.setAdapter(dataListAdapter);
	}

	/**
	 * キーボードを消す
	 * 
	 * @param view ウィンドウトークン取得元のView
	 */
	private void hideKeyboard(View view) {
		Log.d(TAG, "hidenKeyboard :");

		// The token comes from the view that triggered the search, such as the button or the
		// EditText.
		InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
