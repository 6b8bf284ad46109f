package com.cymevo.yd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rennonia.base.service.VersionUpdate;
import com.rennonia.base.viewitems.SetServiceDialog;

/**
 * 系统设置(主菜单"设置"项与各页面菜单"系统设置"): 服务器地址、网络设置、检查更新。
 * 从菜单打开时主菜单已关闭, 返回时重新打开主菜单。
 */
public class SystemSettingsActivity extends Activity {

	private static final String[] ITEMS = {"设置服务器地址", "网络设置", "检查更新"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApp = (MyApplication) getApplicationContext();
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, ITEMS));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
					case 0:
						new SetServiceDialog(SystemSettingsActivity.this).Show();
						break;
					case 1:
						startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
						break;
					case 2:
						new VersionUpdate(SystemSettingsActivity.this).WithDialog();
						break;
				}
			}
		});
		setContentView(listView);
	}

	@Override
	public void onBackPressed() {
		// 主菜单仍在则直接返回, 否则重新打开
		boolean hasMenu = false;
		for (Activity activity : MyApp.DeleteActivity) {
			if (activity instanceof MainMenuAct && !activity.isFinishing()) {
				hasMenu = true;
			}
		}
		if (!hasMenu) {
			startActivity(new Intent(this, MainMenuAct.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		finish();
	}

	private MyApplication MyApp;
}
