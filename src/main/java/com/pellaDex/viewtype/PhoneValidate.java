/*
 * Builds a phone-number field with an SMS verification code. Tapping the get-code text checks the
 * number against a mobile pattern, creates a random code, starts a countdown on that text and
 * sends an SMS. The code field is compared with the stored code on every edit, and the result is
 * written as "1" or "0" into MyApplication.specialValidateMap under the field name, which
 * createView first sets to "0". Only the first field's text is written to the submit data and the
 * cache.
 */
package com.pellaDex.viewtype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.rennonia.base.bean.DefineFields;
import com.pellaDex.utils.CountDownButtonUtils;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.pellaDex.utils.SMSUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class PhoneValidate extends ParentView {

	private LinearLayout oneLinearLayout, twoLinearLayout;
	private ImageView firstIV, secondIV;
	private android.widget.EditText firstET, secondET;
	private TextView firstTV, secondTV, getValidateCode; // 手机号 验证码 获取验证码
	private RelativeLayout mLinearLayout;
	private CountDownButtonUtils countDownUtils;
	/**
	 * Code created by the last get-code tap. It is null until then, so no input can set the flag
	 * to "1" before a code is requested.
	 */
	private String vCode;
	private SMSUtils smsUtils;
	/**
	 * Latest text of the two fields, kept by the watchers. firstInputString is null until the
	 * first edit, which the click handler treats as empty.
	 */
	private String firstInputString, secondInputString;
	MyApplication myapp;

	@Override
	public View createView(Context context, DefineFields dfBean,
			RelativeLayout showTypeRL, Map<String, Object> mMap) {
		init(context, showTypeRL, dfBean, mMap);
		this.myapp = (MyApplication) ((MyApplication) context
				.getApplicationContext());
		initView();
		initSaveSubmitData(mLinearLayout, mLinearLayout, false, "", "", this);
		setView(mLinearLayout, this);
		/*
		 * 此标识记录此validate的验证状态
		 */
		MyApplication.specialValidateMap.put(dfBean.getName(), "0");

		/*
		 * 根据标题决定以文字还是图片展示
		 */
		String textString = dfBean.getTitle();
		// A zero colour or size means not configured, and the defaults are kept in that case:
		// black text and the layout's own size.
		int copTextColor = attributeBean.getCopTextColor();
		int textSize = (int) attributeBean.getTextSize();
		if (!TextUtils.isEmpty(textString)) {
			// 如果textString中包含图片
			if (textString.contains(".png")) {
				setImageView(firstIV, textString);
				setImageView(secondIV, textString);
				showView(firstIV);
				showView(secondIV);
				hideView(firstTV);
				hideView(secondTV);
			} else {
				firstTV.setTextColor(black);
				secondTV.setTextColor(black);
				firstTV.setText(textString);
				// The second label always shows the fixed code caption; only the first one shows
				// the title.
				secondTV.setText("验证码");
				hideView(firstIV);
				hideView(secondIV);
				// 如果设置字体颜色了，则使用设置的颜色
				if (copTextColor != 0) {
					firstTV.setTextColor(copTextColor);
					secondTV.setTextColor(copTextColor);
				}
				if (textSize != 0) {
					firstTV.setTextSize(SetAttributeUtils.sizeTransform(
							MyApplication.screenWidth, MyApplication.screenHeight, textSize, MyApplication.densityDPI));
					secondTV.setTextSize(SetAttributeUtils.sizeTransform(
							MyApplication.screenWidth, MyApplication.screenHeight, textSize, MyApplication.densityDPI));
				}
			}
		}

		int textColor = attributeBean.getTextColor();
		firstET.setTextColor(black);
		secondET.setTextColor(black);
		if (textSize != 0) {
			firstET.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth,
					MyApplication.screenHeight, textSize, MyApplication.densityDPI));
			secondET.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth,
					MyApplication.screenHeight, textSize, MyApplication.densityDPI));
		}
		if (textColor != 0) {
			firstET.setTextColor(textColor);
			secondET.setTextColor(textColor);
		}

		firstET.setHint("请输入手机号码");
		secondET.setHint("请输入手机短信验证码");
		setChangedListeners();
		return mLinearLayout;
	}

	@Override
	public void setChildViewAttribute() {

	}

	/**
	 * 给几个必要元素添加监听(集合输入后的显示和非法的判断)
	 */
	private void setChangedListeners() {

		// 添加第一个输入框的文字改变监听
		firstET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each change updates the submit value and the cacheValue entry (keyed by the
				// lower-cased field name) with the URL-encoded number, so both track the current
				// text.
				firstInputString = s.toString();
				mSaveSubmitData.SetValue(TextUtilsOA
						.shiftCharacterRealSymbolToURLCode(s.toString()));
				mMyApplication.cacheValue
						.put(dfBean.getName().toLowerCase(),
								TextUtilsOA
										.shiftCharacterRealSymbolToURLCode(s
												.toString()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				firstInputString = s.toString();
			}
		});

		// 第二个输入框文字变化监听事件，用于标识一个validate 验证成功或失败
		secondET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				secondInputString = s.toString();
				// A match needs a non-empty code equal to the whole input. Any other text,
				// including a partial or mistyped code, resets the flag to "0".
				if (!TextUtils.isEmpty(vCode)
						&& TextUtils.equals(secondInputString, vCode)) {
					if (TextUtils.equals(secondInputString, vCode)) {
						MyApplication.specialValidateMap.put(
								dfBean.getName(), "1");
					}
				} else {
					MyApplication.specialValidateMap.put(dfBean.getName(), "0");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				secondInputString = s.toString();
			}
		});

		// 获取验证码的点击监听事件
		getValidateCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number must be non-empty and legal before getVCode replaces vCode and the
				// SMS request goes out. An invalid tap therefore leaves the previous code and
				// countdown untouched.
				if (TextUtils.isEmpty(firstInputString)) {
					ToastUtils.shortShow(context, "账号为空");
					return;
				}
				if (isLegal(firstInputString)) {
					// A new code makes the old one stop matching, but the flag is only recomputed
					// when the code field next changes.
					getVCode();
					sendMsg(firstInputString);
				} else {
					ToastUtils.shortShow(context, "手机不合法");
				}
			}

		});

	}

	/**
	 * 初始化控件、工具类
	 */
	private void initView() {
		// 初始化控件们
		mLinearLayout = (RelativeLayout) LayoutInflaterUtils.actView(context,
				R.layout.viewtype_phone_validate);
		oneLinearLayout = (LinearLayout) mLinearLayout
				.findViewById(R.id.oneLL);
		twoLinearLayout = (LinearLayout) mLinearLayout
				.findViewById(R.id.twoLL);

		firstIV = (ImageView) mLinearLayout.findViewById(R.id.image1);
		secondIV = (ImageView) mLinearLayout.findViewById(R.id.image2);
		firstTV = (TextView) mLinearLayout.findViewById(R.id.textView1);
		secondTV = (TextView) mLinearLayout.findViewById(R.id.textView2);
		firstET = (android.widget.EditText) mLinearLayout.findViewById(R.id.onePwdEditText);
		secondET = (android.widget.EditText) mLinearLayout.findViewById(R.id.twoPwdEditText);
		getValidateCode = (TextView) mLinearLayout
				.findViewById(R.id.textView3);

		smsUtils = new SMSUtils(context);
	}

	/**
	 * 仅用于字段中包含有png时的设置图片及大小
	 * 
	 * @param iv
	 * @param textString
	 */
	private void setImageView(ImageView iv, String textString) {
		// Icon side is the first value of getApplicationSize times 4/50 in integer math. For
		// example, 1080 gives 4320 / 50 = 86 px.
		int px = mMyApplication.getApplicationSize(context)[0] * 4 / 50;
		LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(
				px, px);
		iv.setLayoutParams(parameter);
		bsu.showImageLoaderBitmap(textString, iv);
	}

	/**
	 * 隐藏/显示 IV TV控件
	 * 
	 * @param parentView
	 */
	private void hideView(View parentView) {
		parentView.setVisibility(View.GONE);
	}

	private void showView(View parentView) {
		parentView.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取手机验证码 并计时
	 */
	private void getVCode() {
		// 做计时用的
		countDownUtils = new CountDownButtonUtils(getValidateCode, "获取验证码",
				60, 1);
		// 获取随机的验证码
		vCode = countDownUtils.createRandomVcode();
		// 开始计时
		countDownUtils.start();
	}

	/**
	 * 向手机发送一段短信返回
	 * 
	 * @param userNumber 手机号
	 */
	private void sendMsg(String userNumber) {
		// Template preference is the system setting's cr content, else the zt content, else empty.
		// That template, the target with "sendSMS" removed and the built-in text with the @vcode@
		// placeholder are passed to getContent, so getTarget() must not be null.
		String presetContent = "";
		String cr = MyApplication.mOaSystemSettingBean.getCrSMScontent();
		String zt = MyApplication.mOaSystemSettingBean.getZtSMScontent();
		if (!TextUtils.isEmpty(cr)) {
			presetContent = cr;
		} else if (!TextUtils.isEmpty(zt)) {
			presetContent = zt;
		}
		String contents = smsUtils.getContent(dfBean.getTarget().replace(
				"sendSMS", ""), presetContent, "您的手机验证码是@vcode@，请妥善保管，切勿外泄。", sdv);
		// The request carries only the built content and the mobile number; smsUtils.sendSMS
		// performs the send.
		RequestParams params = new RequestParams();
		params.put("content", contents);
		params.put("mobile", userNumber);
		smsUtils.sendSMS(params);
	}

	/**
	 * The lifecycle hooks in this class do nothing, and onKeyDown returns false, so keys are left
	 * to the caller.
	 */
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

	/**
	 * 仅用于验证手机号码合法性的方法
	 * 
	 * @param phoneSting
	 * @return
	 * @throws PatternSyntaxException
	 */
	private boolean isLegal(String phoneSting) throws PatternSyntaxException {
		// Whole-string match of 11 digits: a 1, then 3 to 9, then nine more. For example,
		// 13812345678 passes, while 12812345678 and 1381234567 fail.
		String regExp = "[1][3-9]\\d{9}";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(phoneSting);
		return m.matches();
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onResetValue(Map<String, Object> mMap) {
		// No field-specific reset is added here; only the base reset runs.
		super.onResetValue(mMap);
	}

}
