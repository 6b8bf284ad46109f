/*
 * Builds an integer field inside copViewLL. When editable is "1", it uses a single-line EditText
 * with a numeric keyboard. If isDataItem is non-empty and not "0", every text change is copied
 * URL-encoded into mSaveSubmitData and MyApplication.cacheValue before the field is registered
 * with initSaveSubmitData. Otherwise it uses a read-only TextView with a click listener. Both
 * branches then apply child attributes, add the view to copViewLL and call setView.
 */
package com.pellaDex.viewtype;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.DefineFields;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.cymevo.yd.MyApplication;

import java.util.Map;

/**
 * 功能说明：	实现数字文本框的组件功能，只能输入整数
 */
public class IntText extends Text
{
	/**
	 * Layout params for the editable field: full parent width, height wrapped to the text.
	 */
	private RelativeLayout.LayoutParams mLayoutParams;//动态创建EditText属性

	@Override
	public View createView(Context context,DefineFields dfBean,RelativeLayout showTypeRL, Map<String, Object> mMap)
	{
		/**
		 * 判断数据是否可编辑，并动态加载
		 */
		/**
		 * 注册Activity生命周期与事件
		 */
		createLog(this);
		/**
		 * 初始化成员变量
		 */
		init(context, showTypeRL, dfBean, mMap);
		/**
		 * 建立View
		 */
		createCopView();
		String editable = (String)mMap.get("editable");
		if(TextUtils.equals(editable, "1")){
			view = new EditText(context);
			mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(mLayoutParams);
			// Base size of 16 is scaled by sizeTransform using the stored screen width, height and
			// density.
			view.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth,MyApplication.screenHeight,16.0f,MyApplication.densityDPI));

			// Submission is wired only for data items; a null, empty or "0" isDataItem leaves the
			// EditText editable but unsubmitted.
			if (!TextUtils.isEmpty(dfBean.getIsDataItem()) && !dfBean.getIsDataItem().equals("0")){
				view.addTextChangedListener(new TextWatcher(){

					@Override
					public void beforeTextChanged(CharSequence s, int start,int count, int after)
					{

					}

					@Override
					public void onTextChanged(CharSequence s, int start,int before, int count)
					{
							// Runs on every edit, so the stored value tracks the latest text;
							// typing "1" then "2" stores "1" and then "12".
							mSaveSubmitData.SetValue(TextUtilsOA.shiftCharacterRealSymbolToURLCode(s.toString()));
							MyApplication.cacheValue.put(dfBean.getName().toLowerCase(),TextUtilsOA.shiftCharacterRealSymbolToURLCode(s.toString()));

						}

					@Override
					public void afterTextChanged(Editable s)
					{

					}});
				LogUtils.logE("数据提交", mSaveSubmitData);
				initSaveSubmitData(view, copViewLL, false, "", "", this);
			}

			// TYPE_CLASS_NUMBER without signed or decimal flags offers digits only, which enforces
			// integer input.
			view.setInputType(InputType.TYPE_CLASS_NUMBER);
			view.setSingleLine(true);
		}else{
			view = new TextView(context);
			view.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth,MyApplication.screenHeight,16.0f,MyApplication.densityDPI));

			initListener(view);
		}

		// Runs after view is assigned and before it is added to copViewLL.
		setChildViewAttribute();

		copViewLL.addView(view);
		/** 设置view属性 */
		setView(copViewLL, this);

		return copViewLL;
	}

}
