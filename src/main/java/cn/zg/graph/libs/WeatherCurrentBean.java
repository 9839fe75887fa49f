/*
 * Holds one current-weather JSON reply as typed fields. parseJson reads each nested object into
 * its own small Serializable holder and copies the top-level scalars. Any missing key or wrong
 * type throws JSONException, which resolveJson in WeatherBean turns into STATUS_FAILURE. toString
 * rebuilds a compact, brace-delimited text of every field and calls toString on each holder, so it
 * needs a completed parse.
 */
package cn.zg.graph.libs;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherCurrentBean extends WeatherBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public Coord coord;
	public Sys sys;
	public Weather weather;
	public String base;
	public Main main;
	public Wind wind;
	public Clouds clouds;
	public long dt;
	public String name;
	public int id;
	public int cod;

	/**
	 * Coord, Weather and Main are static nested classes, while Sys, Wind and Clouds are inner
	 * classes that hold a reference to the enclosing bean.
	 */
	static class Coord implements Serializable {
		public double lon;
		public double lat;

		public Coord(JSONObject json_obj) throws JSONException {
			lon = json_obj.getDouble("lon");
			lat = json_obj.getDouble("lat");
		}

		public String toString() {
			String str = "{";
			str += "lon:" + this.lon + ",";
			str += "lat:" + this.lat;
			return str + "}";
		}
	}

	class Sys implements Serializable {
		String country;
		long sunrise;
		long sunset;

		/**
		 * All three keys are required; getString and getLong throw JSONException when one is
		 * absent.
		 */
		public Sys(JSONObject json_obj) throws JSONException {
			country = json_obj.getString("country");
			sunrise = json_obj.getLong("sunrise");
			sunset = json_obj.getLong("sunset");
		}

		public String toString() {
			String str = "{";
			str += "country:" + this.country + ",";
			str += "sunrise:" + this.sunrise + ",";
			str += "sunset:" + this.sunset;
			return str + "}";
		}
	}

	static class Weather implements Serializable {
		public int id;
		public String main;
		public String description;
		public String icon;

		/**
		 * Each of the four keys is required.
		 */
		public Weather(JSONObject json_obj) throws JSONException {
			id = json_obj.getInt("id");
			main = json_obj.getString("main");
			description = json_obj.getString("description");
			icon = json_obj.getString("icon");
		}

		public String toString() {
			String str = "{";
			str += "id:" + this.id + ",";
			str += "main:" + this.main + ",";
			str += "description:" + this.description + ",";
			str += "icon:" + this.icon;
			return str + "}";
		}
	}

	static class Main implements Serializable {
		public double temp;
		public double temp_min;
		public double temp_max;
		public double pressure;
		public double sea_level;
		public double grnd_level;
		public double humidity;

		/**
		 * sea_level and grnd_level are also read with getDouble, so a reply without them fails the
		 * whole parse.
		 */
		public Main(JSONObject json_obj) throws JSONException {
			temp = json_obj.getDouble("temp");
			temp_min = json_obj.getDouble("temp_min");
			temp_max = json_obj.getDouble("temp_max");
			pressure = json_obj.getDouble("pressure");
			sea_level = json_obj.getDouble("sea_level");
			grnd_level = json_obj.getDouble("grnd_level");
			humidity = json_obj.getDouble("humidity");
		}

		public String toString() {
			String str = "{";
			str += "temp:" + this.temp + ",";
			str += "temp_min:" + this.temp_min + ",";
			str += "temp_max:" + this.temp_max + ",";
			str += "pressure:" + this.pressure + ",";
			str += "sea_level:" + this.sea_level + ",";
			str += "grnd_level:" + this.grnd_level + ",";
			str += "humidity:" + this.humidity;
			return str + "}";
		}
	}

	class Wind implements Serializable {
		public double speed;
		public double deg;

		/**
		 * Both speed and deg must be present.
		 */
		public Wind(JSONObject json_obj) throws JSONException {
			this.speed = json_obj.getDouble("speed");
			this.deg = json_obj.getDouble("deg");
		}

		public String toString() {
			String str = "{";
			str += "speed:" + this.speed + ",";
			str += "deg:" + this.deg;
			return str + "}";
		}
	}

	class Clouds implements Serializable {
		public double all;

		public Clouds(JSONObject json_obj) throws JSONException {
			this.all = json_obj.getDouble("all");
		}

		public String toString() {
			String str = "{";
			str += "all:" + this.all;
			return str + "}";
		}
	}

	/**
	 * Each nested holder is dereferenced here, so this needs a successful parseJson first.
	 */
	public String toString() {
		String str = "{";
		str += "coord:" + this.coord.toString() + ",";
		str += "sys:" + this.sys.toString() + ",";
		str += "weather:" + this.weather.toString() + ",";
		str += "base:" + this.base + ",";
		str += "main:" + this.main.toString() + ",";
		str += "wind:" + this.wind.toString() + ",";
		str += "clouds:" + this.clouds.toString() + ",";
		str += "dt:" + this.dt + ",";
		str += "name:" + this.name + ",";
		str += "id:" + this.id + ",";
		str += "cod:" + this.cod;
		return str + "}";
	}

	public void parseJson(JSONObject json_obj) throws JSONException {
		coord = new Coord(json_obj.getJSONObject("coord"));
		sys = new Sys(json_obj.getJSONObject("sys"));
		// Only the first element of the weather array is kept; an empty array throws
		// JSONException.
		weather = new Weather(json_obj.getJSONArray("weather").getJSONObject(0));
		base = json_obj.getString("base");
		main = new Main(json_obj.getJSONObject("main"));
		wind = new Wind(json_obj.getJSONObject("wind"));
		clouds = new Clouds(json_obj.getJSONObject("clouds"));
		// dt is copied as a raw number with no conversion.
		dt = json_obj.getLong("dt");
		name = json_obj.getString("name");
		id = json_obj.getInt("id");
		cod = json_obj.getInt("cod");
	}
}
