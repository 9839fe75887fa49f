/*
 * Captures the current date and time as a static digit string that callers read one digit at a
 * time, and also exposes the calendar fields as floats. logic() refreshes the shared Calendar and
 * rebuilds the string, so it must run before getByFrame. The float getters read that same
 * Calendar, so they report the moment of the last logic() call, or of class loading if logic() has
 * not run yet.
 */
package cn.zg.graph.libs;

import java.util.Calendar;
import java.util.Locale;

public class zTimer {
	private static String timer = "";
	private static int Year, Mounth, Day, HourOfDay, Hour, Minute, Second, Week;
	private static int AP_PM;
	static Calendar c = Calendar.getInstance();

	public static void logic() {
		String addHourOfDay = "";
		String addHour = "";
		String addMinute = "";
		String addSecond = "";
		String addMounth = "";
		String addDay = "";

		// Changes the default locale for the whole process, not just this class, before the
		// Calendar is created.
		Locale.setDefault(Locale.JAPAN);
		c = Calendar.getInstance();
		Year = c.get(Calendar.YEAR);
		Mounth = c.get(Calendar.MONTH) + 1;// 0-11
		Day = c.get(Calendar.DAY_OF_MONTH);

		HourOfDay = c.get(Calendar.HOUR_OF_DAY);// 24小时制时的时
		Hour = c.get(Calendar.HOUR);// 12小时制时的时
		Minute = c.get(Calendar.MINUTE);
		Second = c.get(Calendar.SECOND);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so Week is 0 to 6 and always takes one digit.
		Week = (c.get(Calendar.DAY_OF_WEEK) - 1);
		AP_PM = c.get(Calendar.AM_PM);

		if (HourOfDay < 10)
			addHourOfDay = "0";
		// HOUR gives 0 at noon and midnight; that is shown as 12, which needs no zero pad.
		if (Hour == 0)
			Hour = 12;
		else if (Hour < 10)
			addHour = "0";
		if (Minute < 10)
			addMinute = "0";
		if (Second < 10)
			addSecond = "0";
		if (Day < 10)
			addDay = "0";
		if (Mounth < 10)
			addMounth = "0";

		// With a four-digit year the layout is: weekday at index 0, year 1-4, month 5-6, day 7-8,
		// 24-hour hour 9-10, 12-hour hour 11-12, minute 13-14, second 15-16 and AM_PM at 17.
		timer = "" + Week + Year + addMounth + Mounth + addDay + Day
				+ addHourOfDay + HourOfDay + addHour + Hour + addMinute
				+ Minute + addSecond + Second + AP_PM;
	}

	/**
	 * id must lie inside the string built by logic(); before the first logic() call the string is
	 * empty and substring throws.
	 */
	public static int getByFrame(int id) {
		return Integer.parseInt((timer.substring(id, id + 1)));
	}

	public static float getYear() {
		return c.get(Calendar.YEAR);
	}

	public static float getMonth() {
		return c.get(Calendar.MONTH) + 1;// 0-11
	}

	public static float getDay() {
		return c.get(Calendar.DAY_OF_MONTH);
	}

	public static float getWeek() {
		return (c.get(Calendar.DAY_OF_WEEK) - 1);
	}

	public static float getHourOfDay() {
		return c.get(Calendar.HOUR_OF_DAY);// 24小时制时的时
	}

	public static float getHour() {
		return c.get(Calendar.HOUR);// 12小时制时的时
	}

	public static float getMinute() {
		return c.get(Calendar.MINUTE);
	}

	public static float getSecond() {
		return c.get(Calendar.SECOND);
	}
}
