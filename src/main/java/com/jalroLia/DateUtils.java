package com.jalroLia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Calendar arithmetic for the week calendar. Week days are numbered 0 (Sunday) to 6 (Saturday),
 * months 1 to 12.
 */
public class DateUtils {

	public boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
		case 2:
			return isLeapyear ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		default:
			return 31;
		}
	}

	/** Week day of the month's first day. */
	public int getWeekdayOfMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/** Week day of the given day of the month, e.g. its last day. */
	public int getWeekDayOfLastMonth(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/** Weeks (calendar rows) of a month starting on dayOfWeek with daysOfMonth days. */
	public int getWeeksOfMonth(int dayOfWeek, int daysOfMonth) {
		return (dayOfWeek + daysOfMonth + 6) / 7;
	}

	/** Weeks (calendar rows) of the given month. */
	public int getWeeksOfMonth(int year, int month, int weeksOfMonth) {
		return getWeeksOfMonth(getWeekdayOfMonth(year, month), getDaysOfMonth(isLeapYear(year), month));
	}

	/** A "yyyy-M-d" date written in pattern, "yyyy-MM-dd" when pattern is null. */
	public static String stringToDateString(String date, String pattern) {
		Date d = new DateUtils().StringToDate(date, "yyyy-M-d");
		return d == null ? date : new SimpleDateFormat(pattern == null ? "yyyy-MM-dd" : pattern).format(d);
	}

	/** The date read with the pattern, null when it does not match. */
	public Date StringToDate(String date, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
