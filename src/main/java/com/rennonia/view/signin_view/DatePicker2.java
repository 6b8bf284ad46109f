package com.rennonia.view.signin_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;

/**
 * Month calendar: a title row with buttons for the previous and next month, the week-day names
 * and the days of the month. The month buttons only report the month they ask for (the owner
 * shows it with setDate); tapping a day reports it as "yyyy-M-d". Days DPCManager marks get the
 * DPDecor background.
 */
public class DatePicker2 extends View {

	public interface OnDatePickedListener {
		void onDatePicked(String date);
	}

	public interface OnLeftButPickedListener {
		void OnLeftButPicked(int nowYear, int nowMonth);
	}

	public interface OnRightButPickedListener {
		void OnRightButPicked(int nowYear, int nowMonth);
	}

	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private int year, month; // month 1-12
	private boolean todayDisplay = true;
	private DPDecor decor;
	private OnDatePickedListener onDatePickedListener;
	private OnLeftButPickedListener onLeftButPickedListener;
	private OnRightButPickedListener onRightButPickedListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint decorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect cell = new Rect();
	private final float density;
	private float downX, downY;

	public DatePicker2(Context context) {
		this(context, null);
	}

	public DatePicker2(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getResources().getDisplayMetrics().density;
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
	}

	/** Shows the given month (1-12). */
	public void setDate(int year, int month) {
		this.year = year;
		this.month = month;
		invalidate();
	}

	/** Whether today's day gets a highlight. */
	public void setTodayDisplay(boolean todayDisplay) {
		this.todayDisplay = todayDisplay;
		invalidate();
	}

	public void setDPDecor(DPDecor decor) {
		this.decor = decor;
		invalidate();
	}

	public void setOnDatePickedListener(OnDatePickedListener listener) {
		onDatePickedListener = listener;
	}

	public void setOnLeftButPickedListener(OnLeftButPickedListener listener) {
		onLeftButPickedListener = listener;
	}

	public void setOnRightButPickedListener(OnRightButPickedListener listener) {
		onRightButPickedListener = listener;
	}

	private int titleHeight() {
		return (int) (48 * density);
	}

	private int weekHeight() {
		return (int) (32 * density);
	}

	private int cellSize() {
		return getWidth() / 7;
	}

	/** Column of the 1st of the month, 0 = Sunday. */
	private int firstColumn() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	private int daysInMonth() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width, resolveSize(titleHeight() + weekHeight() + 6 * (width / 7), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), size = cellSize(), title = titleHeight(), week = weekHeight();
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.DKGRAY);
		paint.setTextSize(18 * density);
		float baseline = title / 2f - (paint.descent() + paint.ascent()) / 2;
		canvas.drawText(year + "年" + month + "月", w / 2f, baseline, paint);
		canvas.drawText("<", w / 8f, baseline, paint);
		canvas.drawText(">", w * 7 / 8f, baseline, paint);
		paint.setTextSize(14 * density);
		paint.setColor(Color.GRAY);
		for (int i = 0; i < 7; i++) {
			canvas.drawText(WEEK[i], size * i + size / 2f, title + week / 2f - (paint.descent() + paint.ascent()) / 2, paint);
		}
		Calendar today = Calendar.getInstance();
		boolean thisMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month;
		int first = firstColumn();
		paint.setTextSize(16 * density);
		for (int day = 1; day <= daysInMonth(); day++) {
			int pos = first + day - 1;
			int left = (pos % 7) * size, top = title + week + (pos / 7) * size;
			cell.set(left, top, left + size, top + size);
			boolean decorated = decor != null && DPCManager.getInstance().isDecorBG(year, month, day);
			if (decorated) {
				decor.drawDecorBG(canvas, cell, decorPaint);
			} else if (todayDisplay && thisMonth && today.get(Calendar.DAY_OF_MONTH) == day) {
				decorPaint.setColor(Color.LTGRAY);
				canvas.drawCircle(cell.centerX(), cell.centerY(), size / 2f, decorPaint);
			}
			paint.setColor(decorated ? Color.WHITE : Color.BLACK);
			canvas.drawText(String.valueOf(day), cell.centerX(), cell.centerY() - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			return true;
		}
		if (event.getActionMasked() != MotionEvent.ACTION_UP
				|| Math.abs(event.getX() - downX) > 20 * density || Math.abs(event.getY() - downY) > 20 * density) {
			return super.onTouchEvent(event);
		}
		float x = event.getX(), y = event.getY();
		if (y < titleHeight()) {
			if (x < getWidth() / 4f && onLeftButPickedListener != null) {
				onLeftButPickedListener.OnLeftButPicked(month == 1 ? year - 1 : year, month == 1 ? 12 : month - 1);
			} else if (x > getWidth() * 3 / 4f && onRightButPickedListener != null) {
				onRightButPickedListener.OnRightButPicked(month == 12 ? year + 1 : year, month == 12 ? 1 : month + 1);
			}
		} else if (y >= titleHeight() + weekHeight() && cellSize() > 0) {
			int pos = (int) ((y - titleHeight() - weekHeight()) / cellSize()) * 7 + Math.min(6, (int) (x / cellSize()));
			int day = pos - firstColumn() + 1;
			if (day >= 1 && day <= daysInMonth() && onDatePickedListener != null) {
				onDatePickedListener.onDatePicked(year + "-" + month + "-" + day);
			}
		}
		performClick();
		return true;
	}
}
