/*
 * Date-time field shown after the title row from CopView. When the hashmap's "editable" entry is
 * "1", the value is a Button that opens a year-to-second picker; otherwise it is a plain TextView.
 * In the editable case every picked or changed text is URL-encoded and written to the submit
 * record and to cacheValue under the lower-cased field name. setChildViewAttribute then styles
 * whichever view was made, and the row is passed to setView. Subclasses can narrow the picker by
 * overriding getPickerType and change the text format by overriding getTime.
 */
package com.pellaDex.viewtype;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.rennonia.base.bean.DefineFields;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.cymevo.yd.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 当前类的描述:时间选择控件，可编辑时为Button，否则为TextView。
 * */
public class Datetime extends CopView {
	/**
	 * Holds a Button in editable mode and a TextView otherwise; createTimePickerView casts it to
	 * Button, so it is only reached from the Button's click listener.
	 */
	protected View view;
	/**
	 * A new picker is built on every click, and this field keeps only the latest one.
	 */
	protected TimePickerView pvTime;

	@Override
	public View createView(final Context context, DefineFields df, RelativeLayout rl,
						   final Map<String, Object> hashmap) {

		createLog(this);
		init(context, rl, df, hashmap);

		createCopView();

		// TextUtils.equals accepts null, so a missing "editable" entry gives the read-only
		// TextView.
		if(TextUtils.equals((String) hashmap.get("editable"), "1")){

			view = new Button(context);
			((Button) view).setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, 16, myapp.densityDPI));
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					createTimePickerView();
				}
			});

			((TextView) view).addTextChangedListener(new TextWatcher() {

				// This also fires when onTimeSelect calls setText, so a picked time is stored here
				// and again in onTimeSelect with the same value.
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

			// Only fields whose isDataItem is empty or not "0" join the submit data; the watcher
			// above is attached either way.
			if (TextUtils.isEmpty(df.getIsDataItem()) || !df.getIsDataItem().equals("0")) {
				//输出提交的数据
				LogUtils.logE("数据提交", mSaveSubmitData);

				initSaveSubmitData(view, copViewLL, false, "", "", this);
			}
		}else {
			view = new TextView(context);
			((TextView) view).setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, 16, myapp.densityDPI));

			// The read-only TextView gets the listener and is never tied to the submit record.
			initListener(view);
		}


		// The value view is added after the title that createCopView may have placed, so it
		// appears to the right of it.
		copViewLL.addView(view);

		// Styling runs after the view is in the row, because the default Button case replaces its
		// layout params.
		setChildViewAttribute();

		setView(copViewLL, this);

		return copViewLL;
	}

	protected void createTimePickerView() {

		pvTime = new TimePickerView.Builder(context, new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				((Button) view).setText(getTime(date));

				//获取当前输入的值，然后保存
				mSaveSubmitData.SetValue(TextUtilsOA.shiftCharacterRealSymbolToURLCode(getTime(date)));

				//重置缓存变量name的默认值
				mMyApplication.cacheValue.put(dfBean.getName()
						.toLowerCase(), TextUtilsOA.shiftCharacterRealSymbolToURLCode(getTime(date)));
			}
		})
				.setType(getPickerType())
				.setContentSize(16)
				.setTitleSize(18)
				.setTitleText(dfBean.getTitle())
				.build();
		// The picker always opens on the current time, not on the time already shown in the
		// Button.
		pvTime.setDate(Calendar.getInstance());//默认选中当前时间
		pvTime.show();
	}

	/** The picker's fields, year to second: all shown by default. */
	protected boolean[] getPickerType() {
		// The six flags stand for year, month, day, hour, minute and second, in that order.
		return new boolean[]{true, true, true, true, true, true};
	}

	protected String getTime(Date date) {//可根据需要自行截取数据显示
		// A new formatter is made on each call, since SimpleDateFormat is not thread-safe to
		// share; the pattern gives a 24-hour time with seconds.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return format.format(date);
	}

	@Override
	public void setChildViewAttribute() {
		if (view instanceof Button) {
			Button btn = (Button) view;
			// With default attributes the Button only gets wrap-content layout params, and its
			// text, colour and background stay as created.
			if (attributeBean.isDefault()) {
				RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				btn.setLayoutParams(mLayoutParams);
			} else {
				//设置显示内容：优先显示content，否则显示title
				String content = attributeBean.getContent();
				String title = attributeBean.getTitle();
				// Content takes priority over title; if content is empty the title, which may be
				// null, is shown as a hint so it is not taken as the value.
				if (!TextUtils.isEmpty(content)) {
					btn.setText(content);
				} else {
					btn.setHint(title);
				}


				int textColor = attributeBean.getTextColor();

				if (textColor != 0) {
					btn.setTextColor(textColor);
				}

				float textSize = attributeBean.getTextSize();

				if (0 != textSize) {
					btn.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, textSize, myapp.densityDPI));
				}

				String gravity = attributeBean.getGravity();

				if (!TextUtils.isEmpty(gravity)) {
					int style = SetAttributeUtils.getInstance(context).analyseGravity(gravity);
					btn.setGravity(style);
				}

				//去掉Button的点击时有背景
				btn.setBackground(null);

				//去掉四边距
				btn.setPadding(0, 0, 0, 0);
			}
		} else if (view instanceof TextView) {
			TextView tv = (TextView) view;
			if (!attributeBean.isDefault()) {
				//设置显示内容
				String title = attributeBean.getTitle();
				// A null title leaves the text as it is, while an empty title still clears it.
				if (title != null) {
					tv.setText(title);
				}

				String maxline = attributeBean
						.getMaxLines();
				if (!TextUtils.isEmpty(maxline)) {
					if (maxline.equals("1")) {
						tv.setSingleLine(true);
					} else {
						// Above one line the text is capped at the parsed count and ends in an
						// ellipsis; Integer.parseInt throws on non-numeric text.
						tv.setMaxLines(Integer.parseInt(maxline));
						tv.setEllipsize(TextUtils.TruncateAt.END);
					}
				}

				int textColor = attributeBean.getTextColor();

				if (textColor != 0) {
					tv.setTextColor(textColor);
				}

				float textSize = attributeBean.getTextSize();

				if (0 != textSize) {
					tv.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, textSize, myapp.densityDPI));
				}

				String gravity = attributeBean.getGravity();

				if (!TextUtils.isEmpty(gravity)) {
					int style = SetAttributeUtils.getInstance(context).analyseGravity(gravity);
					tv.setGravity(style);
				}

				String needUndeLine = attributeBean.getNeedUnderline();
				if (!TextUtils.isEmpty(needUndeLine)) {
					// A needUnderline of "0" in any case removes the TextView's background; any
					// other value keeps it.
					if (TextUtilsOA.equalsIgnoreCase(needUndeLine, "0")) {
						tv.setBackground(null);
					}
				}
			}
		}
	}
}
