/*
 * Builds a list form topped by a row of state tabs: each entry of stateList becomes a clickable
 * TextView in a RadioGroup, and tapping one records it as filterState and reloads the list, online
 * or offline depending on loadWay. Colors and text size come from three attribute beans ("tab" for
 * idle tabs, "tabon" for the selected tab, "matrix" for the page background) that addTopForm
 * loads, so it must run before setSubClassForm. For online loading, getStateCondition puts the
 * chosen state into tpCondition when a download starts.
 */
package com.pellaDex.showtype;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rennonia.base.bean.AttributeBean;
import com.pellaDex.utils.AnalyzeAttributeUtils;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

public class StateListForm extends ListForm {
	private RadioGroup radioGroup;
	private LinearLayout mLinearLayout;
	private AttributeBean attributeBean, attributeBeanOn, attributeBeanMatrix;
	private String conditionOfvalue;
	
	@Override
	protected void addTopForm(LinearLayout listFormLL) {
		isAddFrom = true;
		mLinearLayout = (LinearLayout) LayoutInflaterUtils.actView(context, R.layout.showtype_statelistform);
		radioGroup = (RadioGroup)mLinearLayout.findViewById(R.id.radioGroup);
		
		// Fixes the tab strip at 80 pixels high across the full width, since LayoutParams sizes
		// are raw pixels.
		LinearLayout.LayoutParams paramsRadioGroup = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80);
		radioGroup.setLayoutParams(paramsRadioGroup);
		
		// These beans are looked up once here and read later by the styling methods; each may be
		// null, and every reader checks for that.
		attributeBean = AnalyzeAttributeUtils.getSystemFormAttributeBean(context, formName, "statelistform", "tab");
		attributeBeanOn = AnalyzeAttributeUtils.getSystemFormAttributeBean(context, formName, "statelistform", "tabon");
		attributeBeanMatrix = AnalyzeAttributeUtils.getSystemFormAttributeBean(context, formName, "statelistform", "matrix");
		
		this.listFormLL.addView(mLinearLayout);
	}
	
	@Override
	protected void setSubClassForm() {	
		getStateList();

		/** 创造RadioButton放入容器 */
		try {
			setRadioGroup();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setRadioGroup() {
		
		// Text size falls back from the selected style to the idle style to 15, and a size of 0
		// counts as unset; for example, tabon 0 and tab 18 gives 18.
		float size = 15;
		if (attributeBeanOn != null && attributeBeanOn.getTextSize() != 0) {
			size = attributeBeanOn.getTextSize();
		} else {
			if (attributeBean != null && attributeBean.getTextSize() != 0) {
				size = attributeBean.getTextSize();
			}
		}

		// One shared params object with weight 1, so the tabs split the row's spare width equally.
		RadioGroup.LayoutParams paramsRadioGroup = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT, 1);
		for (int i = 0; i < stateList.size(); i++) {
			TextView radioButton = new TextView(context);
			radioButton.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth, MyApplication.screenHeight, size, MyApplication.densityDPI));		
			// Ids run from 1, one above the list index; the click handler matches tabs by their
			// position in the group instead.
			radioButton.setId(i + 1);
			radioButton.setLayoutParams(paramsRadioGroup);
			String stateName = MyApp.getdataReplacer(context, formName + "_state", stateList.get(i),1);
			radioButton.setText(stateName);

			radioButton.setGravity(Gravity.CENTER);
			// Every tab starts in the idle style, and the first one is switched to the selected
			// style below.
			setTextViewAttNoClick(radioButton);
			radioGroup.addView(radioButton);
			final int finalI = i;
			radioButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Restyles every child so that only the tapped tab shows the selected colors;
					// matching by index works because tabs are added in list order.
					for (int s = 0; s < radioGroup.getChildCount(); s++) {
						if (finalI == s) {
							setTextViewAttClick(radioGroup.getChildAt(s));
						} else {
							setTextViewAttNoClick(radioGroup.getChildAt(s));
						}
					}
					isAddDivider = false;
					
					filterState = stateList.get(finalI);
					if (isOnline) {//类别为在线
						// Only the online path updates conditionOfvalue, which getStateCondition
						// later turns into the download condition.
						conditionOfvalue = filterState;
						getItemView();
						getDataOnline("reset");
					}else if (TextUtils.isEmpty(loadWay) || loadWay.equalsIgnoreCase("offLine")){//类别为离线

						// Shows the small spinner and marks a load in progress before the offline
						// reload.
						SmallLoading.setVisibility(View.VISIBLE);
						LoadingListView = true;
						loadDataOA2_0("reset");
						Log.i("filterState",filterState);
					}else if(loadWay.equalsIgnoreCase("checkUpdate")){
						popupMenu_Refresh();
					}
				}

			});
			
			 // Fires the first tab's handler at creation so the first state loads at once; at that
			 // moment only this button is in the group, so the handler's loop restyles just this
			 // one.
			 if (i == 0){
			
			radioButton.callOnClick();

			setTextViewAttClick(radioButton);
			}
		}
        setRadioButton = false;
	}

	/**
	 * Builds the query condition from the chosen state. With a non-empty tpCondition on a
	 * statelistform show type, every "?" is replaced, so "state=?" with "done" gives "state=done",
	 * and an empty state yields "". Otherwise the raw state value is returned, which may be null.
	 */
	private String getStateCondition() {		

		String condition = conditionOfvalue;

		if (showType.toLowerCase().contains("statelistform") && !TextUtils.isEmpty(tpCondition)) {
			condition = TextUtils.isEmpty(conditionOfvalue) ? ""
					: tpCondition.replace("?", conditionOfvalue);
		}
	
		return condition;
	}
	
	/**下载数据的时候  设置属性*/
	@Override
	protected void setDownLoadStartAttribute() {
		// Runs when a download starts, so the request uses the last tab chosen.
		condition = getStateCondition();
	}
	
	/**
	 * The selected look is white on blue unless the "tabon" bean gives a non-zero text color or a
	 * background string. That string goes through Color.parseColor, which throws
	 * IllegalArgumentException on text it cannot read.
	 */
	private void setTextViewAttClick(View viewAtt){
		int textColor = context.getResources().getColor(R.color.white);
		int backGrounColor = context.getResources().getColor(R.color.blue);
		if (attributeBeanOn != null) {
			if (attributeBeanOn.getTextColor() != 0) {
				textColor = attributeBeanOn.getTextColor();
			}
		}
		if (attributeBeanOn != null) {
			if (!TextUtils.isEmpty(attributeBeanOn.getBackGround())) {
				backGrounColor = Color.parseColor(attributeBeanOn.getBackGround());
			}
		}	
		((TextView)viewAtt).setTextColor(textColor);
		viewAtt.setBackgroundColor(backGrounColor);		
		

	}
	
	/**
	 * The idle counterpart uses the "tab" bean and defaults to black text on the background color
	 * resource.
	 */
	private void setTextViewAttNoClick(View viewAtt){
		
		int textColor = context.getResources().getColor(R.color.black);
		int backGrounColor = context.getResources().getColor(R.color.background);
		if (attributeBean != null) {
			if (attributeBean.getTextColor() != 0) {
				textColor = attributeBean.getTextColor();
			}
		}
		if (attributeBean != null) {
			if (!TextUtils.isEmpty(attributeBean.getBackGround())) {
				backGrounColor = Color.parseColor(attributeBean.getBackGround());
			}
		}	
		((TextView)viewAtt).setTextColor(textColor);
		viewAtt.setBackgroundColor(backGrounColor);		
	}
	

	@Override
	protected void setAttribute() {
		super.setAttribute();
		// White is the default page color, and a "matrix" background replaces it when one is
		// present.
		parentLayout.setBackgroundColor(white);
		// 设置背景色
		if (attributeBeanMatrix != null) {
			if (!TextUtils.isEmpty(attributeBeanMatrix.getBackGround())) {
				int backGrounColor = Color.parseColor(attributeBeanMatrix.getBackGround());
				parentLayout.setBackgroundColor(backGrounColor);
			}
		}
	}
}
