/*
 * Plays the home screen for the widget under Robolectric. placeWidget creates the widget, runs the
 * service its receiver started, and lays out the resulting view at the widget size; the other
 * helpers tap cells, read the shown bitmap and pump the main looper. The start test saves the
 * widget, and the search screen its tap opens, as PNG files under target.
 */
package com.sytanor.coinstocker_search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.sytanor.coinstocker_search.wid.ct01004.WidgetReceiver;
import com.sytanor.coinstocker_search.wid.ct01004.WidgetService;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;

import jp.co.belvevo.android.zuckswidget.search.BelvevoSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * 启动: Robolectric 当手机. 主屏幕放置 Widget, 系统启动 WidgetReceiver 要求的服务,
 * 保存主屏幕显示的 Widget, 点搜索框, 打开点击要求的搜索画面并保存.
 * mvn test -Dtest=HomeScreen
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {
	/**
	 * Pixel size at which the widget view is measured and laid out.
	 */
	public static final int WIDTH = 576, HEIGHT = 144;

	/** 主屏幕放置 Widget, 系统启动服务; 返回主屏幕显示的 Widget */
	public static View placeWidget() {
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		// 系统的部分: 按 Provider 的更新交给它的每个 Widget
		Class<?> service = ReflectionHelpers.loadClass(app.getClassLoader(), "com.android.internal.appwidget.IAppWidgetService");
		// Every call on the manager's service goes to this proxy. Only a provider-wide update is
		// acted on, by passing its RemoteViews to each widget id of that provider; every other
		// call returns null.
		ReflectionHelpers.setField(manager, "mService", Proxy.newProxyInstance(service.getClassLoader(),
				new Class<?>[] { service }, (proxy, method, args) -> {
					if (method.getName().equals("updateAppWidgetProvider")) {
						manager.updateAppWidget(manager.getAppWidgetIds((ComponentName) args[0]), (RemoteViews) args[1]);
					}
					return null;
				}));
		ShadowAppWidgetManager home = shadowOf(manager);
		int id = home.createWidget(WidgetReceiver.class, R.layout.widget_layout_4_1);
		// Takes the service intent queued by the receiver when the widget was created, then
		// creates and starts that service once.
		Robolectric.buildService(WidgetService.class, shadowOf(app).getNextStartedService())
				.create().startCommand(0, 1);
		idle();
		View widget = home.getViewFor(id);
		// Exact measure specs give the view a real size, which save needs because createBitmap
		// rejects zero dimensions.
		widget.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
		widget.layout(0, 0, WIDTH, HEIGHT);
		return widget;
	}

	/** 手指点第 cell 格 */
	public static void tap(View widget, int cell) {
		// Relies on the cell ids following cnt01004 consecutively.
		widget.findViewById(R.id.cnt01004 + cell).performClick();
		idle();
	}

	/** 主屏幕显示的位图 */
	public static Bitmap shown(View widget) {
		ImageView image = widget.findViewById(R.id.widget_image);
		return ((BitmapDrawable) image.getDrawable()).getBitmap();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() throws IOException {
		View widget = placeWidget();
		// The wallpaper color fills in behind the transparent widget pixels.
		save(widget, 0xFF336699, "target/widget.png");
		tap(widget, 5);
		Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Activity activity = Robolectric.buildActivity(BelvevoSearchActivity.class, search).setup().get();
		idle();
		save(activity.getWindow().getDecorView(), 0xFFFFFFFF, "target/search.png");
	}

	private static void save(View view, int wallpaper, String file) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(wallpaper);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + file);
	}
}
