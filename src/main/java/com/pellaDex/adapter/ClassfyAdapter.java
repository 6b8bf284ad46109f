/*
 * Draws a category list whose rows show a name and an optional icon from SaveDatafieldsValue
 * items, sized to a fixed share of the app's height. Text size, text colour and background come
 * from two attribute beans read once in the constructor: one for normal rows and one for the
 * selected row, which the base class's selectItem marks. Each style value falls back to a built-in
 * default when the bean is null or the value is zero or empty, so partial styling from the form
 * settings still renders.
 */
package com.pellaDex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonia.base.bean.AttributeBean;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.adapter.base.BAdapter;
import com.pellaDex.utils.AnalyzeAttributeUtils;
import com.pellaDex.utils.BitmapShowUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

/**
 * ClassName: ClassfyAdapter
 *
 */
public class ClassfyAdapter extends BAdapter<SaveDatafieldsValue> {
	private BitmapShowUtils bsu;
	private MyApplication MyApp;
	
	private AttributeBean attributeBeanLeft;
	private AttributeBean attributeBeanLeftOn;

	public ClassfyAdapter(Context context, String formName, String showType) {
		super(context);
		bsu = new BitmapShowUtils(context);
		MyApp = (MyApplication) context.getApplicationContext();
		// Both beans are looked up once here for the given form name and show type, so later style
		// changes are not picked up until a new adapter is built.
		attributeBeanLeft = AnalyzeAttributeUtils.getSystemFormAttributeBean(context, formName, showType, "left");
		attributeBeanLeftOn = AnalyzeAttributeUtils.getSystemFormAttributeBean(context, formName, showType, "lefton");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// inflate获得view
			convertView = loadView(R.layout.showtype_classfy_listform_item, parent, false);
			holder.titleTV = (TextView) convertView.findViewById(R.id.classfyName);
			holder.classfyImage = (ImageView) convertView.findViewById(R.id.classfyImage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String classfyName = itemList.get(position).GetFieldValue("name");
		String classfyImage = itemList.get(position).GetFieldValue("icon");
		if (!TextUtils.isEmpty(classfyImage)) {
			holder.classfyImage.setVisibility(View.VISIBLE);
			bsu.showImageLoaderBitmap(classfyImage, holder.classfyImage);
		} else {
			// GONE rather than INVISIBLE, so a row without an icon gives its space to the name.
			holder.classfyImage.setVisibility(View.GONE);
		}
		holder.titleTV.setText(classfyName);

		LinearLayout.LayoutParams convertViewLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int applicationHeight = ((MyApplication) context.getApplicationContext()).getApplicationSize(context)[1];
		// Integer math keeps the row at 9.6 percent of the height: with 1920 the row gets 1920 *
		// 96 / 1000 = 184, the fraction dropped.
		int height = applicationHeight * 96 / 1000;
		convertViewLP.height = height;
		convertView.setLayoutParams(convertViewLP);
		
		///////////////////////////////////////////////设置主列表的文字属性/////////////////////////////////////////////
		float size = (float) 16;
		// The selected-row size is tried first for every row, then the normal one, then 16; a size
		// of 0 counts as unset, so if lefton has 18 and left has 14, all rows use 18.
		if (attributeBeanLeftOn != null && attributeBeanLeftOn.getTextSize() != 0) {
			size = attributeBeanLeftOn.getTextSize();
		} else {
			if (attributeBeanLeft != null && attributeBeanLeft.getTextSize() != 0) {
				size = attributeBeanLeft.getTextSize();
			}
		}
		holder.titleTV.setTextSize(SetAttributeUtils.sizeTransform(MyApp.screenWidth, MyApp.screenHeight, size, MyApp.densityDPI));
		
		if (selectItem == position) {
			//////////////////////////////////////////////设置主列表的点击后样式/////////////////////////////////////////////
			holder.titleTV.setSelected(true);
			int texColor = context.getResources().getColor(R.color.solid_yellow);
			int backColor = context.getResources().getColor(R.color.gray);
			// A colour of 0 counts as unset, so a fully transparent black cannot be chosen through
			// the bean.
			if (attributeBeanLeftOn != null && attributeBeanLeftOn.getTextColor() != 0) {
				texColor = attributeBeanLeftOn.getTextColor();
			}
			if (attributeBeanLeftOn != null && !TextUtils.isEmpty(attributeBeanLeftOn.getBackGround())) {
				// Color.parseColor accepts forms such as #RRGGBB and throws
				// IllegalArgumentException on text it cannot read.
				backColor = Color.parseColor(attributeBeanLeftOn.getBackGround());
			}
			convertView.setBackgroundColor(backColor);
			holder.titleTV.setTextColor(texColor);
			
		} else {
			//////////////////////////////////////////////设置主列表的默认样式/////////////////////////////////////////////
			holder.titleTV.setSelected(false);
			int texColor = context.getResources().getColor(R.color.black);
			int backColor = context.getResources().getColor(R.color.white);
			if (attributeBeanLeft != null && attributeBeanLeft.getTextColor() != 0) {
				texColor = attributeBeanLeft.getTextColor();
			}
			if (attributeBeanLeft != null && !TextUtils.isEmpty(attributeBeanLeft.getBackGround() )) {
				backColor = Color.parseColor(attributeBeanLeft.getBackGround());
			}
			convertView.setBackgroundColor(backColor);
			holder.titleTV.setTextColor(texColor);
		}

		return convertView;
	}

	/**
	 * 明细，其中设置控件即可
	 */
	class ViewHolder {
		// 定义字段视图元素
		TextView titleTV;	//第一列
		ImageView classfyImage;	//主页分类图片
	}

}
