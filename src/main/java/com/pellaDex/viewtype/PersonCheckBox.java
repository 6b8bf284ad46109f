/*
 * Builds a person multi-select field. When editable it shows a MultichoicePop view whose chosen
 * ids feed the submit data; otherwise it shows a plain TextView wired through initListener. Either
 * view is added to copViewLL, which is registered with setView and returned.
 */
package com.pellaDex.viewtype;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.viewitems.MultichoicePop;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.cymevo.yd.MyApplication;

import java.util.Map;

/**
 * 人员多选框
 */
public class PersonCheckBox extends CopView {
	/**
	 * Selection map taken from the pop. It stays null in the read-only branch, hence the null
	 * check in onDestroy.
	 */
	private Map<String,Boolean> map;
	TextView view;
	@Override
	public View createView(Context context, final DefineFields dfBean, RelativeLayout showTypeRL, Map<String, Object> mMap) {
		createLog(this);
		init(context, showTypeRL, dfBean, mMap);
		createCopView();
		// mMap's "editable" entry must be a String. Null or any value other than "1" gives the
		// read-only TextView.
		if(TextUtils.equals((String) mMap.get("editable"), "1")){
			final MultichoicePop mMultichoicePop = new MultichoicePop(context);
			view =  (TextView) mMultichoicePop.getView();
			view.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth, MyApplication.screenHeight, 16, MyApplication.densityDPI));
			map = mMultichoicePop.getParamsCheck();
			// Only data-item fields (isDataItem non-empty and not "0") get the watcher and
			// initSaveSubmitData. Other fields still show the pop but write nothing to the submit
			// data from here.
			if(!TextUtils.isEmpty(dfBean.getIsDataItem()) && !dfBean.getIsDataItem().equals("0")){
				
				view.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						// Stores the pop's id string, URL-encoded, rather than the displayed text.
						// It goes both into the submit value and into cacheValue under the
						// lower-cased field name.
						mSaveSubmitData.SetValue(TextUtilsOA.shiftCharacterRealSymbolToURLCode(mMultichoicePop.id));
						mMyApplication.cacheValue.put(dfBean.getName().toLowerCase(), TextUtilsOA.shiftCharacterRealSymbolToURLCode(mMultichoicePop.id));
					}
				});
				LogUtils.logE("数据提交",mSaveSubmitData);

				initSaveSubmitData(view, copViewLL, false, "",
						"", this);
			}
			view.setSingleLine(true);
		}else{
			view = new TextView(context);
			
			view.setTextSize(SetAttributeUtils.sizeTransform(MyApplication.screenWidth, MyApplication.screenHeight, 16, MyApplication.densityDPI));
			
			initListener(view);
		}
	
		copViewLL.addView(view);
		setView(copViewLL, this);
	
		return copViewLL;
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (map != null) {
			map.clear();
		}
	}
}
