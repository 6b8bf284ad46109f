/*
 * Builds a multi-line text field inside the copViewLL container. It is an EditText when the
 * "editable" entry is "1" and a read-only TextView otherwise. The editable input reports its text
 * to the submit data and to MyApplication.cacheValue only when the field is a data item.
 * setChildViewAttribute then applies the drawing-board attributes, after which listeners are
 * attached, the view is added to copViewLL, and the container is registered and returned.
 */
package com.pellaDex.viewtype;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.DefineFields;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.Map;

/*******************************
 * 
 * 多行字符串 type = multiText
 *   
 *******************************/
public class MultiText extends CopView {

	TextView view;
	
	@Override
	public View createView(Context context, DefineFields dfBean,RelativeLayout showTypeRL, Map<String, Object> mMap) {
		createLog(this);
		//初始化数据
		init(context, showTypeRL, dfBean, mMap);
		// Called before copViewLL is used below for the submit data and as the returned root.
		createCopView();
		String editable=(String) mMap.get("editable");
		
		if(TextUtils.equals(editable, "1"))
		{
			view = new EditText(context);
			// An empty or "0" isDataItem skips both the watcher and initSaveSubmitData, so typed
			// text is neither submitted nor cached.
			if(TextUtils.isEmpty(dfBean.getIsDataItem())||dfBean.getIsDataItem().equals("0"))
			{}
			else
			{
				// Every edit stores the URL-code-shifted text as the submitted value and also in
				// the cache, under the lower-cased field name.
				view.addTextChangedListener(new TextWatcher() {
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
						
					}
				});
				LogUtils.logE("数据提交", mSaveSubmitData);
				initSaveSubmitData(view, copViewLL, false, "", "", this);
			} 
			// Background and padding are set here, but setChildViewAttribute runs next, and
			// default attributes replace this null background with R.drawable.input.
			view.setBackground(null);
			view.setPadding(10, 10, 10, 10);
			((EditText) view).setGravity(Gravity.TOP | Gravity.LEFT);
		}else {
			view = new TextView(context);
		}
		
		// 对控件设置属性
		setChildViewAttribute();
		// 初始化对控件的事件监听
		initListener(view);
		copViewLL.addView(view);
		setView(copViewLL, this);
		return copViewLL;
	}

	@Override
	public void setChildViewAttribute() {

		if(view instanceof EditText)
		{
			RelativeLayout.LayoutParams mLayoutParams = 
					new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(mLayoutParams);
			view.setHintTextColor(Color.LTGRAY);
			
			// Default attributes only give a generic hint and the input background; all other
			// attributes are skipped.
			if (attributeBean.isDefault()) {
				
				view.setHint("请输入");
				view.setBackgroundResource(R.drawable.input);
			} else {
				String mHint = attributeBean.getHintContent();
				if (!TextUtils.isEmpty(mHint)) {
					view.setHint(mHint);
				} else {
					// Without a configured hint the title is used, so the title "Remark" gives the
					// hint "请填写Remark".
					view.setHint("请填写" + dfBean.getTitle());
				}
				// The line count parsed here is provisional, because after the other attributes
				// the box is forced to five lines with setMinLines(5) and setMaxLines(5); maxline
				// "3" therefore ends at five. A non-numeric value other than "1" makes
				// Integer.parseInt throw NumberFormatException.
				String maxline = attributeBean.getMaxLines();
				if(!TextUtils.isEmpty(maxline))
				{
					if(maxline.equals("1"))
					{
						((EditText)view).setSingleLine(true);
					}else {
						((EditText) view).setMaxLines(Integer.parseInt(maxline));
						((EditText) view).setEllipsize(TruncateAt.END);
					}
				}else {
					((EditText)view).setSingleLine(false);
				}
				
				int mHintColor = attributeBean.getTextColor();
				if (mHintColor != 0) {
					view.setTextColor(mHintColor);
				}

				float mTextSize = attributeBean.getTextSize();
				if (mTextSize != 0) {
					((EditText) view).setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, mTextSize,myapp.densityDPI));
				}

				String gravity = attributeBean.getGravity();
				if (!TextUtils.isEmpty(gravity)) {
					((EditText) view).setGravity(SetAttributeUtils.getInstance(context).analyseGravity(gravity));
				}
				String mNeedUnderline = attributeBean.getNeedUnderline();
				// The underline value "0" drops the background drawable, removing the line under
				// the input.
				if (!TextUtils.isEmpty(mNeedUnderline) && TextUtilsOA.equalsIgnoreCase(mNeedUnderline, "0")) {
					((EditText) view).setBackground(null);
				}
				((EditText)view).setMinLines(5);
				((EditText)view).setMaxLines(5);
			} 
		}else {
			TextView mText =(TextView)view;
			// Read-only text defaults to black at size 16 before any configured colour or size is
			// applied.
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
				// End ellipsizing applies whenever non-default attributes exist, even without a
				// max-lines setting.
				mText.setEllipsize(TruncateAt.END);
			}
		}
	}



}
