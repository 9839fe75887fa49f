/*
 * Runs the home-screen widget as a service that draws an animated scene into an offscreen bitmap
 * and pushes it to every widget instance through RemoteViews. onCreate and onStartCommand each
 * size the drawing area, build the click grid, create or reload the RootMovieClip scene, and draw
 * once. A broadcast receiver turns screen, time, battery and custom actions into handler messages.
 * Message 101 drives a repeating animation loop and message 102 asks for one redraw, and both are
 * throttled through the shared handlerTime. Taps on grid cells arrive as broadcasts and are
 * replayed on the scene as a synthetic press and release.
 */
package com.sytanor.coinstocker_search.wid.ct01004;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.RemoteViews;

import cn.zg.graph.libs.BitmapManager;

import com.sytanor.coinstocker_search.R;
import com.sytanor.coinstocker_search.Storage;

public class WidgetService extends Service {
	public static final String tag = "WidgetService";
	/**
	 * Identifies the widget provider; used to look up widget ids and as the target of every
	 * update.
	 */
	public ComponentName WidgetComponent;

	/**
	 * Rebuilt by newRemoteViews before each redraw, so every update carries the full set of click
	 * intents along with the latest bitmap.
	 */
	private RemoteViews contentView;// 通知内容的视图
	private AppWidgetManager appWidgetManager;

	/**
	 * Set once registration of boroadcastReceiver has been attempted, so repeated initContent
	 * calls register only once; onDestroy clears it.
	 */
	private boolean boroadcastFlag = false;

	private PendingIntent mPendingIntent;

	/**
	 * Scene root; created by the first initContent and reloaded by later ones, so it survives
	 * repeated start commands.
	 */
	private RootMovieClip RootMovieClip = null;
	/**
	 * Offscreen ARGB_8888 buffer sized Utils.screenWidth by Utils.screenHeight; the whole widget
	 * image is painted here.
	 */
	private Bitmap WidgetBitmap = null;
	private Canvas canvas;

	private int open_mode = 0;

	// widget grid
	private int widget_grid_width = 4;
	/**
	 * With width 4, height 1 and density 5, the widget is split into 20 by 5 tappable cells, and
	 * newRemoteViews addresses 100 view ids starting at R.id.cnt01004.
	 */
	private int widget_grid_height = 1;
	private int widget_grid_density = 5;

	@Override
	public void onCreate() {
		super.onCreate();
		// Utils.Context and appWidgetManager must be set before initContent, whose init call
		// queries widget info, and the bitmap and scene must exist before draw.
		try {
			// 移除绘图的队列
			handler.removeMessages(101);
			// 程序上下文
			Utils.Context = getApplicationContext();
			WidgetComponent = new ComponentName(this, WidgetReceiver.class);
			// 获取窗口管理
			appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
			// 初始化数据
			initContent();
			// 绘制Widget
			draw();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override // 每次启动服务时调用
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			Utils.Context = getApplicationContext();
			// 移除绘图的队列
			handler.removeMessages(101);
			// 初始化数据
			initContent();
			// 绘制Widget
			draw();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Builds a fresh RemoteViews from the 4x1 layout and attaches one broadcast PendingIntent per
	 * grid cell, each carrying the cell's column and row.
	 */
	private void newRemoteViews() {
		// 通知内容的小视图
		int width;
		int height;
		int cnt_row;

		contentView = new RemoteViews(getPackageName(), R.layout.widget_layout_4_1);
		// Total cells: (4*5)*(1*5) = 20*5 = 100.
		cnt_row = widget_grid_width*widget_grid_density*widget_grid_height*widget_grid_density;
		width = widget_grid_width*widget_grid_density;
		height = widget_grid_height*widget_grid_density;
		
		// 为每个网格单元设置点击广播
		for (int i = 0; i < cnt_row; i++) {
			Intent mTouchIntent = new Intent();
			mTouchIntent.setAction(Utils.ACTION_TOUCHER);
			// Row-major index: cell 47 gives item_x 47 % 20 = 7 and item_y 47 / 20 = 2.
			mTouchIntent.putExtra("item_x", i % width);
			mTouchIntent.putExtra("item_y", i / width);
			// Request code i keeps the 100 PendingIntents distinct; intents that differ only in
			// extras match, so with one shared code FLAG_UPDATE_CURRENT would overwrite the extras
			// and every cell would report the last position.
			mPendingIntent = PendingIntent.getBroadcast(this, i, mTouchIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			// Relies on the cell view ids being consecutive integers after R.id.cnt01004.
			contentView.setOnClickPendingIntent(R.id.cnt01004 + i, mPendingIntent);
		}

	}

	/**
	 * Prepares everything draw needs, in this order: size, click views, bitmaps, receiver, then
	 * the scene.
	 */
	private void initContent() {
		init();
		newRemoteViews();
		// 初始化bitmap引擎
		BitmapManager.init(getResources());
		// 分配bitmap资源
		if (WidgetBitmap == null) {
			// The scene's bitmap layer reads StaticBitmap.bi0 when it is built, so static bitmaps
			// are created here before RootMovieClip is constructed below.
			WidgetBitmap = Bitmap.createBitmap(Utils.screenWidth,
					Utils.screenHeight, Bitmap.Config.ARGB_8888);
			// 初始化静态的bitmap
			StaticBitmap.initBitmap();
		}

		// 宽度和高度都不匹配时重新分配
		if (WidgetBitmap.getWidth() != Utils.screenWidth
				&& WidgetBitmap.getHeight() != Utils.screenHeight) {
			// The buffer is reallocated only when both dimensions differ; if just one changes, the
			// old buffer is kept.
			WidgetBitmap = Bitmap.createBitmap(Utils.screenWidth,
					Utils.screenHeight, Bitmap.Config.ARGB_8888);
			// 清除并重新初始化静态的bitmap
			StaticBitmap.removeBitmap();
			StaticBitmap.initBitmap();
		}

		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
		mIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		mIntentFilter.addAction(Intent.ACTION_TIME_TICK);
		mIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		mIntentFilter.addAction(Utils.ACTION_UPDATE_FACE);
		mIntentFilter.addAction(Utils.ACTION_UPDATE);
		mIntentFilter.addAction(Utils.ACTION_TOUCHER);

		// boroadcastFlag is set in finally, so a registration that throws is not retried on the
		// next call.
		if (!boroadcastFlag) {
			try {
				registerReceiver(boroadcastReceiver, mIntentFilter);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				boroadcastFlag = true;
			}

		}

		// 创建或重新加载根影片剪辑
		if (RootMovieClip == null) {
			// The root constructor reads Utils.ratio for its touch areas, so init() above must
			// already have run.
			RootMovieClip = new RootMovieClip();
		} else {
			RootMovieClip.reload();
		}

		// 广播更新效果
		Intent i = new Intent();
		i.setAction(Utils.ACTION_UPDATE_FACE); // 更新表盘
		// The receiver turns this broadcast into message 102, a one-off redraw that is skipped if
		// a draw happened within the last second.
		sendBroadcast(i);

	}

	public int[] getAppWidgetIds() {
		return appWidgetManager.getAppWidgetIds(WidgetComponent);
	}

	private IntentFilter mIntentFilter;
	/**
	 * Translates broadcasts into scene input and handler messages; any action other than touch,
	 * face update, battery or tick restarts the animation loop, and screen-off only stops it.
	 */
	private BroadcastReceiver boroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context acontext, Intent intent) {

			if (intent.getAction().equals(Utils.ACTION_TOUCHER)) {
				// Bounds of the tapped cell; half its width and height are added to move from the
				// cell origin toward its middle.
				Rect rect = intent.getSourceBounds();
				float item_x = intent.getIntExtra("item_x", -1);
				float item_y = intent.getIntExtra("item_y", -1);

				// 将网格坐标转换为点击位置，模拟按下和抬起
				MotionEvent mv = MotionEvent.obtain(System.currentTimeMillis(),
						System.currentTimeMillis(),
						MotionEvent.ACTION_DOWN,
						Utils.screenWidth / (widget_grid_density * widget_grid_width) * item_x + rect.width() / 2,
						Utils.screenHeight / (widget_grid_density * widget_grid_height) * item_y + rect.height() / 2,
						0);
				// Example: screenWidth 576 gives 576 / 20 = 28 by integer division, so item_x 7
				// maps to 196 plus half the cell width; a press and a release at the same point
				// form a tap for the scene.
				RootMovieClip.onTouchEvent(mv);
				mv = MotionEvent.obtain(System.currentTimeMillis(),
						System.currentTimeMillis(), MotionEvent.ACTION_UP,
						Utils.screenWidth / (widget_grid_density * widget_grid_width) * item_x + rect.width() / 2,
						Utils.screenHeight / (widget_grid_density * widget_grid_height) * item_y + rect.height() / 2,
						0);
				RootMovieClip.onTouchEvent(mv);

			}

			// Touch actions also land here, so a tap leads to a quick redraw after the scene has
			// handled it.
			if (intent.getAction().equals(Utils.ACTION_UPDATE_FACE)// 更新表盘
					|| intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)
					|| intent.getAction().equals(Intent.ACTION_TIME_TICK)
					|| intent.getAction().equals(Utils.ACTION_TOUCHER)
			) {
				// 快速绘制表盘信息 - 发送到handler
				handler.sendEmptyMessageDelayed(102, 0);

			} else {
				// 绘制队列 (关屏时只停止)
				handler.removeMessages(101);
				// Screen-on and ACTION_UPDATE restart the 101 loop at once; screen-off leaves it
				// stopped after the removal above.
				if (!intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
					handler.sendEmptyMessageDelayed(101, 0);
				}

			}

		}
	};

	/**
	 * Starts ten seconds in the past so the first 101 or 102 message is never throttled; both
	 * message kinds read and update it.
	 */
	long handlerTime = System.currentTimeMillis() - 10000L;
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				/** 绘图对列 **/
				long times = System.currentTimeMillis();
				// If the last draw was less than Utils.fps ms ago, or appears up to 2*fps ms in
				// the future because the clock moved back, retry after one interval.
				if (times - handlerTime < Utils.fps
						&& times - handlerTime > -Utils.fps * 2 ) {
					// 防止动画过分频繁
					handler.removeMessages(101);
					handler.sendEmptyMessageDelayed(101,
							(long) Utils.fps);
				} else {
					// 创建新的RemoteViews
					newRemoteViews();
					// 开启动画
					draw();
					// 防止动画不流畅
					long trig = (long) (Utils.fps - (System
							.currentTimeMillis() - times));
					// The next frame is scheduled after fps minus the time this draw took; with
					// fps 50 and a 20 ms draw that is 30 ms, and a negative delay runs at once.
					handler.sendEmptyMessageDelayed(101, trig);
					// Records when this draw started, not when it ended.
					handlerTime = times;
				}
				break;

			case 102:
				long fasttimes = System.currentTimeMillis();
				// Any draw within one second in either direction turns the quick redraw into a
				// no-op.
				if (fasttimes - handlerTime < 1000L
						&& fasttimes - handlerTime > -1000L) {// 防止更新过分频繁
					break;
				}
				// 创建新的RemoteViews
				newRemoteViews();
				// 开启动画
				draw();
				handlerTime = fasttimes;
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Computes the drawing size only while Utils.screenWidth is still 0, from the first widget
	 * instance's minimum size times Storage.getWidgetZoom(); with no instance or no provider info
	 * it falls back to FLA_Width by FLA_Height.
	 */
	public void init() {
		if (Utils.screenWidth == 0) {
			int[] appWidgetId = appWidgetManager
					.getAppWidgetIds(WidgetComponent);

			if (appWidgetId.length != 0) {

				AppWidgetProviderInfo awpi = appWidgetManager
						.getAppWidgetInfo(appWidgetId[0]);

				if (awpi != null) {
					// Widget - 竖屏 高度
					Utils.screenHeight = (int) (awpi.minHeight * Storage
							.getWidgetZoom());
					// Widget - 竖屏 宽度
					Utils.screenWidth = (int) (awpi.minWidth * Storage
							.getWidgetZoom());
				} else {
					Utils.screenHeight = (int) Utils.FLA_Height;
					Utils.screenWidth = (int) Utils.FLA_Width;
				}
			} else {
				Utils.screenWidth = (int) Utils.FLA_Width;
				Utils.screenHeight = (int) Utils.FLA_Height;
			}
		}

		// Recomputed on every call as the scale from design units to pixels; a screenWidth of
		// twice FLA_Width gives 2.
		Utils.ratio = (float) Utils.screenWidth / Utils.FLA_Width;

	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 移除绘图的队列
		handler.removeMessages(101);
		try {
			// Unregisters only if registration was attempted; the flag is cleared even if
			// unregistering throws.
			if (boroadcastFlag) {
				unregisterReceiver(boroadcastReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			boroadcastFlag = false;
		}
		try {
			// A new service instance starts with WidgetBitmap null, so its initContent builds the
			// static bitmaps again.
			StaticBitmap.removeBitmap();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 绘制Widget
	public void draw() {

		// Skips all work when no widget instance is placed.
		if (getAppWidgetIds().length != 0) {

			// The bitmap uses DefDensity while painting and is switched to Storage.getDensity()
			// before it is handed to RemoteViews.
			WidgetBitmap.setDensity(Storage.DefDensity);
			// 创建绘制画布
			canvas = new Canvas(WidgetBitmap);

			// 画面逻辑
			try {
				// logic advances the scene one step before paint; an exception in either is
				// logged, and the partly drawn bitmap is still sent.
				RootMovieClip.logic();
				RootMovieClip.paint(canvas);// 绘制表盘
			} catch (Exception e) {
				e.printStackTrace();
			}
			WidgetBitmap.setDensity(Storage.getDensity());
			// 绘制图片
			contentView.setImageViewBitmap(R.id.widget_image, WidgetBitmap);
			// 整个Widget更新
			appWidgetManager.updateAppWidget(WidgetComponent, contentView);
		}
	}

}
