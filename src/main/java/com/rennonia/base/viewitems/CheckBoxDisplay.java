/*
 * Renders a vertical list of labelled rows that act as single-choice or multi-choice check boxes,
 * tracking selection in a boolean array parallel to the item list. Callers pass the items to
 * setChooseItems, then call notifyDataSetChanged to inflate one row per item, styled from the
 * AttributeBean. Taps toggle the flags and swap the row icon. In single mode a selection also
 * writes the replaced value to MyApplication.cacheValue under the field name. getValue joins the
 * chosen labels into a string.
 */
package com.rennonia.base.viewitems;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.rennonia.base.bean.AttributeBean;
import com.rennonia.base.bean.DefineFields;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.List;

public class CheckBoxDisplay extends LinearLayout{
	
	/**
	 * Minimum row height passed to setMinimumHeight, in pixels.
	 */
	private static final int ITEM_HEIGHT = 45;
	
	/**
	 * 单选
	 */
	public static final int SINGLE = 0;
	/**
	 * 复选
	 */
	public static final int MULTI = 1;
	
	/**
	 * Any value other than SINGLE picks the multi-choice icons, but the click listener acts only
	 * for SINGLE or MULTI.
	 */
	private int CheckBoxType = -1;
	

	
	private List<String> ChooseItems = new ArrayList<String>();
	
	/**
	 * Index i is true when item i is selected. The array is null until setChooseItems runs, so
	 * that call must come before notifyDataSetChanged, getValue or any tap.
	 */
	private boolean[] ItemsChoosed;
	
	private Context mContext;
	
	private DefineFields dfBean;
	
	private AttributeBean attributeBean;
	
	/**
	 * 单选或复选 按钮图片
	 */
	private int select_pressed;
	private int select_normal;
	
	public CheckBoxDisplay(Context context ,int CheckBoxType) {
		super(context);
		super.setOrientation(VERTICAL);
		super.setTag("CheckBoxDisplay");
		this.CheckBoxType = CheckBoxType;
		mContext = context;
		if(CheckBoxType == SINGLE){
			select_pressed = R.drawable.button_select_pressed;
			select_normal = R.drawable.button_select_normal;
		}else{
			select_pressed = R.drawable.button_select_pressed_m;
			select_normal = R.drawable.button_select_normal_m;
		}
	}
	
	/**
	 * This constructor also supplies the field definition and display attributes that
	 * notifyDataSetChanged and single-choice taps read.
	 */
	public CheckBoxDisplay(Context context ,int CheckBoxType,DefineFields dfBean,AttributeBean attributeBean) {
		super(context);
		this.CheckBoxType = CheckBoxType;
		this.dfBean = dfBean;		
		mContext = context;
		this.attributeBean = attributeBean;
		super.setOrientation(VERTICAL);		
		super.setTag("CheckBoxDisplay");	
		if(CheckBoxType == SINGLE){
			select_pressed = R.drawable.button_select_pressed;
			select_normal = R.drawable.button_select_normal;
		}else{
			select_pressed = R.drawable.button_select_pressed_m;
			select_normal = R.drawable.button_select_normal_m;
		}
	}

	
	/**
	 * 设定所要显示的条目
	 * @param items
	 */
	public void setChooseItems(List<String> items){
		ChooseItems = items;
		// Each call resets every item to unselected.
		ItemsChoosed = new boolean[items.size()];	
	}
	
	public String getValue(){
		StringBuffer sb = new StringBuffer();
		// In SINGLE mode the first chosen label is returned on its own. In MULTI mode a comma
		// follows every position except the last, chosen or not; for example, choosing A and C
		// from A, B, C gives "A,,C".
		for(int i = 0 ; i < ChooseItems.size(); i++){
			if(ItemsChoosed[i]){
				sb.append(ChooseItems.get(i));
				if(CheckBoxType == SINGLE){
					break;
				}
			}
			if(i != ChooseItems.size()-1){
				if(CheckBoxType == MULTI){
					sb.append(",");
				}else{
					
				}
				
			}
		}		
		return sb.toString();
	}
	
	public void notifyDataSetChanged(){
		// When this equals "all", ignoring case, each row is clicked right after it is added: in
		// MULTI mode that selects every item, and in SINGLE mode only the last one stays selected.
		String isChecked = attributeBean.getIsChecked();
		for(int i = 0 ; i < ChooseItems.size(); i++){
			View item= (View) LayoutInflater.from(mContext).inflate(R.layout.myview_item_checkbox, null);
			TextView mTextView = (TextView) item.findViewById(R.id.item_text);
			mTextView.setText((String)ChooseItems.get(i));
			// The row and its icon both carry the item index as their tag. The listener uses that
			// index both for the array and as the child position, which holds only while this
			// layout has no other children.
			item.setTag(i);
			item.setOnClickListener(listener);
			ImageView mImageView = (ImageView) item.findViewById(R.id.item_checkbox_button);
			if(ItemsChoosed[i]){   ///这里显示选择状态
				mImageView.setBackgroundResource(select_pressed);
			}else{
				mImageView.setBackgroundResource(select_normal);
			}
			mImageView.setTag(i);
			mImageView.setOnClickListener(listener);
			TableLayout.LayoutParams m = new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			m.leftMargin = 10;
			m.rightMargin = 10;
			item.setMinimumHeight(ITEM_HEIGHT);
			// Both branches still pass the margined params m to addView below. The non-default
			// branch applies text colour, size and gravity, and a zero or empty attribute leaves
			// the inflated value in place.
			if(attributeBean.isDefault()){
				item.setLayoutParams(m);
			}else{
              //===============字体颜色、大小、对齐方式======================================= 				
				//textColor
				int textColor = attributeBean.getTextColor();
				if (textColor != 0) {
					mTextView.setTextColor(textColor);
				}
				//textSize
				float textSize = attributeBean.getTextSize();
				if(textSize != 0){
					// The size is converted through SetAttributeUtils.sizeTransform using the
					// screen width, height and density held by MyApplication.
					mTextView.setTextSize(SetAttributeUtils.sizeTransform
							(MyApplication.screenWidth, MyApplication.screenHeight, textSize, MyApplication.densityDPI));
				}
				//gravity
				String gravity = attributeBean.getGravity();
				if(!TextUtils.isEmpty(gravity)){
					mTextView.setGravity(SetAttributeUtils.getInstance(mContext).analyseGravity(gravity));
				}
			}
			
			addView(item, m);
			
			if(TextUtilsOA.equalsIgnoreCase(isChecked, "all")){
				item.callOnClick();
			}
		}
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = Integer.parseInt(v.getTag().toString());
			// Every row is visited: the tapped one flips and all the others are cleared, so at
			// most one flag stays true, and tapping the selected row deselects it.
			if(CheckBoxType == SINGLE ){
				for(int j = 0; j < getChildCount(); j++){
					View item =  getChildAt(j);
					ImageView mImageView = (ImageView) item.findViewById(R.id.item_checkbox_button);
					if(j == id){//如果是当前点击项
						ItemsChoosed[j] = !ItemsChoosed[j];
						StringBuffer sb = new StringBuffer();
						// Only the tapped row can be true at this point, so the first hit is its
						// label. Its replaced value is cached only when the tap selects;
						// deselecting leaves the earlier cached value in place.
						for(int i = 0 ; i < ChooseItems.size(); i++){
							if(ItemsChoosed[i]){
								sb.append(ChooseItems.get(i));
								if(CheckBoxType == SINGLE){
									//原值|显示值存放到缓存
									String value = ((MyApplication)mContext.getApplicationContext()).getdataReplacer(mContext, dfBean.getDataReplacer(), sb.toString(), 0);
									MyApplication.cacheValue
											.put(dfBean.getName().toLowerCase(), value);
									break;
								}
							}
							if(i != ChooseItems.size()-1){
								if(CheckBoxType == MULTI){
									
								}else{
									
								}
								
							}
						}
					}else{
						ItemsChoosed[j] = false;
					}
					if(ItemsChoosed[j]){   ///这里显示选择状态
						mImageView.setBackgroundResource(select_pressed);
					}else{
						mImageView.setBackgroundResource(select_normal);
					}
				}
			}else if(CheckBoxType == MULTI){
				// MULTI taps change only the tapped index and its icon.
				ItemsChoosed[id] = !ItemsChoosed[id];
				View item =  getChildAt(id);
				ImageView mImageView = (ImageView) item.findViewById(R.id.item_checkbox_button);
				if(ItemsChoosed[id]){   ///这里显示选择状态
					mImageView.setBackgroundResource(select_pressed);
				}else{
					mImageView.setBackgroundResource(select_normal);
				}
			}
		}
	};
	
}
