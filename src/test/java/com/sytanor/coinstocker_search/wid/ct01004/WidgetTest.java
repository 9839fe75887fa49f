/*
 * Tests the widget through HomeScreen's helpers. It checks that the search art is drawn and
 * redrawn on a time tick, and that tapping cells opens text or voice search. It also checks that
 * battery and signal broadcasts fill zMovieClip.Phone, and that a registered touch effect appears
 * for its frames and then leaves.
 */
package com.sytanor.coinstocker_search.wid.ct01004;

import static com.sytanor.coinstocker_search.HomeScreen.idle;
import static com.sytanor.coinstocker_search.HomeScreen.placeWidget;
import static com.sytanor.coinstocker_search.HomeScreen.shown;
import static com.sytanor.coinstocker_search.HomeScreen.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import cn.zg.graph.libs.zBitmap;
import cn.zg.graph.libs.zMovieClip;

import jp.co.belvevo.android.zuckswidget.search.BelvevoSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.SignalStrengthBuilder;

import com.google.common.collect.ImmutableList;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	/** 搜索框的图 wid01004_bi0 的颜色 */
	private static final int ART = 0xFFFFC107;
	private final Application app = RuntimeEnvironment.getApplication();

	/** 一秒内的重绘被合并: 先等一秒 */
	private static void later() {
		// Sleeping 1100 ms clears the one-second window in which redraws are merged.
		try {
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private void broadcast(String action) {
		later();
		app.sendBroadcast(new Intent(action));
		idle();
	}

	@Test
	public void placedWidgetShowsArtAndTimeTickRedrawsIt() {
		View widget = placeWidget();
		Bitmap bitmap = shown(widget);
		assertEquals(576, bitmap.getWidth());
		assertEquals(144, bitmap.getHeight());
		// 搜索框的图在 (14, 33.5), 548 x 77, 琥珀色
		assertEquals(ART, bitmap.getPixel(20, 40));
		// The art spans x 14 to 562 and y 33.5 to 110.5, so (20, 40) and (560, 108) fall inside
		// it, while (10, 40) lies to its left and (20, 30) above it.
		assertEquals(ART, bitmap.getPixel(560, 108));
		assertEquals(Color.TRANSPARENT, bitmap.getPixel(10, 40));
		assertEquals(Color.TRANSPARENT, bitmap.getPixel(20, 30));

		// Clearing the shown bitmap means any art found afterwards must come from the redraw.
		bitmap.eraseColor(Color.TRANSPARENT);
		broadcast(Intent.ACTION_TIME_TICK);
		assertEquals(ART, shown(widget).getPixel(20, 40));
	}

	private Intent tapAndGetActivity(int cell) {
		tap(placeWidget(), cell);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(BelvevoSearchActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void tapOnSearchBoxOpensSearch() {
		// 第 14 格的中心 x = 406, 在搜索框 (0-432) 里
		assertEquals("search", tapAndGetActivity(14).getStringExtra("SearchType"));
	}

	@Test
	public void tapOnMicrophoneOpensVoiceSearch() {
		// 第 15 格的中心 x = 434, 在麦克风 (432-576) 里
		assertEquals("voice", tapAndGetActivity(15).getStringExtra("SearchType"));
	}

	@Test
	public void batteryAndSignalReachPhone() {
		placeWidget();
		// Level 42 of scale 100 should land as battery_level 42 and battery_max 100.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 42)
				.putExtra("scale", 100).putExtra("technology", "Li-ion").putExtra("voltage", 3900));
		idle();
		assertEquals(42, zMovieClip.Phone.battery_level);
		assertEquals(100, zMovieClip.Phone.battery_max);
		assertEquals("Li-ion", zMovieClip.Phone.battery_technology);
		assertEquals(3900, zMovieClip.Phone.battery_voltage);

		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// An RSSI of -99 dBm gives ASU (-99 + 113) / 2 = 7, which falls in the 5 to 7 band for
		// level 2.
		shadowOf(tm).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
				ImmutableList.of(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-99).build())).build());
		idle();
		assertEquals(-99, zMovieClip.Phone.gsm_signal_strength);
		assertEquals(2, zMovieClip.Phone.signal_level);

		ServiceState state = new ServiceState();
		// Out of service forces level 0, whatever the signal strength.
		state.setState(ServiceState.STATE_OUT_OF_SERVICE);
		shadowOf(tm).setServiceState(state);
		idle();
		assertEquals(ServiceState.STATE_OUT_OF_SERVICE, zMovieClip.Phone.state);
		assertEquals(0, zMovieClip.Phone.signal_level);
	}

	/** 触屏效果: 3 帧的红点 */
	public static class Spark extends zBitmap {
		/**
		 * One 8 by 8 bitmap is shared by every Spark, and each constructor fills it red again.
		 */
		private static final Bitmap DOT = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);

		public Spark() {
			super(DOT);
			DOT.eraseColor(Color.RED);
			// Three frames; init starts it playing because defFlag is 0.
			_totalframes = 3;
			init();
		}
	}

	@Test
	public void registeredTouchAppearsAtTheTouchAndLeavesWhenItEnds() {
		View widget = placeWidget();
		root._root.RegisterTouch(new Spark(), MotionEvent.ACTION_DOWN, 0, 1);
		// 同一效果也登记在抬起上 (一分钟一次): 各自计数
		root._root.RegisterTouch(new Spark(), MotionEvent.ACTION_UP, 60000, 1);
		// Waits out the merge window so that the tap's redraw is not dropped.
		later();
		// 第 5 格的中心 (154, 14)
		tap(widget, 5);
		// (156, 16) lies 2 px right of and below the touch point, inside the 8 by 8 dot.
		assertEquals(Color.RED, shown(widget).getPixel(156, 16));
		broadcast(Intent.ACTION_TIME_TICK);
		broadcast(Intent.ACTION_TIME_TICK);
		assertEquals(Color.RED, shown(widget).getPixel(156, 16));
		// If each redraw runs zMovieClip.logic once, the spark shows frame 1 at the tap and frames
		// 2 and 3 on the next two ticks. On the third tick it is at its last frame under a parent,
		// so it is hidden.
		broadcast(Intent.ACTION_TIME_TICK);
		assertNotEquals(Color.RED, shown(widget).getPixel(156, 16));

		// 结束后被移除, 同一效果 (最多 1 个) 可以再出现
		broadcast(Intent.ACTION_TIME_TICK);
		later();
		tap(widget, 5);
		assertEquals(Color.RED, shown(widget).getPixel(156, 16));
	}
}
