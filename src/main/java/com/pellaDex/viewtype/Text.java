/*
 * Builds a text field for a form, either an editable EditText when the map's "editable" entry is
 * "1" or a read-only TextView for any other value. For an editable data item, every text change is
 * URL-encoded and written both to mSaveSubmitData and to the shared MyApplication.cacheValue map.
 * createView makes the container, creates the inner view, styles it through setChildViewAttribute,
 * adds it to copViewLL, then registers and returns that container. setChildViewAttribute branches
 * on the inner view's runtime type, so it must run after the view is created.
 */
package com.pellaDex.viewtype;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.DefineFields;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.Map;

/**
 * text标签的实现类
 */

public class Text extends CopView {

	/**
	 * Holds either an EditText or a plain TextView, and setChildViewAttribute picks its styling by
	 * checking which one it is.
	 */
	TextView view;
	/**
	 * Supplies the screen width, height and density that each text-size conversion uses.
	 */
	MyApplication myapp;
	/**
	 * Set only in the editable branch: full parent width and height wrapped to the content.
	 */
	private RelativeLayout.LayoutParams mLayoutParams;

	@Override
	public View createView(Context context, final DefineFields dfBean,
			RelativeLayout showTypeRL,final Map<String,Object> mMap) {
		createLog(this);
		init(context, showTypeRL, dfBean,mMap);
		// The application context must be a MyApplication, or this cast throws ClassCastException.
		myapp = (MyApplication) context.getApplicationContext();
		createCopView();
		// The entry must be a String or null; TextUtils.equals is null-safe, so a missing entry
		// gives a read-only TextView.
		String editable = (String) mMap.get("editable");
		if (TextUtils.equals(editable, "1")) {
			view = new android.widget.EditText(context);
			// A null, empty or "0" flag gets no watcher and no submit-data setup, while a value
			// such as "1" gets both.
			if (!TextUtils.isEmpty(dfBean.getIsDataItem())
					&& !dfBean.getIsDataItem().equals("0")) {

				((android.widget.EditText) view)
						.addTextChangedListener(new TextWatcher() {

							@Override
							public void onTextChanged(CharSequence s, int start,
													  int before, int count) {
								// Runs on every keystroke, so the submit value always matches the
								// current encoded text.
								mSaveSubmitData.SetValue(TextUtilsOA
										.shiftCharacterRealSymbolToURLCode(s
												.toString()));
								// The key is lowercased, so a field named "UserName" is cached
								// under "username"; getName must not be null.
								MyApplication.cacheValue.put(dfBean.getName()
										.toLowerCase(), TextUtilsOA
										.shiftCharacterRealSymbolToURLCode(s
												.toString()));
							}

							@Override
							public void beforeTextChanged(CharSequence s,
														  int start, int count, int after) {

							}

							@Override
							public void afterTextChanged(Editable s) {

							}
						});
				// 保存用户数据时提交服务器的数据
				LogUtils.logE("数据提交", mSaveSubmitData);
				// Runs after the watcher is attached and passes copViewLL as the container for
				// this widget's submit data.
				initSaveSubmitData(view, this.copViewLL, false, "", "", this);
			}
		} else {
			view = new TextView(context);
			// Only the read-only branch gets initListener; the editable branch relies on the
			// watcher above.
			initListener(view);

		}

		// 设置子view属性
		setChildViewAttribute();
		// Added after styling, so the layout params set for an EditText are already in place.
		copViewLL.addView(view);

		setView(copViewLL, this);

		return copViewLL;
	}

	@Override
	public void setChildViewAttribute() {
		// EditText extends TextView, so this check is what separates editable from read-only
		// fields.
		if (view instanceof android.widget.EditText) {
			// 判断提交类型时的显示
			mLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(mLayoutParams);
			view.setTextColor(Color.BLACK);

			view.setHintTextColor(Color.LTGRAY);

			// Default attributes only set a fixed hint and the input background, and none of the
			// custom settings below apply.
			if (attributeBean.isDefault()) {// 默认属性
				view.setHint("请输入");
				view.setBackgroundResource(R.drawable.input);

			} else {// 自定义属性
				String hintContent = attributeBean.getHintContent();
				if (!TextUtils.isEmpty(hintContent)) {
					view.setHint(hintContent);
				} else {
					// With no hint configured, the hint comes from the field title, e.g. title
					// "Name" gives "请填写Name".
					view.setHint("请填写" + dfBean.getTitle());
				}
				String maxLines = attributeBean.getMaxLines();
				if (!TextUtils.isEmpty(maxLines)) {
					if (maxLines.equals("1")) {
						view.setSingleLine(true);
					} else {
						// parseInt throws NumberFormatException for non-numeric text; "3" allows
						// up to three lines, cut with an ellipsis at the end.
						view.setMaxLines(Integer.parseInt(maxLines));
						view.setEllipsize(TruncateAt.END);
					}
				} else {// 默认只有一行
					view.setSingleLine(true);
				}

				int textColor = attributeBean.getTextColor();
				// Zero means not set, so a colour whose int value is 0 (Color.TRANSPARENT) cannot
				// be chosen here.
				if (textColor != 0) {
					view.setTextColor(textColor);
				}
				float textSize = attributeBean.getTextSize();
				// Zero means not set; any other size is scaled against the screen dimensions and
				// density.
				if (textSize != 0) {
					view.setTextSize(SetAttributeUtils.sizeTransform(
							myapp.screenWidth, myapp.screenHeight, textSize,
							myapp.densityDPI));
				}
				String gravity = attributeBean.getGravity();
				if (!TextUtils.isEmpty(gravity)) {
					((android.widget.EditText) view)
							.setGravity(SetAttributeUtils.getInstance(context)
									.analyseGravity(gravity));
				}
				String needUnderline = attributeBean.getNeedUnderline();
				// A value of "0", in any letter case, removes the background and with it the drawn
				// underline.
				if (!TextUtils.isEmpty(needUnderline)
						&& TextUtilsOA.equalsIgnoreCase(needUnderline, "0")) {
					view.setBackground(null);
				}

				// 只显示单行
				view.setSingleLine(true);
			}

		} else {// 其余页面显示

			// Base style of black text at a scaled size of 16, which the custom attributes below
			// may override.
			view.setTextColor(Color.BLACK);
			view.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth,
					myapp.screenHeight, 16, myapp.densityDPI));

			// Default attributes keep the base style unchanged.
			if (attributeBean.isDefault()) {
			} else {
				String maxLines = attributeBean.getMaxLines();

				// Unlike the editable branch, an empty maxLines leaves the line count untouched.
				if (!TextUtils.isEmpty(maxLines)) {
					if (maxLines.equals("1")) {
						view.setSingleLine(true);
					} else {
						view.setMaxLines(Integer.parseInt(maxLines));
						view.setEllipsize(TruncateAt.END);
					}
				}
				int textColor = attributeBean.getTextColor();
				if (textColor != 0) {
					view.setTextColor(textColor);
				}

				float textSize = attributeBean.getTextSize();
				if (textSize != 0) {
					view.setTextSize(SetAttributeUtils.sizeTransform(
							myapp.screenWidth, myapp.screenHeight,
							(float) textSize, myapp.densityDPI));
				}

				String gravity = attributeBean.getGravity();

				if (!TextUtils.isEmpty(gravity)) {
					view.setGravity(SetAttributeUtils.getInstance(context)
							.analyseGravity(gravity));
				}
			}

		}

	}

}
