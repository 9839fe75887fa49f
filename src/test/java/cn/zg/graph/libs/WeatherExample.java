/*
 * Shared helpers, also used by zWeatherTest, plus one runnable example. The helpers point both
 * weather URLs at another service, fake the phone's last known location, collect the app's update
 * broadcasts, and wait for them while pumping the main looper.
 */
package cn.zg.graph.libs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 例: 天气. 先启动替身天气服务 (java stubs/weather/WeatherServer.java 8080), 然后
 * mvn test -Dtest=WeatherExample -Dweather.url=http://127.0.0.1:8080
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherExample {

	/** 让程序用这个地址的天气服务 */
	public static void useService(String url) {
		// The service must answer the same paths as the public one, and the trailing "?" lets each
		// task append its query directly.
		WeatherCurrentTask.WEATHER_URL = url + "/data/2.5/weather?";
		WeatherForecastTask.WEATHER_URL = url + "/data/2.5/forecast?";
	}

	public static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** 手机最后知道的位置 */
	public static void locate(double latitude, double longitude) {
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
	}

	/** 收到的 <package>.update 广播 */
	public static List<Intent> updates() {
		Application app = RuntimeEnvironment.getApplication();
		final List<Intent> updates = new ArrayList<Intent>();
		// A new receiver is registered on every call, and intents land in the list only when the
		// main looper runs.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				updates.add(intent);
			}
		}, new IntentFilter(app.getPackageName() + ".update"));
		return updates;
	}

	/** 等到收到 count 个广播 (最多 10 秒) */
	public static void await(List<Intent> updates, int count) throws InterruptedException {
		// Runs at most 500 rounds of 20 ms, about 10 seconds. On timeout it simply returns and
		// leaves the check to the caller.
		for (int i = 0; i < 500 && updates.size() < count; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void run() throws InterruptedException {
		useService(System.getProperty("weather.url"));
		locate(35.68, 139.76);
		zMovieClip.context = RuntimeEnvironment.getApplication();
		List<Intent> updates = updates();
		// Constructing zWeather starts the requests; the beans are printed once the first update
		// broadcast arrives or the wait runs out.
		new zWeather();
		await(updates, 1);
		System.out.println("current:  " + zWeather.weather_current);
		System.out.println("forecast: " + zWeather.weather_forecast);
	}
}
