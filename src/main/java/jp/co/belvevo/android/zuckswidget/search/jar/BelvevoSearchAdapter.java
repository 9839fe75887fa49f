/*
 * Binds BelvevoSearchList items to rows of a caller-supplied layout, filling in the text and
 * wiring the edit and delete icons. Each icon's tag holds the item's mColumn, which the click
 * listeners use as an index into mItems. Edit hands the word back to BelvevoSearch.editSearch.
 * Delete stores the item's history id and asks for confirmation; on Yes, BelvevoSearch deletes the
 * row and rebuilds the list with a new adapter. setListResId must be called before any getView.
 */
package jp.co.belvevo.android.zuckswidget.search.jar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.belvevo.android.zuckswidget.search.BelvevoSearchActivity;
import jp.co.belvevo.android.zuckswidget.search.jar.util.Constant;
import jp.co.belvevo.android.zuckswidget.search.jar.util.Log;

/**
 * 検索リスト作成用クラス
 * 	xmlファイルに検索ワードリストの設定を行う。
 * 	編集ボタンのリスナーを設定、削除ボタンのリスナー・ダイアログ処理を設定する。
 */
public class BelvevoSearchAdapter extends ArrayAdapter<BelvevoSearchList> {
	/** ログ用タグ */
	private static final String TAG = "BelvevoSearchAdapter";

	/** 呼び元のActivity */
	private BelvevoSearchActivity mActivity;
	/** 呼び元のZucksSearch */
	private BelvevoSearch mBelvevoSearch;
	/** xmlレイアウト */
	private int mXmlListResId;
	/** リストアイテムの配列 */
	private List<BelvevoSearchList> mItems;
	/** LayoutInflaterクラス */
	private LayoutInflater mInflater;
	/** 文字列リスト用の文字列のレイアウトId */
	private int mTextResId;
	/** 文字列リスト用の削除画像のレイアウトId */
	private int mDeleteImgResId;
	/** 文字列リスト用の編集画像のレイアウトId */
	private int mEditImgResId;
	/** 履歴削除ダイアログが選択された場合のhistoryIdを保持する */
	private int mHistoryIdAdapter;

	/** 削除ボタンのリスナー */
	private View.OnClickListener mDeleteClickListner = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Log.d(TAG, "deleteImageView : onClick view is " + view);

			/** タッチ位置からリストの列を見つける */
			int touchTag = ((Integer)view.getTag()).intValue();
			BelvevoSearchList selectedItem = mItems.get(touchTag);
			String wordData = selectedItem.mWordData;
			Log.v(TAG, "deleteImageView : onClick wordData is " + wordData);

			// onAlertDialogで使うhistoryIdのインスタンスに保存
			mHistoryIdAdapter = selectedItem.mHistoryId;

            /** showDialogメソッドを呼び出す */
            showDialog(wordData);
		}
	};

	/** 編集ボタンのリスナー */
	private View.OnClickListener mEditClickListner = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Log.d(TAG, "editImageView : onClick : view is " + view);

			/** タッチ位置からリストの列を見つける */
			int touchTag = ((Integer)view.getTag()).intValue();
			BelvevoSearchList selectedItem = mItems.get(touchTag);
			String wordData = selectedItem.mWordData;
			Log.v(TAG, "editImageView : onClick : wordData is " + wordData);

			/** エディットテキストに文字設定メソッドを呼び出す */
			mBelvevoSearch.editSearch(wordData);
		}
	};

	/**
	 * コンストラクタ
	 * 
	 * @param activity 呼び元のActivity
	 * @param belvevoSearch 呼び元のZucksSearch
	 * @param xmlListResId xmlレイアウト
	 * @param items リストアイテムの配列
	 */
	public BelvevoSearchAdapter(BelvevoSearchActivity activity, BelvevoSearch belvevoSearch, int xmlListResId, List<BelvevoSearchList> items) {
		// The base class gets the same list, so getItem(position) returns the entry at that index
		// in mItems.
		super(activity.getApplicationContext(), xmlListResId, items);
		Log.d(TAG, "BelvevoSearchAdapter : ");

		// 呼び元のActivityを設定
		mActivity = activity;
		// BelvevoSearchクラスをインスタンス変数に保存
		mBelvevoSearch = belvevoSearch;
		// xmlファイル設定
		mXmlListResId = xmlListResId;
		// リストアイテムの配列を設定
		mItems = items;
		// レイアウトinflaterの設定
		mInflater = (LayoutInflater)activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * BelvevoSearchからのデータを設定
	 * 
	 * @param textResId 文字列リスト用の文字列のレイアウトId
	 * @param deleteImgResId 文字列リスト用の削除画像のレイアウトId
	 * @param editImgResId 文字列リスト用の編集画像のレイアウトId
	 */
	public void setListResId(int textResId, int deleteImgResId, int editImgResId) {
		Log.d(TAG, "setListResId : ");

		// TextView用ResIdセット
		mTextResId = textResId;
		// ImageView用ResIdセット
		mDeleteImgResId = deleteImgResId;
		mEditImgResId = editImgResId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.d(TAG, "getView : position is " + position + " convertView is " + convertView);

		View view = convertView;
		BelvevoSearchList searchData;

		// A recycled row is reused as is. The text, the delete visibility and the tags below are
		// set again for every position, so no earlier item's values remain visible.
		if (view == null) {
			view = mInflater.inflate(mXmlListResId, null);
		}
		//リスト内容を表示する
		searchData = getItem(position);

		//TextViewに表示する検索キーを設定
		TextView textView = (TextView) view.findViewById(mTextResId);
		textView.setText(searchData.mWordData);

		//検索リスト削除ボタンに表示
		ImageView deleteImageView = (ImageView) view.findViewById(mDeleteImgResId);
		// 音声の場合historyIdが-1なので音声は履歴削除なし
		if (searchData.mHistoryId != -1) {
			deleteImageView.setVisibility(View.VISIBLE);
			// タッチ位置からリストの列を見つける
			deleteImageView.setTag(Integer.valueOf(searchData.mColumn));

			// リスナーの設定
			deleteImageView.setOnClickListener(mDeleteClickListner);
		} else {
			deleteImageView.setVisibility(View.GONE);
		}

		//検索リスト編集ボタンに表示
		ImageView EditImageView = (ImageView) view.findViewById(mEditImgResId);
		// タッチ位置からリストの列を見つける
		EditImageView.setTag(Integer.valueOf(searchData.mColumn));

		// リスナーの設定
		EditImageView.setOnClickListener(mEditClickListner);

		return view;
	}

	/**
	 * ダイアログを生成、表示
	 * 
	 * @param wordData ダイアログに表示する文字
	 */
	private void showDialog(String wordData) {
		Log.d(TAG, "showDialog : " +wordData);

		// The builder gets the activity itself, since a dialog window needs an activity context
		// rather than the application context.
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);

		dialog.setTitle(wordData);
		dialog.setMessage(Constant.DIALOG_DELETE_MSG);

		// YES
		dialog.setPositiveButton(Constant.DIALOG_DELETE_YES, new DialogInterface.OnClickListener() {
			// The row is deleted first, and then the list is reloaded; the reload replaces this
			// adapter with a new one built from the database.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// historyIdに基づいてDBからデータ削除
				mBelvevoSearch.deleteId(mHistoryIdAdapter);
				// arrayAdapter更新
				mBelvevoSearch.setSearchHistoryList();
			}
		});

		// NO
		dialog.setNegativeButton(Constant.DIALOG_DELETE_NO, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// A back press dismisses the dialog the same way No does, and the row is kept.
		dialog.setCancelable(true);

		// Dialog表示
		AlertDialog alert = dialog.create();
		alert.show();
	}
}
