/*
 * Shows a dialog with date and time pickers and hands the chosen value back as text through
 * OnChooseTimeHandle. The fields mYear to mSecond hold the current choice: they start at the
 * present moment, can be preset from a string with SetTime, and are updated by the pickers.
 * updateDisplay formats them into the dialog's text view, which the confirm button returns; the
 * clear button calls back with "". When HasTime is false the time picker is hidden and only the
 * date part is shown.
 */
package com.rennonia.base.viewitems;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cymevo.yd.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ChooseTime {

	private Context context;
	private TimePicker tp;
	private DatePicker dp;
	private TextView tv;

	/**
	 * These patterns match the text updateDisplay writes, so a value handed to the listener can be
	 * passed back to SetTime.
	 */
	private static final String DATA = "yyyy-MM-dd";
	private static final String DATATIME = "yyyy-MM-dd HH:mm:ss";

	private int mYear, mMonth, mDay ,mHour, mMinute, mSecond;
	
	public OnChooseTimeHandle mListener = null;
	
	/**
	 * Created without a Looper, so it binds to the thread that constructs this object; that thread
	 * must have a Looper, and it is where setTime runs.
	 */
	private Handler handler = new Handler() ; 
	
	/**
	 * A successful SetTime sets this flag; while it is true, the picker listeners refresh the text
	 * without changing the fields. GetTime clears it once the pickers are set up.
	 */
	private boolean SetTime = false;
	
	/**
	 * 是否显示具体时间
	 */
	private boolean HasTime = true;

	public interface OnChooseTimeHandle {
		/**
		 * 返回选择的时间
		 * 
		 * @param time
		 */
		public void OnComeBackTime(String time);
	}

	public ChooseTime(Context context,boolean HasTime) {
		this.context = context;
		this.HasTime = HasTime;
		getTime(Calendar.getInstance());
	}
	public ChooseTime(Context context) {
		this.context = context;
		getTime(Calendar.getInstance());
	}

	public void setOnChooseTimeHandle(OnChooseTimeHandle mListener) {
		this.mListener = mListener;
	}

	/**
	 * The string must match the pattern that HasTime selects. An unparsable string resets the
	 * fields to now, and null or empty input leaves them unchanged.
	 */
	public void SetTime(String Times) {
		System.out.println(Times);
		if (!TextUtils.isEmpty(Times)) {
			try {
				SimpleDateFormat s = new SimpleDateFormat(HasTime?DATATIME : DATA);
				long time = s.parse(Times).getTime();
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(time);
				getTime(c);
				SetTime = true;
			} catch (ParseException e) {				
				getTime(Calendar.getInstance());
				e.printStackTrace();
			}
		}

	}

	public void getTime(Calendar c) {
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		// Without time, hour, minute and second are not read from the calendar.
		if(HasTime){
			mHour = c.get(Calendar.HOUR_OF_DAY);
			mMinute = c.get(Calendar.MINUTE);
			mSecond = c.get(Calendar.SECOND);	
		}

	}
	
	
	
	public void show() {
		View mView = (View) LayoutInflater.from(context).inflate(
				R.layout.myview_alertdialog_search, null);

		// Each call builds a new Dialog and view, and tv, dp and tp are repointed at the newest
		// one.
		final Dialog mDialog = new Dialog(context, R.style.dialog); // 创建Dialog并设置样式主题
		mDialog.setContentView(mView);
		mDialog.show();

		TextView mTextView = (TextView) mView.findViewById(R.id.title);
		mTextView.setText("选择时间");

		// 下面在这里添加中间的弹出窗口布局
		LinearLayout mLayout = (LinearLayout) mView.findViewById(R.id.bodyVG);
		mLayout.removeAllViews();

		View mView02 = LayoutInflater.from(context).inflate(
				R.layout.myview_alertdialog_choosetime, null);

		tv = (TextView) mView02.findViewById(R.id.choosetime_showTime);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0, 0, 3);

		mLayout.addView(mView02, layoutParams);

		// Refreshes the text every second until the dialog is dismissed; only one loop runs at
		// a time.
		handler.removeCallbacks(setTime);
		handler.postDelayed(setTime, 0);
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				handler.removeCallbacks(setTime);
			}
		});
		
		GetTime(mView02);

		Button mButtonOK = (Button) mView.findViewById(R.id.okbut);
		mButtonOK.setText("确定");
		mButtonOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is refreshed before it is read, so the returned value reflects the
				// fields at the moment of confirming; with no listener the dialog just closes.
				if (mListener != null) {
					updateDisplay();
					mListener.OnComeBackTime(tv.getText().toString());
				}
				mDialog.cancel();
			}
		});

		Button mButtonCancel = (Button) mView.findViewById(R.id.cancelbut);
		mButtonCancel.setText("清空");
		mButtonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.OnComeBackTime("");
				}
				mDialog.cancel();
			}
		});

	}

	Runnable setTime = new Runnable() {

		@Override
		public void run() {
			updateDisplay();
			// Re-posting after each update is what keeps the loop going.
			handler.postDelayed(setTime, 1000);
		}
	};

	private void GetTime(View v) {

		dp = (DatePicker) v.findViewById(R.id.choosetime_dPicker);
		tp = (TimePicker) v.findViewById(R.id.choosetime_tPicker);
		
		tp.setIs24HourView(true);
		// The picker gets its values before any listener is attached, so these calls do not feed
		// back into the fields.
		tp.setCurrentHour(mHour);
		tp.setCurrentMinute(mMinute);
		
		if(!HasTime){
			tp.setVisibility(View.GONE);
		}
		// init sets the starting date and registers the change listener in a single call.
		dp.init(mYear, mMonth, mDay, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				
				if(!SetTime){
					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;
				}
				updateDisplay();

			}
		});
		tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				
				if(!SetTime){
					mHour = hourOfDay;
					mMinute = minute;
				}
				updateDisplay();

			}
		});
		
		SetTime = false;

	}

	private void updateDisplay() {
		// The month is stored zero-based as Calendar gives it, so one is added for display.
		if(HasTime){
			tv.setText(new StringBuilder()
			        .append(mYear).append("-")
			        .append(format(mMonth + 1)).append("-")
			        .append(format(mDay)).append(" ")
					.append(format(mHour)).append(":")
					.append(format(mMinute)).append(":")
					.append(format(mSecond)));			
		}else{
			tv.setText(new StringBuilder()
		        .append(mYear).append("-")
		        .append(format(mMonth + 1)).append("-")
		        .append(format(mDay)));
		}
		
	}

	/**
	 * Pads single-digit values to two characters: 7 becomes "07", and 12 stays "12".
	 */
	private String format(int x) {
		String s = "" + x;
		if (s.length() == 1)
			s = "0" + s;
		return s;

	}

}
