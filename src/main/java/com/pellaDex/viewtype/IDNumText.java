/*
 * An ID-number input that keeps a validity flag current. Each text change stores the text as the
 * submit value and in cacheValue under the lowercased field name, then runs check. check asks
 * IDCardCheckUtils about the current text and writes "1" to specialValidateMap only when it
 * returns "success", otherwise "0".
 */
package com.pellaDex.viewtype;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.DefineFields;
import com.pellaDex.utils.IDCardCheckUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.MyApplication;

import java.text.ParseException;
import java.util.Map;

/**   
* @Package: com.pellaDex.viewtype 
* 判断身份证号码是否合法
*/
public class IDNumText extends CopView{
	MyApplication myapp;
	/**
	 * Created as an EditText but held through TextView, which is enough for getText and the
	 * watcher.
	 */
	private TextView editText;
	private RelativeLayout.LayoutParams mLayoutParams;

	@Override
	public View createView(final Context context, final DefineFields dfBean, RelativeLayout showTypeRL, Map<String, Object> mMap) {
		
		createLog(this);
		init(context, showTypeRL, dfBean, mMap);
		createCopView();
		
		myapp = (MyApplication) context.getApplicationContext();
		editText = new android.widget.EditText(context);
		mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		editText.setLayoutParams(mLayoutParams);
		// A fixed base size of 16, scaled by screen width, height and density; no attribute
		// setting is consulted.
		editText.setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth,myapp.screenHeight, 16,myapp.densityDPI));
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				mSaveSubmitData.SetValue(s.toString());
				
				MyApplication.cacheValue.put(dfBean.getName().toLowerCase(), s.toString());
				// check re-reads the field, so the flag always reflects the full current text.
				check();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		copViewLL.addView(editText);
		
		setView(copViewLL, this);
		initSaveSubmitData(null, copViewLL, false, "", "", this);
		
		return copViewLL;
	}
	
	public void check(){
        // Starts empty, so a ParseException from the validator leaves it empty and the field is
        // marked "0".
        String getcheck = "";
		try {
			getcheck = IDCardCheckUtils.IDCardValidate(editText.getText().toString());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Any result other than exactly "success" counts as invalid.
		if (getcheck.equals("success")) {//身份证号码校验通过
            MyApplication.specialValidateMap.put(dfBean.getName(), "1");
        }else{
            MyApplication.specialValidateMap.put(dfBean.getName(), "0");
        }
	}
}
