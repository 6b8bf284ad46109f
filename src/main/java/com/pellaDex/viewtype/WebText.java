package com.pellaDex.viewtype;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rennonia.base.bean.DefineFields;

import java.util.Map;

/**
 * webText标签的实现类:以WebView显示html内容(只读)
 * 内容由ParentView按attribute的content、valueInThisView或下载的数据写入
 */
public class WebText extends CopView {

	WebView view;

	@Override
	public View createView(Context context, DefineFields dfBean,
			RelativeLayout showTypeRL, Map<String, Object> mMap) {
		createLog(this);
		init(context, showTypeRL, dfBean, mMap);
		createCopView();
		view = new WebView(context);
		view.getSettings().setDefaultTextEncodingName("utf-8");
		initListener(view);

		// 设置子view属性
		setChildViewAttribute();
		copViewLL.addView(view);

		setView(copViewLL, this);

		return copViewLL;
	}

	@Override
	public void setChildViewAttribute() {
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		// 透明背景,跟随父布局颜色
		view.setBackgroundColor(Color.TRANSPARENT);
		if (!attributeBean.isDefault()) {
			float textSize = attributeBean.getTextSize();
			if (textSize != 0) {
				view.getSettings().setDefaultFontSize((int) textSize);
			}
		}
	}
}
