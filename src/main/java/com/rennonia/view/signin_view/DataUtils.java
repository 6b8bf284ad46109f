package com.rennonia.view.signin_view;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers for the sign-in calendar. Dates are read as "yyyy-M-d" (zero padding and a time
 * after the day are accepted, '/' may separate the parts).
 */
public class DataUtils {

	/** Today in the given pattern. */
	public static String method1(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** One field of the date, a Calendar field such as Calendar.YEAR (1) or Calendar.MONTH (2, 0-based). */
	public static int getSingleDate(String date, int field) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(parse(date));
		return calendar.get(field);
	}

	/** The date rewritten in the given pattern, or "" when it is not a date. */
	public static String getFormatDate(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).format(parse(date));
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static Date parse(String date) {
		try {
			return new SimpleDateFormat("yyyy-M-d").parse(date.trim().replace('/', '-'));
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a date: " + date, e);
		}
	}
}
