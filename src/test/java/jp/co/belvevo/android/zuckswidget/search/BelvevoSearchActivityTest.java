/*
 * Exercises the search screen under Robolectric. It checks that the keyword is trimmed and opened
 * in the browser, that blank keywords do nothing, and that history keeps the newest twenty words
 * with a searched word moved to the top. It also covers the rows' edit and delete buttons, voice
 * results listed without delete buttons, and a caller's ref placed before the app's own.
 */
package jp.co.belvevo.android.zuckswidget.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytanor.coinstocker_search.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.belvevo.android.zuckswidget.search.jar.BelvevoSearchHistory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BelvevoSearchActivityTest {
	/**
	 * Every expected URL is this prefix, then "coinstocker" (or "<ref>_coinstocker" when a ref is
	 * passed), then "&p=" and the encoded keyword.
	 */
	private static final String URL = "http://search.yahoo.co.jp/search?fr=";
	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void closeHistory() {
		// The history singleton is static and outlives a test's application, so it is dropped
		// after each test.
		BelvevoSearchHistory.getInstance(app).deleteInstance();
	}

	private ActivityController<BelvevoSearchActivity> start(String searchType, String ref) {
		Intent intent = new Intent(app, BelvevoSearchActivity.class)
				.putExtra("SearchType", searchType).putExtra("RefValue", ref);
		// setup runs create, start and resume, so the history list can be read as soon as the
		// activity is returned.
		return Robolectric.buildActivity(BelvevoSearchActivity.class, intent).setup();
	}

	private Activity open(String searchType, String ref) {
		return start(searchType, ref).get();
	}

	/** 履歴: 古い順に w0, w1, ... */
	private void seed(int count) {
		// Opening and closing through the app's own helper first creates the database and its
		// history table, which the raw inserts below need.
		BelvevoSearchHistory.getInstance(app).open().close();
		SQLiteDatabase db = app.openOrCreateDatabase("searchhistory.db", 0, null);
		for (int i = 0; i < count; i++) {
			// Timestamps rise one second per word, so seed(22) stores w0 at :00 through w21 at
			// :21, making w21 the newest.
			db.execSQL("INSERT INTO history (searchword, datetime) VALUES (?, ?)",
					new Object[] { "w" + i, String.format("2013-01-01 00:00:%02d", i) });
		}
		db.close();
	}

	private static View row(Activity activity, int position) {
		ListView list = activity.findViewById(R.id.listview);
		// A null convertView makes the adapter build a fresh row.
		return list.getAdapter().getView(position, null, list);
	}

	private static List<String> rows(Activity activity) {
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.listview)).getAdapter();
		List<String> words = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			words.add(((TextView) row(activity, i).findViewById(R.id.belvevo_search_list_text)).getText().toString());
		}
		return words;
	}

	private String browsed() {
		// Each call consumes one started activity; null means no browser was opened.
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	private static void type(Activity activity, String keyword) {
		((EditText) activity.findViewById(R.id.belvevo_search_editText)).setText(keyword);
	}

	@Test
	public void searchButtonAndEnterOpenTheBrowserOnTheTrimmedKeyword() {
		Activity activity = open(null, null);
		// The leading ideographic space and the trailing space are both trimmed. The inner space
		// becomes +, and the non-ASCII character is percent-encoded as its UTF-8 bytes.
		type(activity, "\u3000coin 円 ");
		activity.findViewById(R.id.belvevo_search_btn).performClick();
		assertEquals(URL + "coinstocker&p=coin+%E5%86%86", browsed());

		type(activity, "bank");
		// Pressing Enter in the field runs the same search as the button.
		activity.findViewById(R.id.belvevo_search_editText).dispatchKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals(URL + "coinstocker&p=bank", browsed());
		List<String> history = rows(open(null, null));
		assertEquals(2, history.size());
		// Only membership is checked, not the order of the two words.
		assertTrue(history.containsAll(Arrays.asList("coin 円", "bank")));
	}

	@Test
	public void blankKeywordOpensNothingAndStoresNothing() {
		Activity activity = open(null, null);
		// A keyword made only of ideographic and ASCII spaces counts as blank.
		type(activity, "\u3000 ");
		activity.findViewById(R.id.belvevo_search_btn).performClick();
		activity.findViewById(R.id.belvevo_search_editText).dispatchKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertNull(browsed());
		assertEquals(0, rows(open(null, null)).size());
	}

	@Test
	public void historyListsTheNewestTwentyAndASearchMovesItsWordToTheTop() {
		seed(22);
		Activity activity = open(null, null);
		List<String> history = rows(activity);
		// Of 22 stored words the list shows the 20 newest, w21 down to w2, and leaves out w0 and
		// w1.
		assertEquals(20, history.size());
		assertEquals("w21", history.get(0));
		assertEquals("w2", history.get(19));

		// Row 19 is w2, and searching it again moves it to the top instead of adding a duplicate.
		shadowOf((ListView) activity.findViewById(R.id.listview)).performItemClick(19);
		assertEquals(URL + "coinstocker&p=w2", browsed());
		history = rows(open(null, null));
		assertEquals(Arrays.asList("w2", "w21"), history.subList(0, 2));
		assertEquals(history.indexOf("w2"), history.lastIndexOf("w2"));

		// 新しいワードで20件を超えた古い分は削除される
		type(activity, "new");
		// This reuses the first activity. There are now 23 distinct words, and the 20 newest are
		// new, w2, and w21 down to w4, so w3 drops out along with w0 and w1.
		activity.findViewById(R.id.belvevo_search_btn).performClick();
		SQLiteDatabase db = app.openOrCreateDatabase("searchhistory.db", 0, null);
		// The rows are counted in the table itself, so trimming is checked in storage and not just
		// in the list.
		assertEquals(20, DatabaseUtils.queryNumEntries(db, "history"));
		db.close();
		history = rows(open(null, null));
		assertTrue(history.contains("new"));
		assertFalse(history.contains("w3"));
	}

	@Test
	public void pencilPutsTheWordInTheFieldAndShowsTheSearchButton() {
		seed(1);
		Activity activity = open(null, null);
		row(activity, 0).findViewById(R.id.belvevo_search_list_edit_image).performClick();
		assertEquals("w0", ((EditText) activity.findViewById(R.id.belvevo_search_editText)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.belvevo_search_btn).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.belvevo_search_speak_btn).getVisibility());
	}

	@Test
	public void binAsksAndYesRemovesTheWordNoKeepsIt() {
		seed(2);
		Activity activity = open(null, null);
		// Row 0 is w1, the newer of the two seeded words.
		row(activity, 0).findViewById(R.id.belvevo_search_list_delete_image).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("検索履歴から削除", shadowOf(dialog).getMessage().toString());
		assertEquals("いいえ", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets the dialog's dismissal and any list refresh run before the rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("w1", "w0"), rows(activity));

		row(activity, 0).findViewById(R.id.belvevo_search_list_delete_image).performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("はい", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("w0"), rows(activity));
	}

	@Test
	public void voiceSearchListsResultsWithoutBinsAndACancelChangesNothing() {
		seed(1);
		ActivityController<BelvevoSearchActivity> controller = start("voice", null);
		Activity activity = controller.get();
		ShadowActivity shadow = shadowOf(activity);
		// In voice mode the recognizer is launched for a result as soon as the activity starts.
		Intent recognize = shadow.getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognize.getAction());
		// 音声認識は全画面: 結果が返るまでこの画面は止まっている
		controller.pause().stop().restart();
		shadow.receiveResult(recognize, Activity.RESULT_CANCELED, null);
		// After a cancel, the screen stays open, does not relaunch the recognizer, and keeps
		// showing the history.
		controller.resume();
		assertFalse(activity.isFinishing());
		assertNull(shadow.getNextStartedActivityForResult());
		assertEquals(Arrays.asList("w0"), rows(activity));

		activity.findViewById(R.id.belvevo_search_speak_btn).performClick();
		recognize = shadow.getNextStartedActivityForResult().intent;
		ArrayList<String> results = new ArrayList<String>(Arrays.asList("コイン", "coin"));
		shadow.receiveResult(recognize, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, results));
		// The results replace the history rows, in the recognizer's order.
		assertEquals(results, rows(activity));
		View voiceRow = row(activity, 0);
		assertEquals(View.GONE, voiceRow.findViewById(R.id.belvevo_search_list_delete_image).getVisibility());
		shadowOf((ListView) activity.findViewById(R.id.listview)).performItemClick(1);
		assertEquals(URL + "coinstocker&p=coin", browsed());

		// 音声の行を履歴の行に使い回しても削除ボタンは出る
		ListView history = open(null, null).findViewById(R.id.listview);
		// Passing the voice row in as convertView checks that the history adapter resets the
		// delete button's visibility instead of keeping GONE.
		View reused = history.getAdapter().getView(0, voiceRow, history);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.belvevo_search_list_delete_image).getVisibility());
	}

	@Test
	public void callersRefGoesBeforeTheAppsRef() {
		Activity activity = open(null, "home");
		type(activity, "coin");
		activity.findViewById(R.id.belvevo_search_btn).performClick();
		// Ref "home" yields fr=home_coinstocker.
		assertEquals(URL + "home_coinstocker&p=coin", browsed());
	}
}
