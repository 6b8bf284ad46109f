/*
 * A forgot-password step that checks a phone number by SMS. The user types an account name and
 * taps the get-code label. If the name looks like a mobile number, the User table is queried by
 * UserName. On a hit, the user Id is cached, a random code is made locally, a 60-unit countdown
 * starts on the label, and an SMS goes to the account's Mobile, or to its UserName when Mobile is
 * empty. The second input writes "1" to specialValidateMap only while it equals that code. The
 * flag is set to "0" when the view is built.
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
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.pellaDex.utils.CountDownButtonUtils;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.pellaDex.utils.SMSUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 忘记密码--手机验证
 * @Package: com.pellaDex.viewtype
 *
 */
public class ForgetPwdPhoneValidate extends ParentView{

	/**
	 * The inflated root view. It is returned from createView and passed as both layout arguments
	 * of initSaveSubmitData.
	 */
	private RelativeLayout mLinearLayout;

	//手机号码
	private LinearLayout oneLinearLayout;
	/**
	 * Account input. Its text, URL-encoded, becomes the field's submit value.
	 */
	private android.widget.EditText firstET;
	private ImageView firstIV;
	private TextView firstTV;

	//验证码
	private LinearLayout twoLinearLayout;
	/**
	 * Code input. It is only compared with vCode and is never stored as the submit value.
	 */
	private android.widget.EditText secondET;
	private ImageView secondIV;
	private TextView secondTV;
	private TextView getValidateCode;

	/**
	 * Both mirrors are refreshed in onTextChanged and again in afterTextChanged, so each one holds
	 * the latest text.
	 */
	private String firstInputString;
	private String secondInputString;

	/**
	 * A new instance is created on every code request. It drives the countdown shown on
	 * getValidateCode.
	 */
	private CountDownButtonUtils countDownUtils;
	/**
	 * Null until an account lookup succeeds, so the code input keeps the flag at "0" until then.
	 */
	private String vCode;
	/**
	 * A new downloader is created on each getOnline call, with its own response callback.
	 */
	private DownloadFromServerThird mDownloadFromServerThird;
	private SMSUtils smsUtils;

	MyApplication myapp;

	@Override
	public View createView(Context context, DefineFields dfBean,
						   RelativeLayout showTypeRL, Map<String, Object> mMap) {
		// init runs before initView because initView inflates through the inherited context field.
		init(context, showTypeRL, dfBean, mMap);
		myapp = (MyApplication) context.getApplicationContext();

		initView();

		initSaveSubmitData(mLinearLayout, mLinearLayout, false, "", "", ForgetPwdPhoneValidate.this);
		setView(mLinearLayout,ForgetPwdPhoneValidate.this);

		//增加默认的特殊验证
		MyApplication.specialValidateMap.put(dfBean.getName(), "0");

		// A title containing ".png" is loaded as an image into both label ImageViews, and the text
		// labels are hidden. Otherwise the first label shows the title and the second shows the
		// fixed code caption, in black unless copTextColor is nonzero. An empty title leaves the
		// layout's defaults.
		String title = dfBean.getTitle();
		int copTextColor = attributeBean.getCopTextColor();
		int textSize = (int) attributeBean.getTextSize();
		if (!TextUtils.isEmpty(title)) {
			if (title.contains(".png")) {
				setImageView(firstIV, title);
				setImageView(secondIV, title);
				showView(firstIV);
				showView(secondIV);
				hideView(firstTV);
				hideView(secondTV);
			} else {
				firstTV.setTextColor(black);
				secondTV.setTextColor(black);
				firstTV.setText(title);
				secondTV.setText("验证码");
				hideView(firstIV);
				hideView(secondIV);
				if (copTextColor != 0) {
					firstTV.setTextColor(copTextColor);
					secondTV.setTextColor(copTextColor);
				}
				//设置字体大小（如果textSize为0，就不设置）
				if (textSize != 0) {
					// sizeTransform scales the configured size using the screen width, height and
					// density. A textSize of 0 keeps the layout's size.
					firstTV.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, textSize, myapp.densityDPI));
					secondTV.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, textSize, myapp.densityDPI));
				}
			}
		}

		//设置字体颜色和大小
		int textColor = attributeBean.getTextColor();

		// Black is the default; a nonzero textColor below overrides it for both inputs.
		firstET.setTextColor(black);
		secondET.setTextColor(black);
		//设置字体大小
		if (textSize != 0) {
			firstET.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, textSize, myapp.densityDPI));
			secondET.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, textSize, myapp.densityDPI));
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

	private void setChangedListeners(){
		firstET.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				firstInputString = s.toString();

				// The same URL-encoded text goes to the submit value and to cacheValue. Here the
				// cache key is the field name as given, not lowercased.
				mSaveSubmitData.SetValue(TextUtilsOA.shiftCharacterRealSymbolToURLCode(s.toString()));
				mMyApplication.cacheValue.put(dfBean.getName(), TextUtilsOA.shiftCharacterRealSymbolToURLCode(s.toString()));
			}

			@Override
			public void afterTextChanged(Editable s) {
				firstInputString = s.toString();
			}
		});

		secondET.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				secondInputString = s.toString();
				// Gives "1" only when a code exists and the input equals it exactly. For a code of
				// 4821, typing 482 gives "0", 4821 gives "1", and 48210 gives "0" again.
				if (!TextUtils.isEmpty(vCode) && TextUtils.equals(secondInputString, vCode)) {
					if (TextUtils.equals(secondInputString, vCode)) {
						MyApplication.specialValidateMap.put(dfBean.getName(), "1");
					}
				} else {
					MyApplication.specialValidateMap.put(dfBean.getName(), "0");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				secondInputString = s.toString();
			}
		});
		getValidateCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Order matters: the empty check reads the input directly, the format check comes
				// next, and only a valid number triggers the server lookup.
				if (TextUtils.isEmpty(firstET.getText().toString())) {
					ToastUtils.shortShow(context, "账号为空");
				} else if (isLegal(firstInputString)) {
					// The raw input text is used as the UserName condition; the format check above
					// is the only filter.
					getOnline(firstET.getText().toString());
				} else {
					ToastUtils.shortShow(context, "手机不合法");
				}
			}
		});
	}

	private void initView() {
		// The cast requires the root of viewtype_phone_validate to be a RelativeLayout.
		mLinearLayout = (RelativeLayout) LayoutInflaterUtils.actView(context, R.layout.viewtype_phone_validate);

		oneLinearLayout = (LinearLayout) mLinearLayout.findViewById(R.id.oneLL);
		twoLinearLayout = (LinearLayout) mLinearLayout.findViewById(R.id.twoLL);
		firstIV = (ImageView) mLinearLayout.findViewById(R.id.image1);
		secondIV = (ImageView) mLinearLayout.findViewById(R.id.image2);
		firstTV = (TextView) mLinearLayout.findViewById(R.id.textView1);
		secondTV = (TextView) mLinearLayout.findViewById(R.id.textView2);
		firstET = (android.widget.EditText) mLinearLayout.findViewById(R.id.onePwdEditText);
		secondET = (android.widget.EditText) mLinearLayout.findViewById(R.id.twoPwdEditText);
		getValidateCode = (TextView) mLinearLayout.findViewById(R.id.textView3);

		smsUtils = new SMSUtils(context);
	}

	private void setImageView(ImageView iv, String title) {
		// Square size is 4/50 of the first value from getApplicationSize, using integer division.
		// For 1080, that is 4320 / 50 = 86 pixels.
		int width = mMyApplication.getApplicationSize(context)[0] * 4 / 50;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
		iv.setLayoutParams(layoutParams);
		bsu.showImageLoaderBitmap(title, iv);
	}

	private void hideView(View view){
		view.setVisibility(View.GONE);
	}

	private void showView(View view){
		view.setVisibility(View.VISIBLE);
	}

	private void getVCode(){
		// The label text, 60 and 1 are passed to the countdown helper, which runs on the get-code
		// label.
		countDownUtils = new CountDownButtonUtils(getValidateCode, "获取验证码", 60, 1);
		// The code is created before the countdown starts, so vCode is set as soon as the label
		// begins counting.
		vCode = countDownUtils.createRandomVcode();
		countDownUtils.start();
	}

	private void sendMsg(String phone){
		String content = "";
		String defaultContent = "";

		String crSMScontent = MyApplication.mOaSystemSettingBean.getCrSMScontent();
		String ztSMScontent = MyApplication.mOaSystemSettingBean.getZtSMScontent();
		//crSMScontent优先，其次ztSMScontent
		if (!TextUtils.isEmpty(crSMScontent)) {
			defaultContent = crSMScontent;
		} else if (!TextUtils.isEmpty(ztSMScontent)){
			defaultContent = ztSMScontent;
		}

		// The target with "sendSMS" removed, the chosen default content and sdv go to getContent.
		// The built-in template, with its @vcode@ placeholder, is the last fallback.
		content = smsUtils.getContent(dfBean.getTarget().replace("sendSMS", ""), defaultContent, "您的手机验证码是@vcode@，请妥善保管，切勿外泄。",sdv);

		RequestParams params = new RequestParams();
		params.put("content", content);
		params.put("mobile", phone);

		// The request carries only the message content and the destination number.
		smsUtils.sendSMS(params);
	}

	@Override
	public void onResetValue(Map<String, Object> mMap) {
		// Only delegates; this view keeps no extra state to reset.
		super.onResetValue(mMap);

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event, Activity activity) {
		// Returning false leaves every key event unconsumed.
		return false;
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

	}

	/**
	 * 获取线上数据
	 */
	private void getOnline(String condition) {
		mDownloadFromServerThird = new DownloadFromServerThird(context,
				new DownloadDataIf() {

					@Override
					public void downloadResponse(
							List<SaveDatafieldsValue> mBean,
							String downloadTableName) {
						// Only responses tagged "User" are handled; any other table name is
						// ignored.
						if (downloadTableName.equals("User")) {
							// No matching account shows "账号不存在" and sends no code.
							if(mBean.size()==0){
								ToastUtils.shortShow(context, "账号不存在");
							}else{
								// Only the first returned record is used, even if several rows
								// match.
								String mobile	= mBean.get(0).GetFieldValue("Mobile");
								String Id			= mBean.get(0).GetFieldValue("Id");

								// The user Id is cached under "id" for later steps of the reset
								// flow.
								MyApplication.cacheValue.put("id", Id);

								if(TextUtils.isEmpty(mobile)){
									mobile = mBean.get(0).GetFieldValue("UserName");
								}

								// getVCode runs before sendMsg, so vCode is set and the countdown
								// is running when the message request is made.
								getVCode();
								sendMsg(mobile);
							}
						}
					}
				});

		// 下载服务器的数据 表名和条件
		mDownloadFromServerThird.downloadStart("User", "UserName ='" + condition+"'" , "User");
	}

	/**
	 * 判断手机号是否合法
	 */
	private boolean isLegal(String mobiles) throws PatternSyntaxException {
		// Eleven digits in total: a 1, then a digit from 3 to 9, then nine more digits. matches()
		// rejects 10 or 12 digits and any separators.
		String telRegex = "[1][3-9]\\d{9}";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
}
