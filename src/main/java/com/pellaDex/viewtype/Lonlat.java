/*
 * Renders a location field as a button. In editable mode it asks RedLocationManager for the
 * current position and keeps an invisible button that only backs the submit data. In read-only
 * mode it shows a clickable "点击查看位置" button. createView builds the button, applies drawing-board
 * attributes through setChildViewAttribute, registers it with setView, and only then attaches the
 * click listener in read-only mode. A click reads the stored field value and opens the form's
 * MapForm page, passing that value as a transfer parameter.
 */
package com.pellaDex.viewtype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.location.RedLocationManager;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class Lonlat extends ParentView implements View.OnClickListener {

	/**
	 * Always a Button after createView, in both modes; setChildViewAttribute and onClick both act
	 * on this field.
	 */
	View view;
	
	MyApplication myapp;

	@Override
	public View createView(Context context, DefineFields dfBean,
			RelativeLayout showTypeRL, Map<String, Object> mMap) {
		createLog(this);
		init(context, showTypeRL, dfBean, mMap);
		// Cast to MyApplication because its screen width, height and density feed every
		// sizeTransform call below.
		myapp=(MyApplication) context.getApplicationContext();
		String editable=(String) mMap.get("editable");
		// Only the exact string "1" counts as editable; a missing key (null) or any other value
		// takes the read-only branch.
		if(TextUtils.equals(editable, "1"))
		{
			RedLocationManager mRedLocationManager=new RedLocationManager(context);
			// The location is requested once at creation and only in editable mode; nothing in
			// this class reads the result back.
			mRedLocationManager.getNowLocation();
			LogUtils.logE("数据提交", mSaveSubmitData);
			view = new Button(context);
			initSaveSubmitData(null, this.view, false, "", "", this);
			// Hidden with GONE so the editable field takes no layout space; it exists only as the
			// view passed to initSaveSubmitData.
			this.view.setVisibility(View.GONE);
		}
		else {
			view = new Button(context);
			((Button)view).setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, 16,myapp.densityDPI));
			//默认显示 “点击查看位置”
			((Button)view).setText("点击查看位置");
			view.setPadding(0, 0, 0, 0);
		}
		// 对控件设置属性
		setChildViewAttribute();
		setView(view, this);
		// The click listener is skipped in editable mode, so the hidden button never triggers
		// onClick.
		if(!TextUtils.equals(editable, "1"))
		{
			//增加点击事件
			view.setOnClickListener(this);
			// 初始化对控件的事件监听
			initListener(view);
		}
		return view;
	}

	//属性设置
	@Override
	public void setChildViewAttribute() {

		if(view instanceof Button)
		{

			Button button = (Button)view;
			// Default attributes only set wrap-content layout params and leave the read-only text
			// "点击查看位置" in place. Non-default attributes replace that text with the configured
			// content, or with the title when the content is empty.
			if (attributeBean.isDefault()) {
				RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				button.setLayoutParams(mLayoutParams);
			} else {
				String mContent = attributeBean.getContent();
				String mTitle = attributeBean.getTitle();
				if (!TextUtils.isEmpty(mContent)) {
					//设置默认值
					button.setText(mContent);
				} else {

					button.setText(mTitle);
				}
				int mColor = attributeBean.getTextColor();
				// Zero means not configured, so the default button colour and the size set in
				// createView stay.
				if (mColor != 0) {
					button.setTextColor(mColor);
				}
				float mTextSize = attributeBean.getTextSize();
				if (mTextSize != 0) {
					button.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, mTextSize,myapp.densityDPI));
				}
				String gravity = attributeBean.getGravity();
				if (!TextUtils.isEmpty(gravity)) {
					button.setGravity(SetAttributeUtils.getInstance(context).analyseGravity(gravity));
				}
				button.setPadding(0, 0, 0, 0);
			} 
		}else {
			TextView mText =(Button)view;
			mText.setTextColor(Color.BLACK);
			mText.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, 16,myapp.densityDPI));
			if(!attributeBean.isDefault())
			{
				String maxline = attributeBean.getMaxLines();
				if(!TextUtils.isEmpty(maxline))
				{
					if(maxline.equals("1"))
					{
						mText.setSingleLine(true);
					}else {
						mText.setMaxLines(Integer.parseInt(maxline));
						mText.setEllipsize(TruncateAt.END);
					}
				}
				int mColor = attributeBean.getTextColor();
				if(mColor != 0)
				{
					mText.setTextColor(mColor);
				}
				float mTextSize = attributeBean.getTextSize();
				if(mTextSize != 0)
				{
					mText.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, mTextSize,myapp.densityDPI));
				}	
				String gravity = attributeBean.getGravity();
				if (!TextUtils.isEmpty(gravity)) {
					((TextView) view).setGravity(SetAttributeUtils.getInstance(context).analyseGravity(gravity));
				}
				
			}
		}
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
	public void onSaveInstanceState(Bundle mBundle) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event,Activity activity) {
		// Returns false, so the key event is not handled here.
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

	@Override
	public void onResetValue(Map<String, Object> mMap) {
		super.onResetValue(mMap);
	}
	
	@Override
	public void onClick(View v) {
		// Navigation happens only when no target is configured; with a non-empty target the click
		// does nothing here.
		String jumpTarget = dfBean.getTarget();
		if (TextUtils.isEmpty(jumpTarget)) {
			// sdv supplies the stored value by field name; without it there is no value to pass,
			// so the user gets a toast instead.
			if(null != sdv)
			{
				String lonlatStr = sdv.GetFieldValue(dfBean.getName());
				//定位视图中地图显示页面
				Map<String, Object> mapValues = new HashMap<String, Object>();
				// Builds "<formName>:$lonlat=<value>", so formName "F1" and value "v" give
				// "F1:$lonlat=v". A null value is concatenated as the text "null".
				mapValues.put("transferParams", formName + ":" + "$lonlat=" + lonlatStr);
				// The target string "goto:<formName>,MapForm" is handed to TargetManager.judge
				// together with the parameter map.
				new TargetManager().judge(context, "goto:"+formName+","+"MapForm", mapValues,null);
			}else {
				ToastUtils.longShow(context, "位置数据不全");
			}
		}
	}

}
