/*
 * Shows a shop's bookable half-hour slots for the day picked on a calendar, and lets the user
 * pick, add or delete them. onCreate reads the type and shopID extras and wires the callbacks.
 * getShopData downloads the shop row, stores its open-day flags and business hours, then calls
 * getServiceData. getServiceData rebuilds appointmentList and installs the grid adapter through
 * setmyAdapter. Adds and deletes go through UploadToServer and finish in uploadResponse, which
 * edits appointmentList using the shared myBean and index.
 */
package com.jalroLia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.pellaDex.utils.BitmapShowUtils;
import com.pellaDex.utils.constant.C;
import com.cymevo.yd.R;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShopServiceTimeSetActivity extends Activity implements UploadDataIf{


	/**
	 * One flag per calendar day, taken from the shop's comma-separated businessDay field and
	 * indexed by the calendar's day index; an entry of 0 marks a busy day. It stays null until the
	 * shop download returns, and getServiceData does nothing while it is null.
	 */
	String[] dayList;
	private GridView gridView;
	private TextView tv_ok;
	private String shopID="";
	/**
	 * Slot chosen in the grid or last submitted through the add dialog; the confirm button refuses
	 * to finish while it is null, and uploadResponse appends it to the list after a successful
	 * add.
	 */
	private AppointmentBean myBean;
	private AppointmentAdapter adapter ;
	private UploadToServer uts;
	/**
	 * Slots shown in the grid; the adapter reads this list directly, so every change must be
	 * followed by notifyDataSetChanged.
	 */
	private List<AppointmentBean> appointmentList=new ArrayList<AppointmentBean>();
	private String type="";
	/**
	 * Position of the slot whose delete was last sent; uploadResponse removes that position when
	 * the delete succeeds.
	 */
	private int index=0; 
	private ImageView backImg;
	
	/**
	 * Business hours as H:mm text, set to 9:00 and 18:00 when the shop leaves them empty.
	 */
	private String startTime="";
	private String endTime="";
	/**
	 * Captured once when the activity is built, so "today" and "now" in getServiceData refer to
	 * that moment rather than to the time of each tap.
	 */
	Date date=new Date();
	/**
	 * Shared H:mm parser; times of day are compared by parsing both sides with it, which puts them
	 * on the same day so their millisecond values order correctly.
	 */
	DateFormat format =new   SimpleDateFormat("HH:mm");   
	String time=format.format(date);
	/**
	 * When true, the next slot-building loop begins at the start time; the loop clears it after
	 * its first pass, and the calendar callbacks set it again before each rebuild.
	 */
	boolean gettime=true;
	private TargetManager targetManager;
	private CalendarSlide calendar;
	private BitmapShowUtils bitmapShowUtils;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jalrolia_servicetime_set);
		bitmapShowUtils = new BitmapShowUtils(this);
		targetManager = new TargetManager();
		this.uts=new UploadToServer(this,this);
		
		backImg = (ImageView) this.findViewById(R.id.backImg);
		backImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		calendar = (CalendarSlide) this.findViewById(R.id.Calendar);
		gridView=(GridView) this.findViewById(R.id.gridView);
		tv_ok=(TextView) this.findViewById(R.id.tv_ok);
		
		tv_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(myBean==null){
					Toast.makeText(ShopServiceTimeSetActivity.this, "请选择预约时间", 1).show();
				}else{
					// The chosen slot is serialized with Gson and handed back under the json
					// extra, including the selected date stamped on it when it was tapped.
					Type type=new TypeToken<AppointmentBean>() {}.getType();
					String json = new Gson().toJson(myBean,type);
					setResult(Activity.RESULT_OK,new Intent().putExtra("json", json));
					finish();
				}
				
			}
		});
		calendar.TouchListener(new CalendarSlide.OnTouchCallBack() {
			
			@Override
			public void onfild(boolean touch) {
				if(touch){
					gettime=true;
					getServiceData(calendar.getDayIndex());
				}
				
			}
		});
		calendar.setOnCalendarAddListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showAddDialog();
			}
		});
		calendar.ClickListener(new CalendarSlide.OnClickCallBack() {
			
			@Override
			public void onclick(int index) {
				gettime=true;
				getServiceData(index);
				
			}
		});
		
		// The type extra picks the mode. With "2" the confirm button is shown and
		// setAddVisiti(false) is called; with "1" grid taps delete slots; any other value lets
		// taps select slots but shows no confirm button.
		type=getIntent().getStringExtra("type");
		shopID=getIntent().getStringExtra("shopID");
		
		if(type.equals("2")){
			tv_ok.setVisibility(View.VISIBLE);
			calendar.setAddVisiti(false);
		}
		getShopData();
	}
	
	private void getShopData(){
		
		DownloadFromServerThird mDownloadFromServerThird = new DownloadFromServerThird(this, new DownloadDataIf() {
			
			@Override
			public void downloadResponse(List<SaveDatafieldsValue> DownLoadResultlist, String target) {
				if(target.equals("Shop")){
					if(DownLoadResultlist!=null && DownLoadResultlist.size()>0){
						String businessTime=DownLoadResultlist.get(0).GetFieldValue("businessTime");
						String businessDay=DownLoadResultlist.get(0).GetFieldValue("businessDay");
						String businessEndTime=DownLoadResultlist.get(0).GetFieldValue("businessEndTime");
						
						// The day flags are stored before the hours are set; for example a
						// businessDay of 1,1,0 gives three flags, and getServiceData then tests
						// dayList at the calendar's day index.
						dayList=businessDay.split(",");
						calendar.setBusyDay(dayList);
						
						startTime=TextUtils.isEmpty(businessTime)?"9:00":businessTime;
						endTime=TextUtils.isEmpty(businessEndTime)?"18:00":businessEndTime;
						
						getServiceData(calendar.getDayIndex());
					}
				}
			}
		});
		// The query filter reaches the download through the shared static C.key.condition, so it
		// must be set before downloadStart.
		C.key.condition="Id ="+shopID ;
		mDownloadFromServerThird.downloadStart("Shop",C.key.condition, "Shop");
		
	}
	

	private void showAddDialog(){
		final Dialog d=new Dialog(ShopServiceTimeSetActivity.this, R.style.MyDialogStyle);
		View vv=LayoutInflater.from(this).inflate(R.layout.jalrolia_appointment_dialog, null);
		final TextView tv_chooseTime=(TextView) vv.findViewById(R.id.tv_chooseTime);
		tv_chooseTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final Calendar cal=Calendar.getInstance();
				
				TimePickerDialog dialog=new TimePickerDialog(ShopServiceTimeSetActivity.this, TimePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						
						try {
							// Accepts the picked time only inside the business hours, both ends
							// included: with 9:00 to 18:00, 18:00 passes and 18:1 is rejected. The
							// text is built without zero padding, so hour 9 and minute 5 become
							// 9:5.
							if(format.parse(startTime).getTime()<=format.parse(hourOfDay+":"+minute).getTime() && format.parse(endTime).getTime()>=format.parse(hourOfDay+":"+minute).getTime()){
								tv_chooseTime.setText(hourOfDay+":"+minute);
							}else{
								Toast.makeText(ShopServiceTimeSetActivity.this, "选择的时间必须在店铺设置的营业时间内", 1).show();
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true);
				dialog.show();
			}
		});
		
		final EditText edt_write=(EditText) vv.findViewById(R.id.edt_write);
		TextView tv_ok=(TextView) vv.findViewById(R.id.tv_ok);
		
		tv_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both a time and a party size are required before a bean is built or anything is
				// sent.
				if(TextUtils.isEmpty(tv_chooseTime.getText().toString())){
					Toast.makeText(ShopServiceTimeSetActivity.this, "请选择预约时间", 1).show();
				}else{
					if(TextUtils.isEmpty(edt_write.getText().toString())){
						Toast.makeText(ShopServiceTimeSetActivity.this, "请填写预约人数", 1).show();
					}else{
						myBean=new AppointmentBean();
						myBean.setAppointmentPeople(edt_write.getText().toString());//预约人数
						myBean.setAppointmentTime(tv_chooseTime.getText().toString());//预约时间
						myBean.setPresentTime(calendar.getSelectDate());//预约日期
						myBean.setShopID(shopID);//店铺ID
						String formName="ShopAppointmentTime";
						String showType="newForm";
						String errorMsg="数据提交中...";
						int errorCode=0;
						
						// Field names and values are parallel arrays, so their order must match
						// pair by pair.
						String mod[]={"shopID","presentTime","appointmentPeople","appointmentTime"};
						String modValue[]={shopID,calendar.getSelectDate(),edt_write.getText().toString(),tv_chooseTime.getText().toString()};
						List<String> modTemp=Arrays.asList(mod); 
						List<String> s=Arrays.asList(modValue); 
						// The dialog closes as soon as the upload starts. The slot only appears in
						// the grid once uploadResponse sees a successful add, and it does so
						// through the myBean set just above.
						uts.uploadStart(formName, "Id", "",
								showType, modTemp, s, "add",errorMsg,errorCode);
						d.dismiss();
					}
				}
			}
		});
		
		d.setCanceledOnTouchOutside(true);
		d.setContentView(vv);
		d.show();
	}
	
	
	
	
	private void getServiceData(int dec){
		// Clearing and notifying first empties the grid even when the method returns early below,
		// so a past, closed or busy day shows no stale slots.
		appointmentList.clear();
		
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		
		if(dayList==null){
			return;
		}
		if(Integer.parseInt(dayList[dec])!=0){
			//get到的营业时间;
			String sTime=startTime;
			DateFormat mat =new   SimpleDateFormat("yyyy-MM-dd");   
			try {
				
				
				// Dates are compared at day precision by formatting and reparsing as yyyy-MM-dd. A
				// past day leaves the list empty. For today, a current time past closing also
				// leaves it empty, and a current time after opening moves the start to now, for
				// example 16:05 with hours 9:00 to 18:00. Parse errors are only logged, and the
				// build continues with the business start time.
				if(mat.parse(mat.format(date)).getTime()>mat.parse(calendar.getSelectDate()).getTime()){
					//点击以前时间 不执行操作
					return ;
				}else if(mat.parse(mat.format(date)).getTime()==mat.parse(calendar.getSelectDate()).getTime()){
					//点击当前时间 取系统时间 4点5分  
					if(format.parse(format.format(date)).getTime()>format.parse(endTime).getTime()){
						//已过营业结束时间 不显示可预约时间
						return ;
					}
					if(format.parse(format.format(date)).getTime()>format.parse(startTime).getTime()){
						//4点5分大于 9：00 那么取当前时间
						sTime=format.format(date);//获取当天时间
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			
			
			
			//营业开始时间；
			String stimes[]=sTime.split(":");
			//营业停止时间；
			String otimes[]=endTime.split(":");
			
			
			// Builds slots from the start hour up to the end hour, never past 23. The first pass
			// adds both :00 and :30 when the start minute is 00, else only :30. Later passes add
			// both. At the end hour only :00 is added when its minutes are under 30, else both.
			// With 9:00 to 18:00 this gives 9:00, 9:30 through 17:30, then 18:00: nineteen slots.
			// A start of 16:05 begins at 16:30.
			for(int i=2;i<24 && i<=Integer.parseInt(otimes[0]);i++){
				AppointmentBean appo1=new AppointmentBean();
				AppointmentBean appo2=new AppointmentBean();
				if(gettime){
					if(Integer.parseInt(stimes[0])>=i){
						int ttime=Integer.parseInt(stimes[0]);
						// Assigning the loop variable skips the hours before opening; the loop's
						// increment then continues from the hour after the start.
						i=ttime;
						//整点时从整点开始，否则从半点开始
						if(stimes[1].equals("00")){
							appo1.setAppointmentTime(i+":00");
							appo2.setAppointmentTime(i+":30");
							appointmentList.add(appo1);
							appointmentList.add(appo2);
						}else{
							appo2.setAppointmentTime(i+":30");
							appointmentList.add(appo2);
						}
						
					}else{
						appo1.setAppointmentTime(i+":00");
						appo2.setAppointmentTime(i+":30");
						appointmentList.add(appo1); 
						appointmentList.add(appo2);		
					}
					gettime=false;
				}else{
					if(i==Integer.parseInt(otimes[0])){
						if(otimes[1].equals("00")){
							appo1.setAppointmentTime(i+":00");
							appointmentList.add(appo1);
							break;
						}else if(Integer.parseInt(otimes[1])<30){
							appo1.setAppointmentTime(i+":00");
							appointmentList.add(appo1);
							break;
						}else{
							appo1.setAppointmentTime(i+":00");
							appo2.setAppointmentTime(i+":30");
							appointmentList.add(appo1);
							appointmentList.add(appo2);
							break;
						}
						
					}else{
						appo1.setAppointmentTime(i+":00");
						appo2.setAppointmentTime(i+":30");
						appointmentList.add(appo1);
						appointmentList.add(appo2);
					}
				}
				
			}
			
			// A fresh adapter is installed on every rebuild, which also registers the tap handling
			// again.
			setmyAdapter();
			
		}else{
			Toast.makeText(ShopServiceTimeSetActivity.this, "店家当天繁忙", 1).show();
		}

		
	}
	
	
	private void setmyAdapter(){
		adapter=new AppointmentAdapter();
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
					if(type.equals("1")){
						//判断List 里对应 position 的对象是否有预约人， 大于0则已预约  否则 删除操作
						if(Integer.parseInt((appointmentList.get(position).getIsAppointmentMan()))>0){
							Toast.makeText(ShopServiceTimeSetActivity.this, "已有预约,不可进行操作", 1).show();
						}else{
							
							new AlertDialog.Builder(ShopServiceTimeSetActivity.this).setMessage("是否删除该预约时间？").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
										// The position is stored rather than the object, so
										// uploadResponse removes whatever sits at this position
										// when the reply arrives.
										index=position;
										String formName="ShopAppointmentTime";
										String showType="listModifyForm";
										String errorMsg="...";
										int errorCode=0;
										
										String mod[]={"state"};
										// Deletion is sent as an update that writes this state
										// value to the slot's row by its Id; the delete target
										// routes the reply back through uploadResponse.
										String modValue[]={"-666"};
										List<String> modTemp=Arrays.asList(mod); 
										List<String> s=Arrays.asList(modValue); 
										uts.uploadStart(formName, "Id", appointmentList.get(position).getId(),
												showType, modTemp, s, "delete",errorMsg,errorCode);
									
									
								}
							}).create().show();
						}
					}else{
						
						//不能选择 已满状态 预约时间
						if(appointmentList.get(position).isFull()){
							Toast.makeText(ShopServiceTimeSetActivity.this, "该时间段预约已满", 1).show();
						}else{
							// Only the tapped slot stays checked. It is stamped with the
							// calendar's selected date and becomes myBean, which the confirm
							// button returns.
							for(int i=0;i<appointmentList.size();i++){
								appointmentList.get(i).setCheck(false);
								if(i==position){
									appointmentList.get(i).setCheck(true);
									appointmentList.get(i).setPresentTime(calendar.getSelectDate());
									myBean=appointmentList.get(i);
								}
							}
							adapter.notifyDataSetChanged();
						}
					}
				
			}
		});
	}
	
	
	
	@Override
	public void uploadResponse(String result, String target) {
		// Success is judged only by the reply starting with "success"; the target tells which
		// request the reply answers.
		if(result.startsWith("success")){
			
			if("delete".equals(target)){
				appointmentList.remove(index);
				adapter.notifyDataSetChanged();
				Toast.makeText(ShopServiceTimeSetActivity.this, "删除成功", 1).show();
			}
			if("add".equals(target)){
				// The new row's Id is taken from the bracketed part of the reply and the slot is
				// appended at the end of the list. If no slot list has been built yet, the adapter
				// is created here so the added slot can show.
				myBean.setId(getACID(result));
				appointmentList.add(myBean);
				if(adapter==null){setmyAdapter();}
				adapter.notifyDataSetChanged();
				Toast.makeText(ShopServiceTimeSetActivity.this, "添加成功", 1).show();
			}
			
		}else{
			if("delete".equals(target)){
				Toast.makeText(ShopServiceTimeSetActivity.this, "删除失败", 1).show();
			}
			if("add".equals(target)){
				Toast.makeText(ShopServiceTimeSetActivity.this, "添加失败", 1).show();
			}
		}
	}
	
	/**
	 * Returns the text inside the last bracketed group of the reply, or the whole reply when there
	 * is none; for example, success[12] gives 12 and a[1][2] gives 2.
	 */
	public String getACID(String result){
		Pattern p;
		Matcher m;
		p = Pattern.compile("(\\[[^\\]]*\\])");
		m = p.matcher(result);
		while(m.find()){
			result=m.group(1).substring(1,m.group(1).length()-1);
		}
		return result;
	}
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Grid adapter that reads appointmentList directly and uses positions as item ids.
	 */
	public class AppointmentAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return appointmentList.size();
		}

		@Override
		public Object getItem(int position) {
			return appointmentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold;
			// Views are recycled through the holder kept in each view's tag, so every branch below
			// sets each styled property again to clear values left over from a previous slot.
			if(convertView==null){
				convertView=View.inflate(ShopServiceTimeSetActivity.this, R.layout.jalrolia_appointment_item, null);
				viewHold=new ViewHold();
				viewHold.rl_appointment=(RelativeLayout) convertView.findViewById(R.id.rl_appointment);
				viewHold.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
				viewHold.iv_tips=(ImageView) convertView.findViewById(R.id.iv_tips);
				convertView.setTag(viewHold);
			}else{
				viewHold=(ViewHold) convertView.getTag();
			}
			
			AppointmentBean bean=(AppointmentBean) this.getItem(position);
			
			viewHold.tv_time.setText(bean.getAppointmentTime());
			
			// Full slots get the deep blue background and text, and the tip icon.
			if(bean.isFull()){
				viewHold.rl_appointment.setBackgroundResource(R.drawable.grid_text_back_deepblue);
				viewHold.tv_time.setTextColor(getResources().getColor(R.color.deep_blue));
				viewHold.iv_tips.setVisibility(View.VISIBLE);
			}else{
				viewHold.rl_appointment.setBackgroundResource(R.drawable.grid_text_back_white);
				viewHold.tv_time.setTextColor(getResources().getColor(R.color.black));
				viewHold.iv_tips.setVisibility(View.GONE);
			}
			// In type "2" the selection background replaces the one chosen above, so a full slot
			// shows white or red there while keeping its blue text and icon.
			if(type.equals("2")){
				if(bean.isCheck()){
					viewHold.rl_appointment.setBackgroundResource(R.drawable.grid_text_back_red);
				}else{
					viewHold.rl_appointment.setBackgroundResource(R.drawable.grid_text_back_white);
				}
			}
			
			return convertView;
		}
		
		public class ViewHold {
			private TextView tv_time;
			private RelativeLayout rl_appointment;
			private ImageView iv_tips;
			
		}
		
		
	}
	
	
	
}
