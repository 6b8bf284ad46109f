/*
 * Two-option radio switch whose checked side mirrors the "bracelet" preference: the left button
 * means "1" and the right button means "0". The field title gives the two labels, split on "╚".
 * After the initial choice is set, the change listener saves each new choice back to the
 * preference and, for data items, to the submit data and value cache. Its lifecycle and key hooks
 * do nothing, and onResetValue only passes the call to the parent.
 */
package com.pellaDex.viewtype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.bean.SaveSubmitData;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.cymevo.yd.R;

import java.util.Map;

/**
 * 开关键
 */
public class SwitchButton extends ParentView {

	private LinearLayout mLinearLayout;
	private RadioGroup mRadioGroup;
	/**
	 * Left button is R.id.radioTrue; checking it stores "1".
	 */
	private RadioButton leftRbtn;
	private RadioButton rightRbtn;

	@Override
	public View createView(Context context, DefineFields dfBean, RelativeLayout showTypeRL, Map<String, Object> mMap) {
		init(context, showTypeRL, dfBean, mMap);
		initView();
		// setData checks a radio button before initListener attaches the listener, so the first
		// selection does not write the preference; the submit item is added below with the shown choice.
		setData();
		initListener();
		initAttribute(mLinearLayout, this, showTypeRL);
		if (!TextUtils.isEmpty(dfBean.getIsDataItem())&&!dfBean.getIsDataItem().equals("0")) {
			// published once with the shown choice; changes update this entry
			initSaveSubmitData(mLinearLayout, mLinearLayout, false, "", leftRbtn.isChecked() ? "1" : "0", this);
		}
		return mLinearLayout;
	}

	/**
	 * 对子控件进行属性赋值[属性在各自子类中进行赋值]
	 */
	@Override
	public void setChildViewAttribute() {
		
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mLinearLayout = (LinearLayout) LayoutInflaterUtils.actView(context, R.layout.view_type_switch_button);
		mRadioGroup = (RadioGroup) mLinearLayout.findViewById(R.id.radioGroup);
		leftRbtn = (RadioButton) mLinearLayout.findViewById(R.id.radioTrue);
		rightRbtn = (RadioButton) mLinearLayout.findViewById(R.id.radioFalse);
	}

	/**
	 * 设置值
	 */
	private void setData() {
		// A fresh SaveSubmitData exists before the listener is attached and can call SetValue on
		// it.
		mSaveSubmitData = new SaveSubmitData();
		String title = dfBean.getTitle();
		if (!TextUtils.isEmpty(title)) {
			// "On╚Off" gives left "On" and right "Off"; "╚Off" gives an empty left label, so the
			// left button keeps its layout text.
			String[] leftAndRight = title.split("╚");
			String leftName = leftAndRight[0];
			if (!TextUtils.isEmpty(leftName)) {// 判断左侧名称
				leftRbtn.setText(leftName);
			}
			// A title without "╚" yields one element, so the right label is empty and left
			// unchanged.
			String rightName = leftAndRight.length > 1 ? leftAndRight[1] : "";
			if (!TextUtils.isEmpty(rightName)) {// 判断右侧名称
				rightRbtn.setText(rightName);
			}
		}
		String bracelet = mMyApplication.getString("bracelet");
		// An unset or "1" bracelet preference checks the left button (radioTrue stores "1");
		// another value checks the right button.
		if (TextUtils.isEmpty(bracelet) || "1".equals(bracelet)) {
			leftRbtn.setChecked(true);
		} else {
			rightRbtn.setChecked(true);
		}
	}

	/**
	 * 赋值与监听
	 */
	private void initListener() {
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the two known ids act; any other checked id, such as -1 after clearing,
				// writes nothing.
				switch (checkedId) {
				case R.id.radioTrue:
					mMyApplication.putString("bracelet", "1");
					isAddDataItem("1");
					break;
				case R.id.radioFalse:
					mMyApplication.putString("bracelet", "0");
					isAddDataItem("0");
					break;

				}
			}
		});
	}
	/**
	 * 添加到容器
	 */
	private void isAddDataItem(String parms) {
		// Non-data-item fields only update the preference, not the submit data or cache.
		if (!TextUtils.isEmpty(dfBean.getIsDataItem())&&!dfBean.getIsDataItem().equals("0")) {
			mSaveSubmitData.SetValue(TextUtilsOA.shiftCharacterRealSymbolToURLCode(parms));
			// The cache key is the lower-cased field name, e.g. "Bracelet" becomes "bracelet".
			mMyApplication.cacheValue.put(dfBean.getName().toLowerCase(), TextUtilsOA.shiftCharacterRealSymbolToURLCode(parms));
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
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event, Activity activity) {

		// Returning false leaves key events unconsumed.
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
}
