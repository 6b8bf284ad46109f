/*
 * Builds a plain Android button for a form field described by DefineFields. createView runs
 * ParentView's init, creates the button, applies attributes from attributeBean, and passes it to
 * setView and initListener. It then returns the button itself as the field's view. With default
 * attributes only wrap-content layout params are set; otherwise text, colour, size, gravity and
 * zero padding come from the bean. The lifecycle hooks are empty, and onResetValue defers to
 * ParentView.
 */
package com.pellaDex.viewtype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.rennonia.base.bean.DefineFields;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.MyApplication;

import java.util.Map;

public class Button extends ParentView {

	/**
	 * Fully qualified because this class is itself named Button.
	 */
	private android.widget.Button button;
	private MyApplication myapp;

	@Override
	public View createView(Context context, DefineFields dfBean, RelativeLayout showTypeRL, Map<String, Object> mMap) {
		init(context, showTypeRL, dfBean, mMap);
		// 应用级
		myapp = (MyApplication) context.getApplicationContext();

		// 实例化一个按钮
		button = new android.widget.Button(context);
		button.setTextColor(context.getResources().getColor(android.R.color.black));
		// The later call wins, so the text starts white. A nonzero bean colour replaces it in
		// setChildViewAttribute.
		button.setTextColor(Color.WHITE);
		// 控件属性适应
		setChildViewAttribute();
		// 液晶屏适应
		setView(button,this);
		// 监听事件
		initListener(button);
		return button;
	}

	/**
	 * 控件属性适应
	 */
	 @Override
	public void setChildViewAttribute() {
		 // In the default case the button gets no text, only wrap-content sizing.
		 if (attributeBean.isDefault()) {
			 RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
					 RelativeLayout.LayoutParams.WRAP_CONTENT,
					 RelativeLayout.LayoutParams.WRAP_CONTENT);
			 button.setLayoutParams(mLayoutParams);
		 }else{
			 String content = attributeBean.getContent();
			 String title = attributeBean.getTitle();
			 // Content takes priority. A null or empty content falls back to the title, which may
			 // itself be empty.
			 if(!TextUtils.isEmpty(content)){
				 button.setText(content);
			 }else{
				 button.setText(title);
			 }

			 final int textColor = attributeBean.getTextColor();
			 // A colour of 0 is treated as unset, and the white default stays.
			 if (textColor != 0) {
				 button.setTextColor(textColor);
			 }

			 float textSize = attributeBean.getTextSize();
			 //字体大小
			 if (textSize != 0) {
				 // The configured size is scaled by screen width, height and density before it is
				 // applied. A size of 0 keeps the widget default.
				 button.setTextSize(SetAttributeUtils.sizeTransform(
						 MyApplication.screenWidth, MyApplication.screenHeight,
						 textSize, MyApplication.densityDPI));
			 }

			 //设置对齐方式
			 String gravity = attributeBean.getGravity();
			 if (!TextUtils.isEmpty(gravity)) {
				 // The gravity string is parsed into Gravity flags by SetAttributeUtils.
				 button.setGravity(SetAttributeUtils.getInstance(context).analyseGravity(gravity));
			 }
			 // Padding is cleared only in the configured case. Default buttons keep the theme's
			 // padding.
			 button.setPadding(0, 0, 0, 0);

		 }

	}

	/* (non-Javadoc)
	 * @see com.pellaDex.viewtype.ParentView#onResetValue(java.util.Map)
	 */
	@Override
	public void onResetValue(Map<String, Object> mMap) {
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
		// Returning false lets the activity handle the key.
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
