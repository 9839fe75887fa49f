/*
 * Stand-in for the weather service that zWeather asks (no machine here reaches the real one).
 * It answers the current-weather and forecast paths for the asked lat/lon with the nearest
 * place of a small table it ships, the request's coordinates and the current time, in the
 * fields that WeatherCurrentBean and WeatherForecastBean read. Any other path gets 404.
 *
 *   java stubs/weather/WeatherServer.java PORT      (PORT 0 picks a free one; the port is printed)
 *
 * The app is pointed at it through WeatherCurrentTask.WEATHER_URL and WeatherForecastTask.WEATHER_URL:
 *   http://127.0.0.1:PORT/data/2.5/weather?   and   http://127.0.0.1:PORT/data/2.5/forecast?
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WeatherServer {
	/** id, name, country, lat, lon, temp, humidity, weather id, main, description, icon */
	static final Object[][] PLACES = {
		{ 1850147, "Tokyo", "JP", 35.69, 139.69, 12.5, 55, 800, "Clear", "sky is clear", "01d" },
		{ 1853909, "Osaka", "JP", 34.69, 135.50, 13.1, 60, 802, "Clouds", "scattered clouds", "03d" },
		{ 2128295, "Sapporo", "JP", 43.06, 141.35, 2.4, 70, 600, "Snow", "light snow", "13d" },
		{ 1856035, "Naha", "JP", 26.21, 127.68, 21.0, 75, 500, "Rain", "light rain", "10d" },
		{ 1816670, "Beijing", "CN", 39.91, 116.40, 5.3, 35, 801, "Clouds", "few clouds", "02d" },
	};

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/data/2.5/weather", exchange -> answer(exchange, false));
		server.createContext("/data/2.5/forecast", exchange -> answer(exchange, true));
		server.start();
		System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort());
	}

	static void answer(HttpExchange exchange, boolean forecast) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		int status = 200;
		String body;
		try {
			double lat = Double.parseDouble(query.get("lat"));
			double lon = Double.parseDouble(query.get("lon"));
			int cnt = query.containsKey("cnt") ? Integer.parseInt(query.get("cnt")) : 8;
			Object[] place = nearest(lat, lon);
			body = forecast ? forecast(place, cnt) : current(place, lat, lon);
		} catch (RuntimeException e) {
			status = 400;
			body = "{\"cod\":\"400\",\"message\":\"lat and lon are needed\"}";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	static Object[] nearest(double lat, double lon) {
		Object[] best = PLACES[0];
		double bestDistance = Double.MAX_VALUE;
		for (Object[] place : PLACES) {
			double dLat = (Double) place[3] - lat;
			double dLon = ((Double) place[4] - lon) * Math.cos(Math.toRadians(lat));
			double distance = dLat * dLat + dLon * dLon;
			if (distance < bestDistance) {
				bestDistance = distance;
				best = place;
			}
		}
		return best;
	}

	static String coord(double lat, double lon) {
		return String.format(Locale.ROOT, "{\"lon\":%.4f,\"lat\":%.4f}", lon, lat);
	}

	static String weather(Object[] place) {
		return String.format(Locale.ROOT, "[{\"id\":%d,\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s\"}]",
				place[7], place[8], place[9], place[10]);
	}

	static String main(Object[] place, double change) {
		double temp = (Double) place[5] + change;
		return String.format(Locale.ROOT, "{\"temp\":%.2f,\"temp_min\":%.2f,\"temp_max\":%.2f,\"pressure\":1013.25,"
				+ "\"sea_level\":1020.5,\"grnd_level\":1013.25,\"humidity\":%d}", temp, temp - 1.5, temp + 1.5, place[6]);
	}

	static String current(Object[] place, double lat, double lon) {
		long now = System.currentTimeMillis() / 1000;
		// solar noon in UTC: an hour for every 15 degrees of longitude
		long noon = now - now % 86400 + (long) ((12 - lon / 15) * 3600);
		// Sunrise and sunset here always fall six hours either side of solar noon, whatever the
		// latitude or season, and wind, clouds and pressure are fixed, whereas the real service
		// reports the actual daylight hours and readings for the place and day.
		return "{\"coord\":" + coord(lat, lon)
				+ ",\"sys\":{\"country\":\"" + place[2] + "\",\"sunrise\":" + (noon - 6 * 3600) + ",\"sunset\":" + (noon + 6 * 3600) + "}"
				+ ",\"weather\":" + weather(place) + ",\"base\":\"stations\",\"main\":" + main(place, 0)
				+ ",\"wind\":{\"speed\":3.1,\"deg\":200},\"clouds\":{\"all\":20},\"dt\":" + now
				+ ",\"name\":\"" + place[1] + "\",\"id\":" + place[0] + ",\"cod\":200}";
	}

	static String forecast(Object[] place, int cnt) {
		long start = System.currentTimeMillis() / 1000 / 10800 * 10800 + 10800;
		StringBuilder list = new StringBuilder();
		for (int i = 0; i < cnt; i++) {
			list.append(i == 0 ? "" : ",").append("{\"dt\":").append(start + i * 10800L)
					.append(",\"main\":").append(main(place, Math.sin(i * Math.PI / 4) * 3))
					.append(",\"weather\":").append(weather(place)).append("}");
		}
		return "{\"cod\":\"200\",\"city\":{\"id\":" + place[0] + ",\"name\":\"" + place[1] + "\",\"country\":\"" + place[2]
				+ "\",\"coord\":" + coord((Double) place[3], (Double) place[4]) + "},\"cnt\":" + cnt + ",\"list\":[" + list + "]}";
	}
}
