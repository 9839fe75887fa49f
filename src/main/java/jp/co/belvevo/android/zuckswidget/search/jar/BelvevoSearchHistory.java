/*
 * Keeps a search-word history in a local SQLite table of id, word and timestamp, reached through
 * one shared instance. getInstance builds that instance on its first call, and open must run
 * before any query, insert, update or delete, since they all use the database handle open sets.
 * Newest-first reading and trimming both sort on the timestamp text, whose year-to-second format
 * sorts in time order. deleteInstance closes the helper and clears the shared instance so the next
 * getInstance builds a fresh one.
 */
package jp.co.belvevo.android.zuckswidget.search.jar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import jp.co.belvevo.android.zuckswidget.search.jar.util.Constant;
import jp.co.belvevo.android.zuckswidget.search.jar.util.Log;

/**
 * 検索履歴を保存するクラス
 * 
 */
public class BelvevoSearchHistory {
	
	/** クラスの識別子 */
	private static final String TAG = "BelvevoSearchHistory";
	
	/** 検索履歴管理クラスのインスタンス */
	private static BelvevoSearchHistory mInstance = null;
	
	/** Context */
	private Context mContext;
	
	/** データーベースオブジェクト */
	private SQLiteDatabase mDb;
	
	/** データーベースヘルパーインスタンス */
	private DatabaseHelper mDbHelper;
	
	/** データーベース名 */
	private static final String DATABASE_NAME = "searchhistory.db";
	
	/** データーベースバージョン */
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * コンストラクタ
	 * 
	 * @param context Context
	 */
	private BelvevoSearchHistory(Context context) {
		Log.d(TAG, "BelvevoSearchHistory : ");
		
		mContext = context;
		mDbHelper = new DatabaseHelper(mContext);
	}
	
	/**
	 * 検索履歴管理クラスのインスタンス取得
	 * 
	 * @param context Context
	 * @return BelvevoSearchHistoryクラスのインスタンス
	 */
	public static BelvevoSearchHistory getInstance(Context context) {
		Log.d(TAG, "getInstance : mInstance is " + mInstance);
		
		if (mInstance == null) {
			// Only the context from the first call is kept; later calls return the same instance
			// whatever context they pass.
			mInstance = new BelvevoSearchHistory(context);
		}
		return mInstance;
	}
	
	/**
	 * インスタンス破棄用
	 */
	public void deleteInstance() {
		Log.d(TAG, "deleteInstance : ");
		
		if (mDbHelper != null) {
			mDbHelper.close();
			mDbHelper = null;
		}
		mDb = null;
		mContext = null;
		// Clearing the static reference lets the next getInstance create a new helper, which then
		// needs open again.
		mInstance = null;
	}
	
	/**
	 * DB open
	 * 
	 * @return BelvevoSearchHistoryクラスのインスタンス
	 */
	public BelvevoSearchHistory open() {
		Log.d(TAG, "open : ");
		
			// The first call creates the database file and runs onCreate to build the table.
			mDb = mDbHelper.getWritableDatabase();
		
		return this;
	}
	
	/**
	 * DB close
	 */
	public void close() {
		Log.d(TAG, "close : ");

		// Closing the helper closes the database it opened, so open must run again before further
		// reads or writes.
		mDbHelper.close();
	}
	
	/**
	 * DBのデータを全て取得
	 * 
	 * @param limit 取得件数
	 * @return 検索データカーソル
	 */
	public Cursor selectAll(final String limit) {
		Log.d(TAG, "selectAll : Limit count is " + limit);
		
		// The limit string becomes the SQL LIMIT clause, for example "20" returns at most the
		// twenty newest rows.
		return mDb.query(Constant.TABLE_NAME, null, null, null,
				null, null, Constant.COL_DATETIME + " DESC", limit);
	}
	
	/**
	 * DBの登録id取得
	 * 
	 * @param value 検索文字
	 * @return 検索データカーソル
	 */
	public Cursor selectWord(final String value) {
		Log.d(TAG, "selectWord : word is " + value);
		
		// Matches the word exactly; the cursor is empty when the word has never been stored.
		return mDb.query(Constant.TABLE_NAME, null, Constant.COL_SEARCH_WORD
				+ "= ?", new String[] { value }, null, null, null);
	}
	
	/**
	 * DBに登録されているデータ削除id指定
	 * 
	 * @param rowId id値
	 */
	public void deleteId(final int rowId) {
		Log.d(TAG, "deleteId : RowId is " + rowId);
		
		mDb.delete(Constant.TABLE_NAME, Constant.COL_ID + "="
				+ rowId, null);
	}

	/**
	 * DBの最大登録数以上のデータ削除
	 * 
	 * @param maxCount 最大登録数
	 */
	public void deleteOverCount(final int maxCount) {
		Log.d(TAG, "deleteOverCount : count is " + maxCount);
		
		// Keeps the maxCount newest rows and deletes the rest, so with 25 rows and a maxCount of
		// 20 the 5 oldest go.
		final String OVER_DELETE_SQL = "delete from history WHERE _id  NOT IN (SELECT _id from history ORDER BY datetime DESC LIMIT "
				+ maxCount + " OFFSET 0);";
		
		mDb.execSQL(OVER_DELETE_SQL);
		// 削除したデータ分の領域を解放する
		mDb.execSQL("vacuum");
	}
	
	/**
	 * DBのデータ更新
	 * 
	 * @param value 検索文字
	 */
	public void updateWord(final String value) {
		Log.d(TAG, "updateWord : word is " + value);
		
		final Calendar cal = Calendar.getInstance();
		final SimpleDateFormat simpleFormat = new SimpleDateFormat(
				Constant.DATE_FORMAT);
		final ContentValues contentvalues = new ContentValues();
		contentvalues.put(Constant.COL_DATETIME, simpleFormat.format(cal
				.getTime()));
		// Only the timestamp changes, moving every row with this word to the front of the
		// newest-first order; no row matches means no change.
		mDb.update(Constant.TABLE_NAME, contentvalues, Constant.COL_SEARCH_WORD
				+ "= ?", new String[] { value });
	}
	
	/**
	 * DBのデータ登録
	 * 
	 * @param value 検索文字
	 */
	public void insertWord(final String value) {
		Log.d(TAG, "insertWord : word is " + value);
		
		final Calendar cal = Calendar.getInstance();
		final SimpleDateFormat simpleFormat = new SimpleDateFormat(
				Constant.DATE_FORMAT);
		final ContentValues contentvalues = new ContentValues();
		contentvalues.put(Constant.COL_SEARCH_WORD, value);
		contentvalues.put(Constant.COL_DATETIME, simpleFormat
				.format(cal.getTime()));
		// Throws an SQLException on failure instead of returning -1.
		mDb.insertOrThrow(Constant.TABLE_NAME, null, contentvalues);
	}

	/**
	 * Databaseヘルパー
	 * 
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		
		/**
		 * コンストラクタ
		 * 
		 * @param context Context
		 */
		public DatabaseHelper(final Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			Log.d(TAG, "DatabaseHelper : DatabaseHelper ");
		}
		
		@Override
		public void onCreate(final SQLiteDatabase db) {
			Log.d(TAG, "DatabaseHelper : onCreate");

			// AUTOINCREMENT stops deleted ids from being reused, and both text columns reject
			// null.
			final String CREATE_TABLE = "CREATE TABLE "
					+ Constant.TABLE_NAME
					+ " ("
					+ Constant.COL_ID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ Constant.COL_SEARCH_WORD + " TEXT NOT NULL,"
					+ Constant.COL_DATETIME + " TEXT NOT NULL);";
			
			db.execSQL(CREATE_TABLE);
		}

		@Override
		public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
			// DBのアップデートは未実施
		}
	}
}
