/*
 * Base for controls that put a title before their value in a horizontal row. createCopView builds
 * that row, copViewLL, from the field's title, and Datetime calls it after init and then adds its
 * own value view. A title containing ".png" or ".jpg" gives a square ImageView. Any other
 * non-empty title gives a TextView with black 16-unit default text, which is styled and added to
 * the row only when the attributes are not default.
 */
package com.pellaDex.viewtype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.DefineFields;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.MyApplication;

import java.util.Map;

public class CopView extends ParentView {

	/**
	 * Horizontal row built by createCopView; subclasses add their value view to it and return it.
	 */
	protected LinearLayout copViewLL;
	MyApplication myapp;

	/**
	 * Reads context, dfBean and attributeBean, so it is called after init; Datetime follows that
	 * order.
	 */
	protected void createCopView() {
		myapp = (MyApplication) context.getApplicationContext();

		copViewLL = new LinearLayout(context);
		copViewLL.setOrientation(LinearLayout.HORIZONTAL);

		String title = dfBean.getTitle();
		if (!TextUtils.isEmpty(title)) {
			if (title.contains(".png") || title.contains(".jpg")) {
				ImageView iv = new ImageView(context);
				iv.setPadding(5, 5, 5, 5);

				int appWidth = mMyApplication.getApplicationSize(context)[0];
				// The image side is 4/50 of the app width with integer division; a width of 720
				// gives 2880 / 50 = 57 px.
				appWidth = appWidth * 4 / 50;

				LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(appWidth,
						appWidth);
				mLayoutParams.gravity = Gravity.CENTER_VERTICAL;
				iv.setLayoutParams(mLayoutParams);
				copViewLL.addView(iv);
			} else {
				TextView tv = new TextView(context);
				//设置标题默认的字体颜色和字体大小
				tv.setTextColor(Color.BLACK);
				// The black colour and the scaled size of 16 are defaults that the non-default
				// attributes below may replace.
				tv.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, 16, myapp.densityDPI));

				// A colour or text size of 0 counts as unset and leaves the default; an empty
				// gravity keeps the TextView's own gravity.
				if (!attributeBean.isDefault()) {
					int copTextColor = attributeBean.getCopTextColor();
					if (copTextColor != 0) {
						tv.setTextColor(copTextColor);
					}

					float textSize = attributeBean.getTextSize();
					if (textSize != 0) {
						tv.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, textSize, myapp.densityDPI));
					}

					String gravity = attributeBean.getGravity();
					if (!TextUtils.isEmpty(gravity)) {
						int style = SetAttributeUtils
								.getInstance(context).analyseGravity(gravity);
						tv.setGravity(style);
					}

					copViewLL.addView(tv);
				}
			}
		}
	}

	@Override
	public View createView(Context context, DefineFields df, RelativeLayout rl,
			Map<String, Object> hashmap) {
		// Returns null; a subclass overrides createView to build a real view.
		return null;
	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event, Activity activity) {
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onDestroy() {

	}

	/**
	 * @Description: 重置默认值
	 */
	@Override
	public void onResetValue(Map<String, Object> hashmap) {
		// Resetting is left entirely to ParentView.
		super.onResetValue(hashmap);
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
	public void setChildViewAttribute() {

	}
}
