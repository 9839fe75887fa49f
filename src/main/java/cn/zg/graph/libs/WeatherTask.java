/*
 * Base for the weather requests: it holds the coordinates and listener that a subclass reads while
 * building its URL, and it fetches a URL's body as text.
 */
package cn.zg.graph.libs;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 天气服务的请求 */
public abstract class WeatherTask extends AsyncTask<Object, Void, Boolean> {
	/** 天气服务的密钥 (占位符: 请换成自己的密钥) */
	public static final String[] WEATHER_API_KEY = { "YOUR_WEATHER_API_KEY" };
	protected double latitude;
	protected double longitude;
	protected StatusListener listener;

	public WeatherTask(double _latitude, double _longitude, StatusListener _listener) {
		latitude = _latitude;
		longitude = _longitude;
		listener = _listener;
	}

	/** 返回 HTTP 200 的内容, 否则 null */
	protected String getCityConnection(String url) throws IOException {
		// A non-200 status returns null without reading the body, and the finally block
		// disconnects on every path, including a read that throws. The body is collected in
		// 1024-byte chunks until read returns -1, then decoded as UTF-8 whatever the response
		// declares.
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return bos.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
