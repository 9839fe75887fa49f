/*
 * Fetches the forecast for the task's coordinates in the background, fills the WeatherForecastBean
 * passed as the first parameter, and reports the outcome to the listener.
 */
package cn.zg.graph.libs;

import android.util.Log;

import java.io.IOException;
import java.util.Random;

public class WeatherForecastTask extends WeatherTask {
	public static String WEATHER_URL = "http://api.openweathermap.org/data/2.5/forecast?";
	public static final String tag = "WeatherForecastTask";

	public WeatherForecastTask(double _latitude, double _longitude, StatusListener _listener) {
		super(_latitude, _longitude, _listener);
	}

	@Override
	protected Boolean doInBackground(Object... params) {
		try {
			WeatherForecastBean weather = (WeatherForecastBean) params[0];
			Random r = new Random();
			// One key is picked at random per request, and cnt=8 asks the service for eight
			// forecast entries in metric units.
			String post_url = WEATHER_URL + "lat=" + latitude + "&lon=" + longitude
					+ "&mode=json&units=metric&cnt=8&APPID=" + WEATHER_API_KEY[r.nextInt(WEATHER_API_KEY.length)];
			String json_info = getCityConnection(post_url);
			Log.i(tag, "post_url:" + post_url);
			if (json_info != null && json_info.length() != 0) {
				weather.resolveJson(json_info);
				if (weather.status == WeatherBean.STATUS_SUCCESS) {
					listener.success();
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Reached on a null or empty body, an IOException, or a bean status other than
		// STATUS_SUCCESS; either callback runs on the worker thread.
		listener.failure();
		return false;
	}
}
