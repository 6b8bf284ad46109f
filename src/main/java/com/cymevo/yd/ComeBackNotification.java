/*
 * Resets the current user through MyApplication.ReSetUser, then closes at once without showing any
 * screen.
 */
package com.cymevo.yd;

import android.app.Activity;
import android.os.Bundle;

public class ComeBackNotification extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		MyApplication app=(MyApplication)getApplicationContext();
		app.ReSetUser();
		//--------关闭当前界面
		finish();
	}

}
