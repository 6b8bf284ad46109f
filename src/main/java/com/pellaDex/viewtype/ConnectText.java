/*
 * Shows a text label with the BLE connection state of the first stored device. createView builds a
 * TextView at a screen-scaled size of 16 and passes it through setView and initListener. It then
 * reads the state once; nothing here refreshes it afterwards.
 */
package com.pellaDex.viewtype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.BleDevice;
import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.service.SQLite;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.MyApplication;

import java.util.List;
import java.util.Map;

public class ConnectText extends ParentView {

	 TextView textView;
	MyApplication myapp;

	@Override
	public View createView(Context context, DefineFields dfBean, RelativeLayout showTypeRL, Map<String, Object> mMap) {
		init(context, showTypeRL, dfBean, mMap);
		// 应用级
		myapp = (MyApplication) context.getApplicationContext();

		textView = new TextView(context);
		// The base size of 16 is scaled by screen width, height and density so the label keeps a
		// similar size on different screens.
		textView.setTextSize(SetAttributeUtils.sizeTransform(
				MyApplication.screenWidth, MyApplication.screenHeight, 16, MyApplication.densityDPI));
		// 液晶屏适应
		setView(textView,this);
		// 监听事件
		initListener(textView);

		setConnectState();
		return textView;
	}

	@Override
	public void setChildViewAttribute() {
	}

	private void setConnectState() {
		// The default label, which stays when the read fails.
		String text = "未连接";
		try {
			SQLite sl = new SQLite(context);

			List<BleDevice> bleDeviceData = sl.getBleDeviceData();
			// Only the first device in the list is checked, and only a status of "1" gives the
			// connected label. An empty list or a null status throws, and the exception is caught
			// below, so the label stays at its default.
			if (bleDeviceData.get(0).getDeviceConnectStatus().equals("1")) {
				text = "已连接";
			} else
				text = "未连接";

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set after the try block, so the label is assigned whether or not the read succeeded.
		textView.setText(text);
	}

	/* (non-Javadoc)
	 * @see com.pellaDex.viewtype.ParentView#onResetValue(java.util.Map)
	 */
	@Override
	public void onResetValue(Map<String, Object> mMap) {
		// Resetting is left entirely to ParentView, so the connection label is not read again
		// here.
		super.onResetValue(mMap);
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event, Activity activity) {
		// Returning false leaves the key event for the activity.
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

}
