/*
 * Shows a one-week calendar strip that the user swipes to move a week forward or back, with a
 * title showing the selected date. The constructors compute today's year, month and week row,
 * build a DateAdapter for that week inside a GridView and place the grid in a ViewFlipper. Each
 * fling adjusts currentWeek, getCurrent rolls it into the neighbouring month when it runs past
 * either end, and a fresh grid and adapter replace the old ones with an animation. Tapping a cell
 * updates the title and notifies OnClickCallBack; completed slides notify OnTouchCallBack.
 */
package com.jalroLia;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cymevo.yd.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * @see 显示日历页面
 * 
 *
 */
public class CalendarSlide extends RelativeLayout implements GestureDetector.OnGestureListener,OnClickListener {
	// 当前日期选择的position
	private int selectPostion;
	// 返回指定日期的position
	public int getDayIndex(){
		// Position of the selected cell inside the current week's grid; it is reset to the
		// adapter's today position on every slide.
		return selectPostion;
	}
	
	public interface OnTouchCallBack {

		/**
		 * Called with true after every completed slide.
		 */
		void onfild(boolean param);

	}

	public interface OnClickCallBack {

		/**
		 * Receives the grid position of a tapped cell.
		 */
		void onclick(int index);

	}

	private GestureDetector gestureDetector;

	public CalendarSlide(Context context, AttributeSet attrs) {
		super(context, attrs);
		// initView must run before inflating and building the adapter, because the title text and
		// the DateAdapter arguments come from the date fields it fills in.
		initView();
		// 加载布局
		View.inflate(context, R.layout.act_calendar_slide, this);

		// These views exist only after the inflate above, so every lookup has to follow it.
		tvDate = (TextView) findViewById(R.id.tv_date);
		txtAdd = (TextView) findViewById(R.id.txt_calendar_add);

		// 加载顶部天数信息
		day_sun = (ImageView) findViewById(R.id.day_sun);
		day_mon = (ImageView) findViewById(R.id.day_mon);
		day_tue = (ImageView) findViewById(R.id.day_tue);
		day_wed = (ImageView) findViewById(R.id.day_wed);
		day_thr = (ImageView) findViewById(R.id.day_thr);
		day_fri = (ImageView) findViewById(R.id.day_fri);
		day_sat = (ImageView) findViewById(R.id.day_sat);

		tvDate.setText(DateUtils.stringToDateString(year_c + "-" + month_c + "-" + day_c, null));
		gestureDetector = new GestureDetector(this);
		viewFlipper = (ViewFlipper) findViewById(R.id.flipper1);

		// selectPostion is still 0 at this point; the last argument is true only when the shown
		// week is the month's first row.
		dateAdapter = new DateAdapter(getContext(), getResources(), currentYear, currentMonth, currentWeek, currentNum,
				selectPostion, currentWeek == 1 ? true : false);// 获取日历控件对象

		// Creates gridView, so it must come before setAdapter and addView below.
		addGridView();// 添加GridView

		dayNumbers = dateAdapter.getDayNumbers();
		dateAdapter.setDayStatus(dayStatus);
		gridView.setAdapter(dateAdapter);
		// The initial selection is whatever position the adapter reports for today.
		selectPostion = dateAdapter.getTodayPosition();
		gridView.setSelection(selectPostion);
		viewFlipper.addView(gridView, 0);
	}

	private DateUtils dateUtils;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private int week_c = 0;
	private int week_num = 0;
	private String currentDate = "";
	// 得到某年的某月的天数且这月的天数是
	private int daysOfMonth = 0;
	// 具体某一天是星期几
	private int dayOfWeek = 0;
	// 一个月的行数
	private int weeksOfMonth = 0;

	/**
	 * Set by getCalendar for the year passed there; getLastDayOfWeek reuses it for whatever year
	 * it is given.
	 */
	private boolean isLeapyear = false;
	// 根据星期记录当前日期在GridView中的位置
	private int currentWeek = 0;
	// 根据月份记录当前日期在GridView中的位置
	private int currentNum = 0;

	// 当前的年月
	private int currentMonth;
	private int currentYear;
	// 日期列表
	private String[] dayNumbers = new String[7];
	// 日期标记信息存储
	private String[] dayStatus = new String[7];
	private int currentDay;
	private DateAdapter dateAdapter;
	private ViewFlipper viewFlipper = null;
	private GridView gridView = null;
	private TextView tvDate;
	private TextView txtAdd;
	/**
	 * 是否显示添加按钮
	 */
	private boolean isShowAdd = false;

	/**
	 * Both callbacks may stay null; every call site checks before invoking them.
	 */
	private OnTouchCallBack callBack;
	private OnClickCallBack callBack2;

	private ImageView day_sun;
	private ImageView day_mon;
	private ImageView day_tue;
	private ImageView day_wed;
	private ImageView day_thr;
	private ImageView day_fri;
	private ImageView day_sat;

	/**
	 * Delegates to the two-argument constructor, which already ran initView; the extra call
	 * recomputes the date fields without rebuilding the adapter.
	 */
	public CalendarSlide(Context context) {
		this(context, null);
		initView();
	}

	// 初始化数据
	private void initView() {
		// sdf gives an unpadded year-month-day string, which is split on the dash to read year,
		// month and day as integers.
		Date date = new Date();
		currentDate = sdf.format(date); // 当期日期
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		currentYear = year_c;
		currentMonth = month_c;
		currentDay = day_c;
		dateUtils = new DateUtils();
		// Fills daysOfMonth and dayOfWeek for today's month, which the week arithmetic below
		// needs.
		this.getCalendar(year_c, month_c);
		week_num = dateUtils.getWeeksOfMonth(dayOfWeek, daysOfMonth);
		currentNum = week_num;
		// Finds today's week row, where the first row holds 7 - dayOfWeek days. With dayOfWeek 3,
		// day 4 is week 1; day 11 gives (11 - 4) % 7 == 0, so 7 / 7 + 1 = 2; day 10 gives 6 / 7 +
		// 2 = 2. When dayOfWeek is 7, day 14 gives 14 / 7 + 1 = 3.
		if (dayOfWeek == 7) {
			week_c = day_c / 7 + 1;
		}
		// 第一周
		else if (day_c <= 7 - dayOfWeek) {
			week_c = 1;
		}
		// 第二周开始
		else if ((day_c - (7 - dayOfWeek)) % 7 == 0) {
			week_c = (day_c - (7 - dayOfWeek)) / 7 + 1;
		}
		else {
			week_c = (day_c - (7 - dayOfWeek)) / 7 + 2;
		}
		currentWeek = week_c;
		// If today sits in the month's last row and that month's last day is not 6, this rollover
		// makes the view start at week 1 of the next month.
		getCurrent();
	}

	private void addGridView() {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		gridView = new GridView(getContext());
		// One column per day of the week.
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.CENTER_VERTICAL);
		// 去除gridView边框
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		// Forwards grid touches to the gesture detector so flings over the cells reach onFling;
		// the detector's return value decides whether the grid consumes the touch.
		gridView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return CalendarSlide.this.gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

				// Records the tapped position and highlights it. It then rebuilds the title from
				// the adapter's year and month for that position plus the day number, and finally
				// tells callBack2.
				selectPostion = position;
				dateAdapter.setSeclection(position);
				dateAdapter.notifyDataSetChanged();
				String scheduleDay = DateUtils
						.stringToDateString(dateAdapter.getCurrentYear(selectPostion) + "-"
								+ dateAdapter.getCurrentMonth(selectPostion) + "-" + dayNumbers[position], null);
				tvDate.setText(scheduleDay);
				setCalendarAddVisibility(scheduleDay);
				if (null != callBack2) {
					callBack2.onclick(position);
				}
			}
		});
		gridView.setLayoutParams(params);
	}

	/**
	 * 获取选择后的日期
	 * 
	 */
	public String getDate(int localPosition) {
		// localPosition must be a valid index into dayNumbers from the current adapter.
		String scheduleDay = DateUtils
				.stringToDateString(dateAdapter.getCurrentYear(localPosition) + "-"
						+ dateAdapter.getCurrentMonth(localPosition) + "-" + dayNumbers[localPosition], null);
		return scheduleDay;
	}

	/**
	 * 根据外传条件显示隐藏 新建按钮
	 * 
	 * @param isvi
	 */
	public void setAddVisiti(boolean isvi) {
		// GONE rather than INVISIBLE, so a hidden button takes no layout space.
		txtAdd.setVisibility(isvi ? View.VISIBLE : View.GONE);
	}

	public void TouchListener(OnTouchCallBack callBack) {
		this.callBack = callBack;
	}

	public void ClickListener(OnClickCallBack callBack) {
		this.callBack2 = callBack;
	}

	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");

	/**
	 * 判断每月的天数和第一天的星期
	 * 
	 * @param month
	 */
	public void getCalendar(int year, int month) {
		// Writes isLeapyear, daysOfMonth and dayOfWeek as shared state; initView reads the last
		// two right after calling this.
		isLeapyear = dateUtils.isLeapYear(year); // 是否为闰年
		daysOfMonth = dateUtils.getDaysOfMonth(isLeapyear, month); // 某月的总天数
		dayOfWeek = dateUtils.getWeekdayOfMonth(year, month); // 某月第一天为星期几
	}

	/**
	 * 处理周控件切换
	 */
	public void getCurrent() {
		// Normalises currentWeek after a slide. Example with currentNum 5: week 6 moves to the
		// next month's week 1, and week 5 does the same unless the month's last day is 6. Week 0
		// moves to the previous month and lands on its last row, or the row before when that
		// month's last day is not 6. December rolls to January of the next year, and January back
		// to December.
		if (currentWeek > currentNum) {
			if (currentMonth + 1 <= 12) {
				currentMonth++;
			} else {
				currentMonth = 1;
				currentYear++;
			}
			currentWeek = 1;
			currentNum = dateUtils.getWeeksOfMonth(currentYear, currentMonth, weeksOfMonth);
		} else if (currentWeek == currentNum) {
			// When the last day is not 6, the final row is treated as the next month's first week,
			// so it is skipped here.
			int lastday = getLastDayOfWeek(currentYear, currentMonth);
			if (lastday != 6) {
				if (currentMonth + 1 <= 12) {
					currentMonth++;
				} else {
					currentMonth = 1;
					currentYear++;
				}
				currentWeek = 1;
				currentNum = dateUtils.getWeeksOfMonth(currentYear, currentMonth, weeksOfMonth);
			}
		} else if (currentWeek < 1) {
			if (currentMonth - 1 >= 1) {
				currentMonth--;
			} else {
				currentMonth = 12;
				currentYear--;
			}
			currentNum = dateUtils.getWeeksOfMonth(currentYear, currentMonth, weeksOfMonth);
			// Mirrors the rule above: a shared final row belongs to the next month, so stepping
			// back lands one row earlier.
			currentWeek = getLastDayOfWeek(currentYear, currentMonth) == 6 ? currentNum : currentNum - 1;
		}
	}

	/**
	 * 获取指定年月当中最后一天是星期几
	 * 
	 * @param month
	 */
	public int getLastDayOfWeek(int year, int month) {
		// The day count uses isLeapyear from the last getCalendar call rather than from the year
		// argument.
		int days = dateUtils.getDaysOfMonth(isLeapyear, month);
		return dateUtils.getWeekDayOfLastMonth(year, month, days);
	}

	/**
	 * 设置顶部天数信息
	 * 
	 * @param dayList
	 */
	public void setBusyDay(String[] dayList) {
		// Indexes 0 to 6 map to the Sunday through Saturday icons; "1" hides an icon and any other
		// value shows it. A null array is ignored, entries past index 6 are skipped, and a null
		// element throws NullPointerException.
		if (null != dayList) {
			for (int i = 0; i < dayList.length; i++) {
				switch (i) {
				case 0:
					day_sun.setVisibility(dayList[i].equals("1") ? View.GONE : View.VISIBLE);
					break;

				case 1:
					day_mon.setVisibility(dayList[i].equals("1") ? View.GONE : View.VISIBLE);
					break;
				case 2:
					day_tue.setVisibility(dayList[i].equals("1") ? View.GONE : View.VISIBLE);
					break;

				case 3:
					day_wed.setVisibility(dayList[i].equals("1") ? View.GONE : View.VISIBLE);
					break;

				case 4:
					day_thr.setVisibility(dayList[i].equals("1") ? View.GONE : View.VISIBLE);
					break;
				case 5:
					day_fri.setVisibility(dayList[i].equals("1") ? View.GONE : View.VISIBLE);
					break;

				case 6:
					day_sat.setVisibility(dayList[i].equals("1") ? View.GONE : View.VISIBLE);
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * 获取当前选择的日期
	 */
	public String getSelectDate() {
		// Returns the title text, so the value reflects the last tap or slide.
		return tvDate.getText().toString();
	}

	/**
	 * 设置日期的状态
	 * 
	 * @param dayStatus
	 */
	public void setDayStatus(String[] dayStatus) {
		// Stored so each later slide can pass the same status array to its new adapter.
		this.dayStatus = dayStatus;
		dateAdapter.setDayStatus(dayStatus);
		dateAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置新建日期监听 方法
	 * 
	 * @param calendarAddlistener
	 */
	public void setOnCalendarAddListener(OnClickListener calendarAddlistener) {
		txtAdd.setOnClickListener(calendarAddlistener);
	}

	/**
	 * 从字符串设置新建按钮的名称
	 * 
	 * @param addname
	 */
	public void setCalendarAddName(String addname) {
		txtAdd.setText(addname);
	}

	/**
	 * 从id中设置 新建按钮的名称
	 * 
	 * @param addnameId
	 */
	public void setCalendarAddName(int addnameId) {
		txtAdd.setText(addnameId);
	}

	/**
	 * 设置是否显示新建日程控件
	 * 
	 * @param date
	 *            当前选择的日期
	 */
	public void setCalendarAddVisibility(String date) {
		if (isShowAdd) {
			dateUtils.StringToDate(date, "yyyy-MM-dd");
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling counts only after more than 20 pixels of horizontal travel: leftward moves to
		// the next week and rightward to the previous one, and returning true consumes the
		// gesture.
		if (e1.getX() - e2.getX() > 20 && Math.abs(velocityX) > 0) {
			slideToLeft();
			return true;
		} else if (e1.getX() - e2.getX() < -20 && Math.abs(velocityX) > 0) {
			slideToRight();
			return true;
		}
		return false;
	}

	/**
	 * 
	 * 效果为向左滑动，从右到左
	 */
	private void slideToLeft() {
		// The selection resets to the today position reported by the outgoing adapter before that
		// adapter is replaced, and the new week starts with that position selected.
		selectPostion = dateAdapter.getTodayPosition();
		addGridView();
		// Steps forward one week; getCurrent may then roll into the next month.
		currentWeek += 1;
		getCurrent();
		dateAdapter = new DateAdapter(getContext(), getResources(), currentYear, currentMonth, currentWeek, currentNum,
				selectPostion, currentWeek == 1 ? true : false);
		dayNumbers = dateAdapter.getDayNumbers();
		dateAdapter.setDayStatus(dayStatus);
		gridView.setAdapter(dateAdapter);
		String scheduleDay = DateUtils.stringToDateString(dateAdapter.getCurrentYear(selectPostion) + "-"
				+ dateAdapter.getCurrentMonth(selectPostion) + "-" + dayNumbers[selectPostion], null);
		tvDate.setText(scheduleDay);
		setCalendarAddVisibility(scheduleDay);
		// The new grid goes in at index 1 behind the current one; showNext animates to it, and
		// removeViewAt(0) drops the old grid, leaving a single child.
		viewFlipper.addView(gridView, 0 + 1);

		dateAdapter.setSeclection(selectPostion);

		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.calendar_push_left_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.calendar_push_left_out));
		viewFlipper.showNext();
		viewFlipper.removeViewAt(0);
		// callBack hears only about completed slides.
		if (null != callBack) {
			callBack.onfild(true);
		}
	}

	/**
	 * 向右滑动的效果和向左滑动的效果正好相反
	 */
	private void slideToRight() {
		selectPostion = dateAdapter.getTodayPosition();
		addGridView();
		// Same steps as slideToLeft but one week back. With two children, showPrevious also
		// reaches index 1, after which the old grid at index 0 is removed.
		currentWeek = currentWeek - 1;
		getCurrent();
		dateAdapter = new DateAdapter(getContext(), getResources(), currentYear, currentMonth, currentWeek, currentNum,
				selectPostion, currentWeek == 1 ? true : false);
		dayNumbers = dateAdapter.getDayNumbers();
		dateAdapter.setDayStatus(dayStatus);
		gridView.setAdapter(dateAdapter);
		String scheduleDay = DateUtils.stringToDateString(dateAdapter.getCurrentYear(selectPostion) + "-"
				+ dateAdapter.getCurrentMonth(selectPostion) + "-" + dayNumbers[selectPostion], null);
		tvDate.setText(scheduleDay);
		setCalendarAddVisibility(scheduleDay);
		viewFlipper.addView(gridView, 0 + 1);

		dateAdapter.setSeclection(selectPostion);

		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.calendar_push_right_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.calendar_push_right_out));
		viewFlipper.showPrevious();
		viewFlipper.removeViewAt(0);
		if (null != callBack) {
			callBack.onfild(true);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Always returns true so this view keeps receiving the rest of a gesture after its down
		// event.
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onClick(View v) {
	}
}
