/*
 * Plain text input control with no title. createView builds an EditText with a scaled 16-unit text
 * size and a watcher that stores each change URL-encoded in the submit record and in cacheValue
 * under the lower-cased field name. It registers the box with initSaveSubmitData and only then
 * applies the configured attributes. Unlike CopText it has no edit switch or data-item check, so
 * its text is always recorded.
 */
package com.pellaDex.viewtype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.rennonia.base.bean.DefineFields;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.cymevo.yd.MyApplication;

import java.util.Map;

/**
 * 当前类的描述:文本框
 * */
public class EditText extends ParentView {
	/**
	 * The widget is the platform EditText, named in full because this class is itself called
	 * EditText.
	 */
	android.widget.EditText editTextView;

	MyApplication myapp;

	public EditText(){}

	@Override
	public View createView(Context context, DefineFields df, RelativeLayout rl,
			Map<String, Object> hashmap) {
		// init must come first because the watcher and initSaveSubmitData use the state it
		// prepares.
		init(context, rl, df, hashmap);

		myapp = (MyApplication) context.getApplicationContext();

		editTextView = new android.widget.EditText(context);
		editTextView.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, 16, myapp.densityDPI));
		// 300x300 px at first; initAttribute below gives it the configured size.
		RelativeLayout.LayoutParams m = new RelativeLayout.LayoutParams(300, 300);
		editTextView.setLayoutParams(m);

		// Every change overwrites the stored value, so the last text typed is what is kept; the
		// cache key is the lower-cased field name.
		editTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
									  int before, int count) {
				//获取当前输入的值，然后保存
				mSaveSubmitData.SetValue(TextUtilsOA.shiftCharacterRealSymbolToURLCode(s.toString()));

				//重置缓存变量name的默认值
				mMyApplication.cacheValue.put(df.getName()
						.toLowerCase(), TextUtilsOA.shiftCharacterRealSymbolToURLCode(s.toString()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		//输出提交的数据
		LogUtils.logE("数据提交", mSaveSubmitData);

		// initSaveSubmitData runs before initAttribute, so the configured layout and styles are
		// applied to a box that is already registered.
		initSaveSubmitData(editTextView, editTextView, false, "", "", this);
		initAttribute(editTextView, this, rl);

		return editTextView;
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
	public boolean onKeyDown(int keyCode, KeyEvent event, Activity activity) {
		// Returning false leaves the key event unconsumed.
		return false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * @Description: 重置默认值
	 * @Title: onResetValue
	 */
	@Override
	public void onResetValue(Map<String, Object> hashmap) {
		// Resetting is left entirely to ParentView; this control adds no reset logic of its own.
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
