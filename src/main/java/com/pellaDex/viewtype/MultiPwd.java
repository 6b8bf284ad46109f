/*
 * Builds a password-and-confirmation field from the viewtype_multi_pwd layout, with two labelled
 * inputs that share one title, text colour and size. createView must call initView first, because
 * mLinearLayout, the inflated root, is then handed to initSaveSubmitData and setView and is the
 * view returned. Text watchers on both inputs record their latest text and call pwdChangeCheck.
 * That check writes "1" or "0" into MyApplication.specialValidateMap under the field name and sets
 * the static RegisterCheckUtil.pwdCompare flag. Only the first input feeds the submitted value and
 * MyApplication.cacheValue.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.DefineFields;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.pellaDex.utils.RegisterCheckUtil;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.Map;

/****************************** 
 * 密码及确认密码  type=multiPwd
 ******************************/
public class MultiPwd extends ParentView
{
	private LinearLayout oneLinearLayout;
	private LinearLayout twoLinearLayout;
	private EditText firstET;
	private EditText secondET;
	private TextView firstTV;
	private TextView secondTV;
	private ImageView firstIV;
	private ImageView secondIV;
	
	/**
	 * Holds the latest raw text of each input for pwdChangeCheck to compare; it stays null until
	 * the matching afterTextChanged first fires.
	 */
	private String firstInputString;
	private String secondInputString;

	// 表单（最大的父控件）
	private LinearLayout mLinearLayout;
	
	MyApplication myapp;

	@Override
	public View createView(Context context, DefineFields dfBean, RelativeLayout showTypeRL, Map<String, Object> mMap)
	{
		init(context, showTypeRL, dfBean, mMap);
		myapp=(MyApplication) context.getApplicationContext();
		initView();
		initSaveSubmitData(mLinearLayout, mLinearLayout, false, "", "", this);
		setView(mLinearLayout, this);
		//设置特殊校验默认值（不通过）
		MyApplication.specialValidateMap.put(dfBean.getName(), "0");
		//获取标题（文字或图片）
		String mTitle = dfBean.getTitle();
		// Title colour and size come from the drawing-board attributes. textSize is truncated to
		// int, so 14.5 becomes 14, and 0 means not set.
		int copTextColor = attributeBean.getCopTextColor();
		int textSize = (int) attributeBean.getTextSize();
		// An empty title leaves both label views as the layout defines them.
		if(!TextUtils.isEmpty(mTitle))
		{
			// A title containing ".png" is treated as an image address and is shown in both image
			// views instead of the text labels.
			if(mTitle.contains(".png"))
			{
				setImageView(firstIV,mTitle);
				setImageView(secondIV,mTitle);
				showView(firstIV);
				showView(secondIV);
				hideView(firstTV);
				hideView(secondTV);
			}
			else {
				// Labels start black and are overridden only by a non-zero copTextColor.
				firstTV.setTextColor(black);
				secondTV.setTextColor(black);
				firstTV.setText(mTitle);
				secondTV.setText(mTitle);
				hideView(firstIV);
				hideView(secondIV);
				//说明画图板中设置了字体颜色
				if(copTextColor != 0)
				{
					firstTV.setTextColor(copTextColor);
					secondTV.setTextColor(copTextColor);
				}
				//说明设置了字体大小
				if(textSize != 0)
				{
					firstTV.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, textSize,myapp.densityDPI));
					secondTV.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, textSize,myapp.densityDPI));
				}
			}
		}
		//获取EditText的字体颜色
		int textColor=attributeBean.getTextColor();
		// The inputs use getTextColor, not copTextColor, so labels and inputs can be coloured
		// differently.
		firstET.setTextColor(black);
		secondET.setTextColor(black);
		//设置EditText的字体大小
		if(textSize != 0)
		{
			firstET.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, textSize,myapp.densityDPI));
			secondET.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, textSize,myapp.densityDPI));
		}
		//如说明设置了字体颜色
		if(textColor != 0)
		{
			firstET.setTextColor(textColor);
			secondET.setTextColor(textColor);
		}
		//设置提示内容
		firstET.setHint("请输入密码");
		secondET.setHint("请再次输入密码");
		//添加监听
		setPwdChanged();
		return mLinearLayout;
	}
	
	//密码监听
	private void setPwdChanged()
	{
		// onTextChanged runs before afterTextChanged, so the submit value and the cache are
		// updated before the match check. Those two hold the URL-code-shifted text, with the cache
		// keyed by the lower-cased field name. firstInputString keeps the raw text for the
		// comparison.
		firstET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) 
			{
				//设置提交的值
				mSaveSubmitData.SetValue(TextUtilsOA.shiftCharacterRealSymbolToURLCode(s.toString()));
				//设置缓存数据，用于判断控件显示于隐藏
				MyApplication.cacheValue.put(dfBean.getName().toLowerCase(),TextUtilsOA.shiftCharacterRealSymbolToURLCode(s.toString()));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{ 
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				//记录第一次输入的内容以便比较
				firstInputString = s.toString();
				//密码比较校验（是否一致）
				pwdChangeCheck();
			}
		});
		
		// The confirmation input only records its text and rechecks the match; it never changes
		// the submitted value.
		secondET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//记录第二次输入的内容以便比较
				secondInputString = s.toString();
				//密码比较校验
				pwdChangeCheck();
			}
		});
	}
	
	private void pwdChangeCheck()
	{
		// The flag is reset first, so it is true only while the latest check found a match.
		RegisterCheckUtil.pwdCompare = false;
		// Both inputs must be non-empty. "abc" and "abc" give "1" and set pwdCompare to true,
		// "abc" and "abd" give "0", and two empty inputs also give "0".
		if(!TextUtils.isEmpty(firstInputString) && !TextUtils.isEmpty(secondInputString))
		{
			if(!firstInputString.equals(secondInputString))
			{
				//提交验证不通过
				MyApplication.specialValidateMap.put(dfBean.getName(), "0");
			}else {
				//提交验证通过
				MyApplication.specialValidateMap.put(dfBean.getName(), "1");
				RegisterCheckUtil.pwdCompare = true;
			}
		}else {
			//提交验证不通过
			MyApplication.specialValidateMap.put(dfBean.getName(), "0");
		}
	}
	
	/**
	 * Must run before any other setup in createView, because every view field used there is
	 * assigned here from the inflated layout.
	 */
	private void initView() {
		//初始化控件
		mLinearLayout = (LinearLayout) LayoutInflaterUtils.actView(context,R.layout.viewtype_multi_pwd);
		oneLinearLayout = (LinearLayout) mLinearLayout.findViewById(R.id.oneLL);
		twoLinearLayout = (LinearLayout) mLinearLayout.findViewById(R.id.twoLL);
		firstIV = (ImageView) mLinearLayout.findViewById(R.id.image1);
		secondIV = (ImageView) mLinearLayout.findViewById(R.id.image2);
		firstTV = (TextView) mLinearLayout.findViewById(R.id.textView1);
		secondTV = (TextView) mLinearLayout.findViewById(R.id.textView2);
		firstET = (EditText) mLinearLayout.findViewById(R.id.onePwdEditText);
		secondET = (EditText) mLinearLayout.findViewById(R.id.twoPwdEditText);
	}
	
	private void setImageView(ImageView imageView, String urls)
	{	
		LinearLayout.LayoutParams layoutParams;
		// Icons are square, with a side of 4/50 of the screen width; for example 1080 * 4 / 50 =
		// 86 pixels after integer division.
		int[] screenInt = mMyApplication.getApplicationSize(context);
		int screeen_W=screenInt[0];
		int img_W = screeen_W * 4 / 50;
		layoutParams = new LinearLayout.LayoutParams(img_W,img_W);
		imageView.setLayoutParams(layoutParams);
		bsu.showImageLoaderBitmap(urls,imageView);
	}
	
	private void hideView(View parentView)
	{
		parentView.setVisibility(View.GONE);
	}
	
	private void showView(View parentView)
	{
		parentView.setVisibility(View.VISIBLE);
	}

	/**
	 * Attributes are applied directly in createView, so there is nothing to do here.
	 */
	@Override
	public void setChildViewAttribute()
	{

	}

	@Override
	public void onDestroy()
	{

	}

	@Override
	public void onResume()
	{

	}

	@Override
	public void onPause()
	{

	}

	@Override
	public void onSaveInstanceState(Bundle mBundle)
	{

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event,Activity activity)
	{
		// Returns false, so the key event is not handled here.
		return false;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{

	}

	@Override
	public void onStart()
	{

	}

	@Override
	public void onBackPressed()
	{

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{

	}

	@Override
	public void onResetValue(Map<String, Object> mMap)
	{
		// Only delegates; the two inputs, the stored strings and the match flag are not cleared
		// here.
		super.onResetValue(mMap);
	}
}
