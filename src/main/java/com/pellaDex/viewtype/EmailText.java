/*
 * Builds an email input inside the shared component layout and keeps its validity flag current.
 * Every text change stores the text as the field's submit value and in the shared cacheValue map
 * under the lowercased field name, then runs check. check writes "1" or "0" into the shared
 * specialValidateMap under the field name.
 */
package com.pellaDex.viewtype;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;

import com.rennonia.base.bean.DefineFields;
import com.rennonia.view.EmailView;
import com.cymevo.yd.MyApplication;

import java.util.Map;

/**   
* @Package: com.pellaDex.viewtype 
* 邮箱地址
*/
public class EmailText extends CopView{
	MyApplication myapp;
	/**
	 * The email input; check reads its current text rather than the text passed to the watcher.
	 */
	private EmailView email;
	
	@Override
	public View createView(final Context context, final DefineFields dfBean, RelativeLayout showTypeRL, Map<String, Object> mMap) {
		
		createLog(this);
		init(context, showTypeRL, dfBean, mMap);
		createCopView();
		
		myapp = (MyApplication) context.getApplicationContext();
		email = new EmailView(context);
		email.setName(dfBean.getName());
		email.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// This only runs when the text changes, so the field has no entry in
				// specialValidateMap until the first keystroke.
				mSaveSubmitData.SetValue(s.toString());
				
				MyApplication.cacheValue.put(dfBean.getName().toLowerCase(), s.toString());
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
		copViewLL.addView(email);
		
		setView(copViewLL, this);
		initSaveSubmitData(null, copViewLL, false, "", "", this);
		
		return copViewLL;
	}
	
	public void check(){
		// Matches a local part of letters, digits, underscore, dot or hyphen, then "@", a domain
		// label, then one or more dot-prefixed labels. A bare host with no dot therefore gives
		// "0". matches() requires the whole string to fit, so trailing spaces also give "0".
		if((email.getText().toString()!=null) && (email.getText().toString().matches("^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+$"))){
			MyApplication.specialValidateMap.put(dfBean.getName(), "1");
		}else{
			MyApplication.specialValidateMap.put(dfBean.getName(), "0");
		}
	}
}
