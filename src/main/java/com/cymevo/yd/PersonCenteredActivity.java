/*
 * Shows the first stored OaUser row's name, password and login state in three fields and closes
 * when the back button is pressed.
 */
package com.cymevo.yd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.rennonia.base.bean.User;
import com.rennonia.base.service.SQLite;

import java.util.List;

public class PersonCenteredActivity extends Activity implements
		OnClickListener {
	private EditText user, password, state;
	private Button personcenteredback;
	private MyApplication MyApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personcentered);
		init();
		this.MyApp = ((MyApplication) getApplicationContext());
		// Adds itself to the application's DeleteActivity list.
		MyApp.DeleteActivity.add(this);
	}

	private void init() {
		SQLite db = new SQLite(this);
		// Every row is read but only the first is shown; an empty table leaves the fields blank.
		List<com.rennonia.base.bean.User> menuALL = db.getUserData("select * from OaUser", null);
		user = (EditText) this.findViewById(R.id.user);
		password = (EditText) this.findViewById(R.id.password);
		state = (EditText) this.findViewById(R.id.state);
		
		if (menuALL.size() > 0) {
			user.setText(menuALL.get(0).getUser().toString());
			password.setText(menuALL.get(0).getPassword().toString());
			// A state of "1" shows the logged-in label; any other value shows the offline label.
			if (menuALL.get(0).getState().toString().equals("1")) {
				state.setText("登录");
			} else {
				state.setText("离线");
			}
		}
		personcenteredback = (Button) this.findViewById(R.id.personcenteredback);
		personcenteredback.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.personcenteredback:
			this.finish();
			break;
		}
	}
}
