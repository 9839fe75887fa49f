/*
 * Runs zWeather end to end against a local weather server process that is started once for the
 * class. Each test points the tasks at the server, sets or withholds a location, waits for the
 * first update broadcast, and checks the status and content of both beans. The failure cases also
 * check that a second request follows five seconds later.
 */
package cn.zg.graph.libs;

import static cn.zg.graph.libs.WeatherExample.await;
import static cn.zg.graph.libs.WeatherExample.locate;
import static cn.zg.graph.libs.WeatherExample.locationManager;
import static cn.zg.graph.libs.WeatherExample.updates;
import static cn.zg.graph.libs.WeatherExample.useService;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 通过 zWeather 取天气, 服务是 stubs/weather 的替身 */
@RunWith(RobolectricTestRunner.class)
public class zWeatherTest {
	private static Process server;
	private static String url;
	private List<Intent> updates;

	@BeforeClass
	public static void startServer() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/weather/WeatherServer.java", "0").start();
		String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
		url = line.substring(line.indexOf("http://"));
	}

	@AfterClass
	public static void stopServer() {
		server.destroy();
	}

	@Before
	public void listen() {
		// Each test gets the application as the shared context and a fresh broadcast list.
		zMovieClip.context = RuntimeEnvironment.getApplication();
		updates = updates();
	}

	/** 5 秒后再问一次: 又一个广播 */
	private void assertAsksAgainIn5Seconds() throws InterruptedException {
		// idleFor advances the looper's clock, not real time. At 4900 ms no retry has come; at
		// 5000 ms one is due, and await then waits in real time for its network round trip.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertEquals(1, updates.size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		await(updates, 2);
		assertEquals(2, updates.size());
	}

	@Test
	public void knownLocationFillsBothBeansFromTheNearestPlace() throws Exception {
		useService(url);
		locate(35.6, 139.8);
		new zWeather();
		await(updates, 1);
		assertEquals(1, updates.size());
		assertEquals(WeatherBean.STATUS_SUCCESS, zWeather.weather_current.status);
		assertEquals(WeatherBean.STATUS_SUCCESS, zWeather.weather_forecast.status);
		assertEquals("Tokyo", zWeather.weather_current.name);
		assertEquals(35.6, zWeather.weather_current.coord.lat, 1e-6);
		assertEquals(1, WeatherBean.getBriefID(zWeather.weather_current.weather.id));
		assertEquals("Tokyo", zWeather.weather_forecast.city.name);
		// Eight entries match the cnt=8 that the forecast task asks for.
		assertEquals(8, zWeather.weather_forecast.list.size());
		assertEquals("Clear", zWeather.weather_forecast.list.get(7).weather.main);
		// 表里没有的天气代码 (771 squalls): 简略 ID 为 0
		assertEquals(0, WeatherBean.getBriefID(771));
		// 填好的 bean 可以序列化
		ObjectOutputStream out = new ObjectOutputStream(new ByteArrayOutputStream());
		// Both filled beans must serialize, including their nested City and Forecast objects.
		out.writeObject(zWeather.weather_current);
		out.writeObject(zWeather.weather_forecast);
	}

	@Test
	public void gpsFixFillsTheBeansOnceAndStopsTheUpdates() throws InterruptedException {
		useService(url);
		new zWeather();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(35.6);
		fix.setLongitude(139.8);
		// zWeather is built before the fix arrives, so the data must come from this location
		// update; no listener left afterwards shows the updates were removed after the first fix.
		shadowOf(locationManager()).simulateLocation(fix);
		await(updates, 1);
		assertEquals("Tokyo", zWeather.weather_current.name);
		assertEquals(0, shadowOf(locationManager()).getLocationUpdateListeners().size());
	}

	@Test
	public void noLocationGivesStatus4AndAsksAgain() throws InterruptedException {
		useService(url);
		// With GPS off and no last known location set, both beans end in STATUS_LOCATION_FAILURE.
		shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		new zWeather();
		await(updates, 1);
		assertEquals(WeatherBean.STATUS_LOCATION_FAILURE, zWeather.weather_current.status);
		assertEquals(WeatherBean.STATUS_LOCATION_FAILURE, zWeather.weather_forecast.status);
		assertAsksAgainIn5Seconds();
	}

	@Test
	public void failingServiceGivesStatus3AndAsksAgain() throws InterruptedException {
		// The "/down" prefix changes both request paths, so the requests fail and both beans end
		// in STATUS_FAILURE.
		useService(url + "/down");
		locate(34.7, 135.5);
		new zWeather();
		await(updates, 1);
		assertEquals(WeatherBean.STATUS_FAILURE, zWeather.weather_current.status);
		assertEquals(WeatherBean.STATUS_FAILURE, zWeather.weather_forecast.status);
		assertAsksAgainIn5Seconds();
	}
}
