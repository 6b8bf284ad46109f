/*
 * Builds a form row from a layout resource: a left title and a right value field. A title
 * containing ".png" is shown as an image and any other title as text. The value field is an
 * editable text box when the isEdit attribute is "1" in any case, and a read-only label otherwise.
 * createView calls init first, then inflates the layout, applies the base attributes and fills the
 * submit record with the field's name, type, null rule and title. In edit mode each typed change
 * is stored URL-encoded in the submit record and in the application's cacheValue map, unless the
 * field is marked as not a data item.
 */
package com.pellaDex.viewtype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.SaveSubmitData;
import com.pellaDex.utils.BitmapShowUtils;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.Map;

/**
 * 当前类的描述:标题加文本控件
 * */
public class CopText extends ParentView {
	/**
	 * Root of the inflated row; every exit of createView returns it.
	 */
	private LinearLayout mLinearLayout;
	private ImageView leftIV;
	private TextView leftTV, rightTV;
	private android.widget.EditText rightET;
	/**
	 * Edit flag read from the attributes; "1" in any case selects the EditText branch, and any
	 * other value, null included, selects the read-only label.
	 */
	private String isEdit;

	/**
	 * Application instance whose screen width, height and density feed every
	 * SetAttributeUtils.sizeTransform call here.
	 */
	MyApplication myapp;

	@Override
	public View createView(Context context, DefineFields df, RelativeLayout rl,
						   Map<String, Object> hashmap) {
		// init must run before anything else because it creates the mSaveSubmitData instance that
		// the lines below write to.
		createLog(this);
		init(context, rl, df, hashmap);

		myapp = (MyApplication) context.getApplicationContext();

		initView();

		// The base attributes are applied to the inflated root before its background, colours,
		// sizes and gravity are read below.
		initAttribute(mLinearLayout, this, rl);

		String background = attributeBean.getBackGround();
		// Color.parseColor throws IllegalArgumentException on text it cannot parse, so it is only
		// reached with a non-empty value.
		if (!TextUtils.isEmpty(background)) {
			mLinearLayout.setBackgroundColor(Color.parseColor(attributeBean
					.getBackGround()));
		}

		mLinearLayout.setGravity(Gravity.CENTER);

		mSaveSubmitData.SetSubName(df.getName());
		mSaveSubmitData.SetNameType(df.getType());

		mSaveSubmitData.setIsNull(df.getIsNull());
		mSaveSubmitData.setTitle(df.getTitle());

		String title = df.getTitle();
		isEdit = attributeBean.getIsEdit();
		int textColor = attributeBean.getTextColor();
		int copTextColor = attributeBean.getCopTextColor();
		String gravity = attributeBean.getGravity();
		String hintContent = attributeBean.getHintContent();
		String rightTV_Title = attributeBean.getTitle();
		// The size is cut to an int, and 0 means no size was set, so every view keeps its default
		// size in that case.
		int textSize = (int) attributeBean.getTextSize();

		if (!TextUtils.isEmpty(title)) {
			// The title is treated as an image source whenever it contains ".png" anywhere, and
			// bsu loads it into leftIV.
			if (title.contains(".png")) {
				leftTV.setVisibility(View.GONE);

				leftIV.setVisibility(View.VISIBLE);

				int appWidth = mMyApplication.getApplicationSize(context)[0];
				// The icon is square with a side of 4/50 of the app width in integer maths; for a
				// width of 1080 this is 4320 / 50 = 86 px.
				appWidth = appWidth * 4 / 50;

				LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(appWidth,
						appWidth);

				leftIV.setLayoutParams(mLayoutParams);

				bsu.showImageLoaderBitmap(title, leftIV);
			} else {
				// Gray is the default title colour, and it is replaced only when copTextColor is
				// not 0.
				leftTV.setTextColor(gray_text);

				leftIV.setVisibility(View.GONE);
				leftTV.setVisibility(View.VISIBLE);
				leftTV.setText(title);

				if (copTextColor != 0) {
					leftTV.setTextColor(copTextColor);
				}

				if (textSize != 0) {
					leftTV.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, textSize, myapp.densityDPI));
				}
			}
		} else {
			leftTV.setVisibility(View.GONE);
			leftIV.setVisibility(View.GONE);
		}

		if (TextUtilsOA.equalsIgnoreCase(isEdit, "1")) {
			rightTV.setTextColor(black);

			rightTV.setVisibility(View.GONE);
			rightET.setVisibility(View.VISIBLE);

			rightET.setHintTextColor(result_minor_text);

			if (textColor != 0) {
				rightET.setTextColor(textColor);
			}

			if (!TextUtils.isEmpty(gravity)) {
				int style = SetAttributeUtils.getInstance(context).analyseGravity(gravity);
				rightET.setGravity(style);
			}

			if (textSize != 0) {
				rightET.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, textSize, myapp.densityDPI));
			}

			if (!TextUtils.isEmpty(hintContent)) {
				rightET.setHint(attributeBean.getHintContent());
			}

			// A maxLines of "1" makes the box single-line; any other value goes through
			// Integer.parseInt, which throws NumberFormatException on non-numeric text.
			if (!TextUtils.isEmpty(attributeBean.getMaxLines())) {
				if (attributeBean.getMaxLines().equals("1")) {
					rightET.setSingleLine(true);
				} else {
					rightET.setMaxLines(Integer.parseInt(attributeBean.getMaxLines()));
				}
			}

			// An isDataItem of "0" returns here, before the watcher, initSaveSubmitData and
			// setView, so typed text is shown but never recorded.
			if (!TextUtils.isEmpty(df.getIsDataItem())) {
				if (df.getIsDataItem().equals("0")) {
					return mLinearLayout;
				}
			}

			rightET.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {
					// Both stores get the URL-code-shifted text, and the cache key is the
					// lower-cased field name, so readers of cacheValue must lower-case their keys
					// too.
					mSaveSubmitData.SetValue(TextUtilsOA.shiftCharacterRealSymbolToURLCode(s.toString()));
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

			LogUtils.logE("数据提交", mSaveSubmitData);

			// Runs only after the watcher is attached; the row is passed both as the value view
			// and as its container.
			initSaveSubmitData(mLinearLayout, mLinearLayout, false, "", "", this);
		} else {
			rightTV.setTextColor(black);

			rightTV.setVisibility(View.VISIBLE);
			rightET.setVisibility(View.GONE);

			if (textColor != 0) {
				rightTV.setTextColor(textColor);
			}

			if (!TextUtils.isEmpty(gravity)) {
				int style = SetAttributeUtils.getInstance(context)
						.analyseGravity(gravity);
				rightTV.setGravity(style);
			}

			if (textSize != 0) {
				rightTV.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, textSize, myapp.densityDPI));
			}

			if (!TextUtils.isEmpty(rightTV_Title)) {
				rightTV.setText(rightTV_Title);
			}

			// In read-only mode the label gets the listener instead, and nothing is written to the
			// submit record after setup.
			initListener(rightTV);
		}

		// The same isEdit test picks which child setView receives, so it must match the branch
		// taken above.
		if (TextUtilsOA.equalsIgnoreCase(isEdit, "1")) {
			setView(rightET, this);
		} else {
			setView(rightTV, this);
		}

		return mLinearLayout;
	}

	@Override
	protected void init(Context context, RelativeLayout rl, DefineFields bean,
						Map<String, Object> hashmap) {
		super.init(context, rl, bean, hashmap);

		// Each init creates new helpers and a new empty SaveSubmitData, so calling createView
		// again drops values gathered earlier.
		bsu = new BitmapShowUtils(context);
		mSaveSubmitData = new SaveSubmitData();
	}

	/**
	 * @Description: 初始化界面
	 */
	private void initView() {
		// findViewById returns null for an id that is missing from the layout, which would fail on
		// first use in createView.
		mLinearLayout = (LinearLayout) LayoutInflaterUtils.actView(context,
				R.layout.view_type_cop_text);

		leftIV = (ImageView) mLinearLayout.findViewById(R.id.left_iv);
		leftTV = (TextView) mLinearLayout.findViewById(R.id.left_tv);
		rightET = (android.widget.EditText) mLinearLayout.findViewById(R.id.right_et);
		rightTV = (TextView) mLinearLayout.findViewById(R.id.right_tv);
	}

	/**
	 * This control does nothing on the lifecycle callbacks from here on.
	 */
	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event, Activity activity) {
		// Returning false leaves the key event unconsumed, so the caller handles it.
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
	 * @Title: onResetValue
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
