package com.jalroLia;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * One week (Sunday to Saturday) of the week calendar. The cells of the month's first week that
 * fall before the 1st, and any after its last day, belong to the neighbouring months. The
 * selected cell is circled, today is red, and a day whose status is "1" gets a dot.
 */
public class DateAdapter extends BaseAdapter {
	private final Context context;
	private final Resources res;
	private final String[] dayNumbers = new String[7];
	private final int[] years = new int[7];
	private final int[] months = new int[7];
	private String[] dayStatus = new String[7];
	private int clickTemp;
	private int todayPosition = -1;

	/**
	 * @param week           the week of the month, from 1
	 * @param weeksOfMonth   weeks the month spans
	 * @param selectPosition the cell (0-6) selected when today is not in this week
	 * @param isStart        whether this is the month's first week
	 */
	public DateAdapter(Context context, Resources res, int year, int month, int week, int weeksOfMonth,
			int selectPosition, boolean isStart) {
		this.context = context;
		this.res = res;
		DateUtils du = new DateUtils();
		int first = du.getWeekdayOfMonth(year, month);
		int days = du.getDaysOfMonth(du.isLeapYear(year), month);
		int prevYear = month == 1 ? year - 1 : year, prevMonth = month == 1 ? 12 : month - 1;
		int nextYear = month == 12 ? year + 1 : year, nextMonth = month == 12 ? 1 : month + 1;
		Calendar today = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			int day = (week - 1) * 7 + i - first + 1;
			if (isStart && day < 1) {
				years[i] = prevYear;
				months[i] = prevMonth;
				day += du.getDaysOfMonth(du.isLeapYear(prevYear), prevMonth);
			} else if (day > days) {
				years[i] = nextYear;
				months[i] = nextMonth;
				day -= days;
			} else {
				years[i] = year;
				months[i] = month;
			}
			dayNumbers[i] = String.valueOf(day);
			if (years[i] == today.get(Calendar.YEAR) && months[i] == today.get(Calendar.MONTH) + 1
					&& day == today.get(Calendar.DAY_OF_MONTH)) {
				todayPosition = i;
			}
		}
		clickTemp = todayPosition >= 0 ? todayPosition : selectPosition;
	}

	public String[] getDayNumbers() {
		return dayNumbers;
	}

	public void setDayStatus(String[] dayStatus) {
		this.dayStatus = dayStatus;
	}

	/** The selected cell; it starts on today when today is in this week. */
	public int getTodayPosition() {
		return clickTemp;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	public int getCurrentYear(int position) {
		return years[position];
	}

	public int getCurrentMonth(int position) {
		return months[position];
	}

	@Override
	public int getCount() {
		return 7;
	}

	@Override
	public Object getItem(int position) {
		return dayNumbers[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, res.getDisplayMetrics());
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView day = new TextView(context);
		day.setGravity(Gravity.CENTER);
		day.setText(dayNumbers[position]);
		if (position == clickTemp) {
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(Color.rgb(0xf2, 0x5b, 0x4b));
			day.setBackgroundDrawable(circle);
			day.setTextColor(Color.WHITE);
		} else {
			day.setTextColor(position == todayPosition ? Color.rgb(0xf2, 0x5b, 0x4b) : Color.DKGRAY);
		}
		cell.addView(day, new LinearLayout.LayoutParams(size, size));
		TextView dot = new TextView(context);
		dot.setGravity(Gravity.CENTER);
		dot.setTextColor(Color.rgb(0xf2, 0x5b, 0x4b));
		dot.setText(dayStatus != null && position < dayStatus.length && "1".equals(dayStatus[position]) ? "•" : "");
		cell.addView(dot);
		return cell;
	}
}
