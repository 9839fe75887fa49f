/*
 * Runs a weather refresh. Construction takes the shared context from zMovieClip and starts a
 * GetLocation lookup. When the location is found, current and forecast tasks fill the shared
 * static beans, and forecast success broadcasts the "<package>.update" action. A location or
 * forecast failure sets a status on both beans, sends the same broadcast and schedules message
 * 1005 after 5 seconds; its handler builds a new zWeather to retry. The current-weather result is
 * only logged and never triggers a broadcast.
 */
package cn.zg.graph.libs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class zWeather {
	public static final String tag = "zWeather";
	public static Context mContext;
	public static GetLocation getLocation;
	/**
	 * Static, so every instance and retry writes into the same beans that receivers of the update
	 * broadcast read.
	 */
	public static WeatherForecastBean weather_forecast = new WeatherForecastBean();
	public static WeatherCurrentBean weather_current = new WeatherCurrentBean();

	StatusListener locationlisten = new StatusListener() {

		@Override
		public void success() {
			new WeatherCurrentTask(GetLocation.Latitude, GetLocation.Longitude,
					weathercurrentlisten).execute(weather_current);
			new WeatherForecastTask(GetLocation.Latitude,
					GetLocation.Longitude, weatherforecastlisten)
					.execute(weather_forecast);
		}

		@Override
		public void failure() {
			weather_current.status = WeatherBean.STATUS_LOCATION_FAILURE;
			weather_forecast.status = WeatherBean.STATUS_LOCATION_FAILURE;
			Intent intent = new Intent(mContext.getApplicationContext()
					.getPackageName() + ".update");
			Log.i(tag, "location failure:" + intent.getAction());
			mContext.sendBroadcast(intent);
			// Clearing any pending 1005 first keeps at most one retry queued on this handler.
			handler.removeMessages(1005);
			handler.sendEmptyMessageDelayed(1005, 5000);
		}

	};

	StatusListener weatherforecastlisten = new StatusListener() {

		@Override
		public void success() {
			Log.i(tag, weather_forecast.toString());
			Intent intent = new Intent(mContext.getApplicationContext()
					.getPackageName() + ".update");
			Log.i(tag, "success:" + intent.getAction());
			mContext.sendBroadcast(intent);
		}

		@Override
		public void failure() {
			weather_current.status = WeatherBean.STATUS_FAILURE;
			weather_forecast.status = WeatherBean.STATUS_FAILURE;
			Intent intent = new Intent(mContext.getApplicationContext()
					.getPackageName() + ".update");
			Log.i(tag, "failure:" + intent.getAction());
			mContext.sendBroadcast(intent);
			handler.removeMessages(1005);
			handler.sendEmptyMessageDelayed(1005, 5000);
		}

	};

	StatusListener weathercurrentlisten = new StatusListener() {

		@Override
		public void success() {
			Log.i(tag, weather_current.toString());
		}

		@Override
		public void failure() {

		}

	};

	public zWeather() {
		mContext = zMovieClip.context;
		getLocation = new GetLocation(mContext, locationlisten);
	}

	/**
	 * The no-argument Handler binds to the creating thread's Looper, so zWeather must be built on
	 * a thread that has one.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1005:
				// A fresh instance starts a new location lookup and replaces the static
				// getLocation and mContext.
				new zWeather();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};
}
