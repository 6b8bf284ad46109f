/*
 * Builds a title TextView and keeps it in the static MyApplication.titleTV, so each call replaces
 * the title that earlier code could reach through that field. The title starts black at a scaled
 * size of 16, and custom attributes may then set its text, line limit, colour, size and gravity.
 * createView registers and returns the view. initListener attaches a click handler to the static
 * title, whichever view is passed in, and each click hands a fixed target string to a new
 * TargetManager.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.DefineFields;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.MyApplication;

import java.util.Map;

import org.apache.commons.collections.map.HashedMap;

public class TopText extends ParentView {

	/**
	 * Supplies the screen width, height and density for scaling the title size.
	 */
	MyApplication myapp;

	@Override
	public View createView(Context context, final DefineFields dfBean,
			RelativeLayout showTypeRL,final Map<String,Object> mMap) {

		init(context, showTypeRL, dfBean,mMap);
		// The application context must be a MyApplication, or this cast throws ClassCastException.
		myapp = (MyApplication) context.getApplicationContext();

		// A new view is stored in the static field on every call, overwriting any earlier title.
		MyApplication.titleTV = new TextView(context);
		MyApplication.titleTV.setTextColor(Color.BLACK);
		MyApplication.titleTV.setTextSize(SetAttributeUtils.sizeTransform(
				myapp.screenWidth, myapp.screenHeight, 16, myapp.densityDPI));

		// Default attributes leave the title black, size 16 and without text.
		if (attributeBean.isDefault()) {

		} else {

			String title = attributeBean.getTitle();
			// Only null is skipped, so an empty title clears the text.
			if (title != null) {
				MyApplication.titleTV.setText(title);
			}
			String maxLines = attributeBean.getMaxLines();
			if (!TextUtils.isEmpty(maxLines)) {
				if (maxLines.equals("1")) {
					MyApplication.titleTV.setSingleLine(true);
				} else {
					// parseInt throws NumberFormatException for non-numeric text; "2" allows two
					// lines with an ellipsis at the end.
					MyApplication.titleTV.setMaxLines(Integer
							.parseInt(maxLines));
					MyApplication.titleTV.setEllipsize(TruncateAt.END);
				}

			}
			int textColor = attributeBean.getTextColor();
			// Zero means not set, so a colour with int value 0 cannot be applied.
			if (textColor != 0) {
				MyApplication.titleTV.setTextColor(textColor);
			}

			float textSize = attributeBean.getTextSize();
			// Zero means not set; other sizes are scaled to the screen dimensions and density.
			if (textSize != 0) {
				MyApplication.titleTV.setTextSize(SetAttributeUtils
						.sizeTransform(myapp.screenWidth, myapp.screenHeight,
								(float) textSize, myapp.densityDPI));
			}

			String gravity = attributeBean.getGravity();
			if (!TextUtils.isEmpty(gravity)) {
				MyApplication.titleTV.setGravity(SetAttributeUtils.getInstance(
						context).analyseGravity(gravity));
			}
		}

		setView(MyApplication.titleTV, this);

		// Returns the same instance now held in the static field.
		return MyApplication.titleTV;
	}

	@Override
	public void setChildViewAttribute() {

	}

	/**
	 * The handler goes on MyApplication.titleTV, so that field must be set before this runs.
	 */
	@Override
	protected void initListener(View view) {

		MyApplication.titleTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh TargetManager is made on each click, so no state carries over between
				// clicks.
				TargetManager tg = new TargetManager();
				// Sends the fixed target string with an empty commons-collections HashedMap and
				// null as the last argument.
				tg.judge(context, "goto:0,DevelopOperationController", new HashedMap(), null);

			}
		});
	}

	/**
	 * This hook and the lifecycle hooks after it leave the title untouched.
	 */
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
		// Returns false for every key.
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
		// Leaves the reset entirely to ParentView.
		super.onResetValue(mMap);
	}
}
