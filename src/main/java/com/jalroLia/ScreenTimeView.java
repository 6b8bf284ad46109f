/*
 * Offers a date filter panel. An all option and three recent-day presets report at once, while a
 * custom range is picked with two date dialogs and confirmed with OK. Every report goes to the
 * listener with the constant 888, position 0, a display label and a condition string. The chosen
 * dates live only as the text of the starttime and endtime views, and OK parses them back to
 * compare.
 */
package com.jalroLia;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.cymevo.yd.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ScreenTimeView implements View.OnClickListener {

	private MyItemClickListener listener;
	private Context context;
	private TextView tv_all,tv_near3,tv_near7,tv_near30,starttime,endtime,tv_ok;
	/**
	 * Today's date, formatted once at construction; the end-date limit uses it and does not
	 * advance later.
	 */
	Date date = new Date(); 
	DateFormat format = new SimpleDateFormat("yyyy-MM-dd"); 
	String time = format.format(date);


	public ScreenTimeView(Context context) {
		this.context = context;
	}
	public void setListener(MyItemClickListener listener) {
		this.listener = listener;
	}
	public View firstView() {
		View view = LayoutInflater.from(context).inflate(R.layout.jalrolia_timeview, null);
		tv_all = (TextView) view.findViewById(R.id.tv_all);
		tv_all.setOnClickListener(this);
		tv_near3 = (TextView) view.findViewById(R.id.tv_near3);
		tv_near3.setOnClickListener(this);
		tv_near7 = (TextView) view.findViewById(R.id.tv_near7);
		tv_near7.setOnClickListener(this);
		tv_near30 = (TextView) view.findViewById(R.id.tv_near30);
		tv_near30.setOnClickListener(this);
		starttime = (TextView) view.findViewById(R.id.starttime);
		starttime.setOnClickListener(this);
		endtime = (TextView) view.findViewById(R.id.endtime);
		endtime.setOnClickListener(this);
		tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		return view;
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_all:
			listener.onItemClick(v, 888, "全部", 0, "1");
			break;
		case R.id.tv_near3:
			// datediff(day, ...) counts day boundaries crossed. A row created two calendar days
			// ago gives 2 and passes, while one from three days ago gives 3 and is excluded.
			listener.onItemClick(v, 888, "近3日", 0, "datediff(day,createdate,getdate()) < 3");
			break;
		case R.id.tv_near7:
			listener.onItemClick(v, 888, "近7日", 0, "datediff(day,createdate,getdate()) < 7");
			break;
		case R.id.tv_near30:
			listener.onItemClick(v, 888, "近30日", 0, "datediff(day,createdate,getdate()) < 30");
			break;
		case R.id.starttime:
			TimeDialog(2);
			break;
		case R.id.endtime:
			TimeDialog(1);
			break;
		case R.id.tv_ok:
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
			try {
				// A start on or after the end is refused with a toast, so a one-day range is never
				// reported. Unparseable text is caught and printed, and nothing is sent.
				if(sdf.parse(starttime.getText().toString()).getTime() >=sdf.parse(endtime.getText().toString()).getTime()){
					Toast.makeText(context, "开始时间不得大于等于结束时间",Toast.LENGTH_LONG).show();
				}else{
					listener.onItemClick(v, 888, starttime.getText().toString()+"~"+endtime.getText().toString(), 0,"createdate between '" + starttime.getText().toString()+"' and '" + endtime.getText().toString()+"'");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:break;
		}
	}

	//日期选择器
	private void TimeDialog(final int type) {
		Calendar cal = Calendar.getInstance();  
		DatePickerDialog dialog = new DatePickerDialog(context,  
				DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {  
			@Override  
			public void onDateSet(DatePicker view, int year,  
					int monthOfYear, int dayOfMonth) {
				switch(type){
				case 1:
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					try {
						// Months from DatePicker start at 0, hence the +1. An end date later than
						// today is refused, and the field keeps its previous text.
						if(sdf.parse(time).getTime() < sdf.parse(year+"-"+(monthOfYear+1)+"-"+dayOfMonth).getTime()){
							Toast.makeText(context, "结束时间不可大于当前时间",Toast.LENGTH_LONG).show();
						}else{
							endtime.setText(year+"-"+(monthOfYear+1) +"-"+dayOfMonth);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 
					break;
				// The start date is checked only on OK.
				case 2:starttime.setText(year+"-"+(monthOfYear+1) +"-"+dayOfMonth);
				break;
				}

			}  
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));  
		dialog.show();
	}
}
