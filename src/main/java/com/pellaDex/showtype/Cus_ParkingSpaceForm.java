/*
 * Shows a map screen for parking spaces, sets up the user's active reservation and lets the user
 * act on a space or a scanned code. setAttribute builds the layout, starts location updates and
 * then calls getState. getState finds the active reservation, and decide picks a popup from its
 * state, while getOnline later fills that popup from a second query. A marker click copies the
 * matching record into fields and opens the subscribe popup. Only one PopupWindow is held at a
 * time in popWnd, which the popups, a broadcast receiver, onPause and uploadResponse all share.
 */
package com.pellaDex.showtype;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.rennonia.base.bean.MyPlateBean;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.pellaDex.utils.AnalyzeTransferParamsUtils;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.pellaDex.utils.ParkingSpaceDialogUtils;
import com.pellaDex.utils.PhoneInterceptUtils;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.CaptureActivity;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.HashedMap;

/**
 * Implements UploadDataIf so that uploadResponse gets the reply from the cancel upload started in
 * setCancelSubscribePopupWindow.
 */
public class Cus_ParkingSpaceForm  extends MapForm implements UploadDataIf{

	private RelativeLayout mapTop;
	/**
	 * Holds the reservestate of the first active reservation: "0" chooses the cancel popup and "1"
	 * chooses the in-the-parking popup. It stays null until getState gets a non-empty reply.
	 */
	private String state;
	/**
	 * The single popup on screen. Every show method builds a popup only when this is null, so
	 * popups never stack, and each dismiss path sets it back to null so the next request can build
	 * a new one.
	 */
	private PopupWindow popWnd;
	/**
	 * Created in cancelSubscribePopupWindow, which must run before the cancel button's listener
	 * uses it.
	 */
	UploadToServer uploader;
	/**
	 * price and time come from the last clicked marker's record and fill the popups' price and
	 * destination text.
	 */
	private String price;
	private String time;
	/**
	 * Taken from the reservation record in decide and put into the where clause that getOnline
	 * sends.
	 */
	private String reserveParkingId;
	/**
	 * First record of the subscribeOrder reply. It is null until that reply arrives, and onPause
	 * reads it to decide whether to close the popup.
	 */
	private SaveDatafieldsValue subscribeSdv;
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes the popup only after a reservation state has been loaded. Clearing the field
			// lets the next show call build a fresh popup.
			if(!TextUtils.isEmpty(state) && popWnd!=null){
				popWnd.dismiss();
				popWnd = null;
			}
		}
	};
	/**
	 * These fields are copied from the record that matches a clicked marker and are later passed
	 * on through MyApplication.cacheValue.
	 */
	private String longitude;
	private String latitude;
	private String belonghousing;
	private String parkingcarid;
	private String Id;

	private myPlateAdapter adapter;

	/**
	 * 预约
	 */
	@Override
	protected void setAttribute() {
		// Registered here and unregistered in onDestroy. The two calls must stay paired, because
		// Android throws if a receiver is unregistered without being registered.
		context.registerReceiver(receiver, new IntentFilter("com.redmay.dismiss"));
		listFormLL=new LinearLayout(context);
		LinearLayout.LayoutParams paramslistForm=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		listFormLL.setLayoutParams(paramslistForm);
		listFormLL.setOrientation(LinearLayout.VERTICAL);

		bMapView = new MapView(context);
		baiduMap = bMapView.getMap();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bMapView.setLayoutParams(params);
		bMapView.setBackgroundColor(Color.BLACK);
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		baiduMap.setTrafficEnabled(false);
		baiduMap.setBaiduHeatMapEnabled(false);
		baiduMap.setMyLocationEnabled(true);

		// Must run after bMapView exists, because it changes the map's UI settings and child
		// views.
		hide(bMapView);

		locationClient = new LocationClient(context);// new一个LocationClient类
		locationClient.registerLocationListener(myListener);// 注册监听函数
		setLocationOption();// 设置定位参数
		locationClient.start(); // 启动LocationSDK
		
		final RelativeLayout cusMapRl = new RelativeLayout(context);
		RelativeLayout.LayoutParams cusMapRlPR = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		cusMapRl.setLayoutParams(cusMapRlPR);
		final RelativeLayout mapBottom = (RelativeLayout) LayoutInflaterUtils.actView(context, R.layout.showtype_map_parking_space_bottom);
		// The bottom bar is 350 pixels tall and aligned to the bottom, so it sits over the lower
		// part of the map inside cusMapRl.
		LayoutParams unlockBtnPR = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 350);
		unlockBtnPR.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mapBottom.setLayoutParams(unlockBtnPR);
		cusMapRl.addView(bMapView);
		cusMapRl.addView(mapBottom);
		
		mapTop = (RelativeLayout) LayoutInflaterUtils.actView(context, R.layout.showtype_map_parking_space_top);
		ImageView personalDataIV = (ImageView) mapTop.findViewById(R.id.personal_data_iv);
		ImageView searchIV = (ImageView) mapTop.findViewById(R.id.search_iv);
		ImageView publishIV = (ImageView) mapTop.findViewById(R.id.publish_iv);
		ImageView serviceIV = (ImageView) mapBottom.findViewById(R.id.service_iv);
		ImageView luckyMoneyIV = (ImageView) mapBottom.findViewById(R.id.lucky_money_iv);
		ImageView refreshIV = (ImageView) mapBottom.findViewById(R.id.refresh_iv);
		ImageView resetIV = (ImageView) mapBottom.findViewById(R.id.reset_iv);
		FrameLayout scanCodeIV = (FrameLayout) mapBottom.findViewById(R.id.scan_code_iv);
		serviceIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Map<String, Object> condition = new HashedMap();
			     new TargetManager().judge(context, "goto:service_kefu,freeForm", condition, null);
			}
		});
		luckyMoneyIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes a new, empty SaveDatafieldsValue, so the dialog gets no reservation data.
				ParkingSpaceDialogUtils.getInstance().showSubscribe(context,new SaveDatafieldsValue());
			}
		});
		refreshIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDataMethod();
			}
		});
		resetIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Moves the map back to the latest location fix stored in locations, using
				// animateMapStatus without a zoom change.
				LatLng ll1 = new LatLng(locations.getLatitude(),
						locations.getLongitude());
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(ll1);
				baiduMap.animateMapStatus(update);
			}
		});
		scanCodeIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity)context).startActivityForResult(new Intent(context, CaptureActivity.class), 0);
			}
		});
		
		// Adds mapTop first so it sits above the map stack; the popups later drop down from
		// mapTop.
		listFormLL.addView(mapTop);
		listFormLL.addView(cusMapRl);
		matrix.addView(listFormLL);
		
		baiduMap.setOnMapClickListener(new OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}
			
			@Override
			public void onMapClick(LatLng latLng) {
			}
		});
		
		// Runs last, after mapTop is attached, because any popup that decide opens is anchored to
		// mapTop.
		getState();
	}

	private void getState() {
		mDownloadFromServerThird = new DownloadFromServerThird(context,new DownloadDataIf() {

			@Override
			public void downloadResponse(List<SaveDatafieldsValue> fieldsValueForDisplayback,String MSG) {
				// The reply is cached under formName + showType. The getOnline reply uses the same
				// key and overwrites it.
				String _tempTab =formName + showType;
				MyApplication.fieldsValueForDisplayMap.put(_tempTab, (ArrayList<SaveDatafieldsValue>) fieldsValueForDisplayback);// 将返回的数据结果保存到内存中，以formName+showType作为键
				// Only the first record is used. An empty reply opens no popup and leaves state
				// null.
				if(fieldsValueForDisplayback.size()!=0){
					SaveDatafieldsValue sdv = fieldsValueForDisplayback.get(0);
					decide(sdv);
				}
			}


		});
		// Asks for this user's reservations whose reserveState is 0 or 1.
		String str_where = "tenantUserId="+MyApp.getUserID()+" and (reserveState=0 or reserveState=1)";
		mDownloadFromServerThird.downloadStart("subscribe", str_where);
	}

	private void decide(SaveDatafieldsValue sdv) {
		state = sdv.GetFieldValue("reservestate");
		reserveParkingId = sdv.GetFieldValue("reserveParkingId");
		if(!TextUtils.isEmpty(state)){
			// getOnline is asynchronous, so the popup is built first with subscribeSdv still null
			// and an empty time. When the reply arrives, the popup's content view is filled again.
			if("0".equals(state)){
				getOnline();
				cancelSubscribePopupWindow();
			}else if("1".equals(state)){
				getOnline();
				inTheParkingPopupWindow();
			}
		}
		
	}

	private void getOnline() {
		mDownloadFromServerThird = new DownloadFromServerThird(context,new DownloadDataIf() {

			@Override
			public void downloadResponse(List<SaveDatafieldsValue> fieldsValueForDisplayback,String MSG) {
				String _tempTab =formName + showType;
				MyApplication.fieldsValueForDisplayMap.put(_tempTab, (ArrayList<SaveDatafieldsValue>) fieldsValueForDisplayback);// 将返回的数据结果保存到内存中，以formName+showType作为键
				if(fieldsValueForDisplayback.size()!=0){
					subscribeSdv = fieldsValueForDisplayback.get(0);
					// If the popup was already closed when the reply arrives, nothing is redrawn,
					// but subscribeSdv is still stored.
					if(popWnd != null){
						if("0".equals(state)){
							setCancelSubscribePopupWindow(popWnd.getContentView());
						}else if("1".equals(state)){
							setInTheParkingPopupWindow(popWnd.getContentView());
						}
					}
				}
			}


		});
		// reserveParkingId is concatenated as is, so whatever decide read becomes part of the
		// where clause.
		String str_where = "tenantUserId="+MyApp.getUserID()+" and reserveParkingId="+reserveParkingId;
		mDownloadFromServerThird.downloadStart("subscribeOrder", str_where);
	}

	@Override
	protected void setOverLayListener() {
		baiduMap.setOnMarkerClickListener(new OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker marker) {
				// The marker is handled only when isFastClick returns true. Otherwise the click is
				// ignored.
				if (PhoneInterceptUtils.isFastClick()) {
					for (SaveDatafieldsValue dff:fieldsValueForDisplay) {
						// Links the marker to its record by exact double equality between the
						// marker position and the record's parsed latitude and longitude. A record
						// whose coordinates are not numbers makes parseDouble throw.
						if(marker.getPosition().latitude==
								Double.parseDouble(dff.GetFieldValue("latitude"))&&marker.getPosition().longitude==
								Double.parseDouble(dff.GetFieldValue("longitude"))){
							time = dff.GetFieldValue("endTime");
							latitude = dff.GetFieldValue("latitude");
							longitude = dff.GetFieldValue("longitude");
							price = dff.GetFieldValue("price");
							parkingcarid = dff.GetFieldValue("parkingcarid");
							belonghousing = dff.GetFieldValue("belonghousing");
							Id = dff.GetFieldValue("id");
							// The fields are set before this call because setSubscribePopupWindow
							// reads time and price while it builds the new popup.
							subscribePopupWindow();
						}
					}
				}
				
				// Returning false leaves the click unconsumed, so the map's default marker
				// handling still runs.
				return false;
			}
		});
	}
	public void getData() {
		DownloadFromServerThird mDownloadFromServerThird = new DownloadFromServerThird(context, new DownloadDataIf() {
			public void downloadResponse(List<SaveDatafieldsValue> fieldsValueForDisplayback,String MSG) {
				// The third argument "myPlateNumber" given to downloadStart comes back as MSG, and
				// the reply is handled only when they match.
				if (MSG.equals("myPlateNumber")) {
					if (fieldsValueForDisplayback != null && fieldsValueForDisplayback.size() > 0) {
						// Clears the old plates so the list matches the latest reply. An empty or
						// null reply leaves the old list and shows no dialog.
						if (plateList.size() > 0) {
							plateList.clear();
						}
						for (int i = 0; i < fieldsValueForDisplayback.size(); i++) {
							MyPlateBean bean = new MyPlateBean();
							String Id = fieldsValueForDisplayback.get(i).GetFieldValue("Id");
							String plateNumber = fieldsValueForDisplayback.get(i).GetFieldValue("plateNumber");
							bean.setId(Id);
							bean.setPlateNumber(plateNumber);
							plateList.add(bean);
						}
						showDiaLog();
					}
				}
			};

		});
		String where = "userId=" + MyApp.getUserID();
		mDownloadFromServerThird.downloadStart("myPlateNumber", where,"myPlateNumber");
	}
	/**
	 * Shared with myPlateAdapter, which reads it directly for its count and rows.
	 */
	private List<MyPlateBean> plateList = new ArrayList<MyPlateBean>();
	/**
	 * Stays "" until the spinner reports a selection, and the OK button checks for that.
	 */
	private String plateID = "";

	public void showDiaLog() {
		final Calendar cal = Calendar.getInstance();
		final Dialog d = new Dialog(context, R.style.MyDialogStyle);
		View vv = LayoutInflater.from(context).inflate(R.layout.zycw_appointment, null);
		final TextView tv_time = (TextView) vv.findViewById(R.id.tv_time);
		tv_time.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DatePickerDialog mDialog = new DatePickerDialog(context,
						AlertDialog.THEME_HOLO_LIGHT,
						new OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// monthOfYear starts at 0, so 1 is added, and nothing is
								// zero-padded. For example, monthOfYear 3 and day 7 give a text
								// ending in "-4-7".
								tv_time.setText(year + "-" + (monthOfYear + 1)+ "-" + dayOfMonth);
							}
						}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
				mDialog.show();
			}
		});
		TextView tv_cancle = (TextView) vv.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
			}
		});
		TextView tv_ok = (TextView) vv.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks the plate first and then the date, and shows one toast for the first
				// missing value.
				if (TextUtils.isEmpty(plateID)) {
					Toast.makeText(context, "请选择车牌号", 1).show();
				} else if (TextUtils.isEmpty(tv_time.getText().toString())) {
					Toast.makeText(context, "请选择日期", 1).show();
				} else {
					Map<String, Object> condition = new HashedMap();
					
					// Builds the transfer condition with the chosen date text in single quotes.
					// For example, a date "Y-4-7" becomes carportVIew:endTime>'Y-4-7'.
					condition.put("transferParams","carportVIew:endTime>'"+tv_time.getText().toString()+"'");
					new TargetManager().judge(context,"goto:carportVIew,freeForm", condition, null);
					d.dismiss();
				}
			}
		});
		Spinner spinner = (Spinner) vv.findViewById(R.id.cw_spinner);
		adapter = new myPlateAdapter();
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Converts the spinner position into the plate id through plateList, which the
				// adapter shows in the same order.
				plateID = plateList.get(position).getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		d.setCanceledOnTouchOutside(true);
		d.setContentView(vv);
		d.show();
	}

	private void hide(MapView mMapView) {
		UiSettings mUiSettings = mMapView.getMap().getUiSettings();
		mUiSettings.setCompassEnabled(true);// 指南针图标
		// Removes the map view's child at index 1, so this relies on the child order that the map
		// SDK sets up.
		mMapView.removeViewAt(1);
		mMapView.showZoomControls(false);// 不显示内置缩放控件
		mMapView.showScaleControl(false);// 不显示比例尺
	}

	private void subscribePopupWindow() {
		// If a popup is already shown, this marker click changes nothing on screen, though the
		// fields above were already overwritten.
		if(popWnd == null){
			popWnd = new PopupWindow(context);
			View contentView = LayoutInflaterUtils.actView(context, R.layout.parking_space_dialog_subscribe, null);
			setSubscribePopupWindow(contentView);
			popWnd.setContentView(contentView);
			popWnd.setWidth(LayoutParams.FILL_PARENT);
			popWnd.setHeight(LayoutParams.WRAP_CONTENT);
			popWnd.setOutsideTouchable(true);
			popWnd.setFocusable(true);
			// A transparent background, so only the inflated layout is visible.
			popWnd.setBackgroundDrawable(new ColorDrawable(0));
			// Anchored under mapTop, so the popup opens just below the top bar.
			popWnd.showAsDropDown(mapTop);
			popWnd.setOnDismissListener(new OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Clearing popWnd is what lets the next marker click build a new popup.
					popWnd.dismiss();
					popWnd = null;
				}
			});
			popWnd.setTouchInterceptor(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// An outside touch closes the popup and is consumed; any other touch goes on
					// to the popup.
					if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
						popWnd.dismiss();
						popWnd = null;
						return true;
					}
					return false;
				}

			});
		}
	}

	private void cancelSubscribePopupWindow() {
		// A new uploader is made on each call, even when a popup already exists and no new one is
		// built.
		uploader = new  UploadToServer(context,this);
		// This popup has no outside-touch handling or dismiss listener. It closes only through the
		// broadcast, a successful upload or onPause.
		if(popWnd == null){
			popWnd = new PopupWindow(context);
			View contentView = LayoutInflaterUtils.actView(context, R.layout.parking_space_dialog_cancel_subscribe, null);
			setCancelSubscribePopupWindow(contentView);
			popWnd.setContentView(contentView);
			popWnd.setWidth(LayoutParams.FILL_PARENT);
			popWnd.setHeight(LayoutParams.WRAP_CONTENT);
			popWnd.setBackgroundDrawable(new ColorDrawable(0));
			popWnd.showAsDropDown(mapTop);
		}
	}

	private void inTheParkingPopupWindow() {
		if(popWnd == null){
			popWnd = new PopupWindow(context);
			View contentView = LayoutInflaterUtils.actView(context, R.layout.parking_space_dialog_in_the_parking, null);
			setInTheParkingPopupWindow(contentView);
			popWnd.setContentView(contentView);
			popWnd.setWidth(LayoutParams.FILL_PARENT);
			popWnd.setHeight(LayoutParams.WRAP_CONTENT);
			popWnd.setBackgroundDrawable(new ColorDrawable(0));
			popWnd.showAsDropDown(mapTop);
		}
	}

	private void setCancelSubscribePopupWindow(View contentView) {
		// Stays empty until getOnline stores subscribeSdv and calls this method again on the open
		// popup.
		String submitTime = "";
		if(subscribeSdv != null){
			submitTime = subscribeSdv.GetFieldValue("submitTime");
		}
		TextView destinationTV = (TextView) contentView.findViewById(R.id.destination);
		TextView navigateTV = (TextView) contentView.findViewById(R.id.navigate);
		TextView timeTV = (TextView) contentView.findViewById(R.id.time);
		Button cacelBtn = (Button) contentView.findViewById(R.id.cacel);
		timeTV.setText(submitTime);
		// price is set only by a marker click, so when this popup is opened from getState at
		// startup the text may be empty.
		destinationTV.setText(price);
		navigateTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		cacelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Map<String, Object> condition = new HashedMap();
				 if(subscribeSdv != null){
					 // Updates the reservation record with this record's id, setting reserveState
					 // to "3". The key and value lists are parallel and matched by index.
					 String aid = subscribeSdv.GetFieldValue("id");
					 List<String> key = new ArrayList<String>();
					 List<String> value = new ArrayList<String>();
					 key.add("reserveState");
					 value.add("3");
					 uploader.uploadStart("subscribe", aid, key, value);
				 }
			}
		});
	}

	private void setInTheParkingPopupWindow(View contentView) {
		String realBeginUseTime = "";
		if(subscribeSdv != null){
			realBeginUseTime = subscribeSdv.GetFieldValue("realBeginUseTime");
		}
		TextView destinationTV = (TextView) contentView.findViewById(R.id.destination);
		TextView explainTV = (TextView) contentView.findViewById(R.id.explain);
		TextView timeTV = (TextView) contentView.findViewById(R.id.time);
		Button cacelBtn = (Button) contentView.findViewById(R.id.cacel);
		timeTV.setText(realBeginUseTime);
		destinationTV.setText(price);
		explainTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// Sends the Id, belonghousing and parkingcarid from the last marker click, not from
		// subscribeSdv, through cacheValue to the exchangeReason target.
		cacelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 Map<String, Object> condition = new HashedMap();
				 MyApplication.cacheValue.put("id", Id);
				 MyApplication.cacheValue.put("belonghousing", belonghousing);
				 MyApplication.cacheValue.put("parkingcarid", parkingcarid);
				 new TargetManager().judge(context, "goto:exchangeReason,freeForm", condition, null);
			}
		});
	}

	private void setSubscribePopupWindow(View contentView) {
		TextView timeTV = (TextView) contentView.findViewById(R.id.time);
		TextView positionTV = (TextView) contentView.findViewById(R.id.position);
		TextView priceTV = (TextView) contentView.findViewById(R.id.price);
		Button subscribeBtn = (Button) contentView.findViewById(R.id.subscribe);
		timeTV.setText(time);
		priceTV.setText(price);
		subscribeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Map<String, Object> condition = new HashedMap();
				 // The condition map is empty, so the record is passed to the reservation target
				 // only through the application-wide cacheValue.
				 MyApplication.cacheValue.put("id", Id);
				 MyApplication.cacheValue.put("belonghousing", belonghousing);
				 MyApplication.cacheValue.put("parkingcarid", parkingcarid);
				 new TargetManager().judge(context, "goto:reservation,freeForm", condition, null);
			}
		});
	}

	/**
	 * Shows plateList in the spinner. getItemId returns the position, and the real plate id is
	 * read from plateList in the selection listener.
	 */
	public class myPlateAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return plateList.size();
		}

		@Override
		public Object getItem(int position) {
			return plateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold;
			// Inflates a row only when there is no recycled view. Recycled rows get their holder
			// back from the view's tag.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.zycw_plate_item,null);
				viewHold = new ViewHold();
				viewHold.tv_plate = (TextView) convertView.findViewById(R.id.tv_plate);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			MyPlateBean bean = (MyPlateBean) getItem(position);
			viewHold.tv_plate.setText(bean.getPlateNumber());
			return convertView;
		}

		public class ViewHold {
			private TextView tv_plate;
		}
	}

	@Override
	protected void moveMap(double latitude, double longitude) {
		
	}

	@Override
	protected void zoomMap() {
		
	}
	
	@Override
	public void LoadingScreenOk(boolean clearScreen) {
		super.LoadingScreenOk(clearScreen);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the popup on pause only while no reservation order has been loaded. The popWnd
		// field itself is left as is.
		if(popWnd!=null && subscribeSdv == null){
			popWnd.dismiss();
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration done in setAttribute.
		context.unregisterReceiver(receiver);
	}

	@Override
	public void uploadResponse(String result, String flag) {
		// Success is detected by the substring "success" anywhere in the result. On success the
		// popup is closed and cleared.
		if(result.contains("success")){
			ToastUtils.shortShow(context, "取消成功");
			popWnd.dismiss();
			popWnd = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the scanner request that scanCodeIV starts, and only a RESULT_OK result.
		if (requestCode == 0 && resultCode ==Activity.RESULT_OK) {
	        	String result = data.getStringExtra("SCAN_RESULT");
	        	TargetManager mTargetManager=new TargetManager();

				// A scan with parameters is split on "[^^]" into a target and its parameters. For
				// example, "[target]goto:x,freeForm[^^][transferParams]a=b" gives the target
				// "goto:x,freeForm" and the parameters "a=b", which are passed through
				// AnalyzeTransferParamsUtils.formatter.
				if(result.toLowerCase().contains("[transferparams]") && result.split("\\[\\^\\^\\]").length > 1){
					String[] resultArr=result.split("\\[\\^\\^\\]");
					Map<String, Object> conditionMap =new HashMap();
					String sendtransferParams = AnalyzeTransferParamsUtils.formatter(
							context, resultArr[1].replace("[transferParams]", ""), null);
					conditionMap.put("transferParams", sendtransferParams);					
					mTargetManager.judge(context, resultArr[0].replace("[target]", ""), conditionMap, null);
				}else if(result.toLowerCase().contains("[target]")){
					Map<String, Object> conditionMap =new HashMap();
					mTargetManager.judge(context, result.replace("[target]", ""), conditionMap, null);
				}
			
		}
	}
}
