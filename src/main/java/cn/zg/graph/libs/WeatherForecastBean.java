/*
 * Turns a forecast JSON object into plain fields: parseJson reads the "city" object into a City
 * and each element of the "list" array, in order, into a Forecast. The nested parts reuse
 * WeatherCurrentBean's Coord, Main and Weather parsers. City and Forecast are inner classes, so
 * serializing the bean writes them along with their enclosing bean, which is Serializable as well.
 * The toString methods nest into one brace-delimited text and need parseJson to have filled city
 * and list first.
 */
package cn.zg.graph.libs;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherForecastBean extends WeatherBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public City city;
	public ArrayList<Forecast> list;

	class City implements Serializable {
		public int id;
		public String name;
		public String country;
		public WeatherCurrentBean.Coord coord;

		/**
		 * Each getter throws JSONException when its key is missing, so a partial city object fails
		 * the whole parse.
		 */
		public City(JSONObject json_obj) throws JSONException {
			id = json_obj.getInt("id");
			name = json_obj.getString("name");
			country = json_obj.getString("country");
			coord = new WeatherCurrentBean.Coord(json_obj.getJSONObject("coord"));
		}

		public String toString() {
			String str = "{";
			str += "id:" + this.id + ",";
			str += "name:" + this.name + ",";
			str += "country:" + this.country + ",";
			str += "coord:" + this.coord.toString();
			return str + "}";
		}
	}

	class Forecast implements Serializable {
		public long dt;
		public WeatherCurrentBean.Main main;
		public WeatherCurrentBean.Weather weather;

		public Forecast(JSONObject json_obj) throws JSONException {
			dt = json_obj.getLong("dt");
			main = new WeatherCurrentBean.Main(json_obj.getJSONObject("main"));
			// Only the first entry of the "weather" array is kept, and an empty array throws
			// JSONException.
			weather = new WeatherCurrentBean.Weather(json_obj.getJSONArray("weather").getJSONObject(0));
		}

		public String toString() {
			String str = "{";
			str += "dt:" + this.dt + ",";
			str += "main:" + this.main.toString() + ",";
			str += "weather:" + this.weather.toString();
			return str + "}";
		}
	}

	public String toString() {
		String str = "{";
		str += "city:" + this.city.toString() + ",";
		str += "list:" + this.list.toString();
		return str + "}";
	}

	public void parseJson(JSONObject json_obj) throws JSONException {
		city = new City(json_obj.getJSONObject("city"));
		list = new ArrayList<Forecast>();
		JSONArray json_list = json_obj.getJSONArray("list");
		for (int i = 0; i < json_list.length(); i++) {
			list.add(new Forecast(json_list.getJSONObject(i)));
		}
	}
}
