package com.cymevo.yd;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonia.base.service.VersionUpdate;
import com.pellaDex.utils.VersionTool;

/**
 * 帮助(主菜单showType为setHelp, extra "Title"): 显示应用名称与版本, 可检查更新。
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		TextView titleTV = new TextView(this);
		String title = getIntent().getStringExtra("Title");
		titleTV.setText(title == null ? "帮助" : title);
		titleTV.setTextSize(20);
		titleTV.setPadding(20, 30, 20, 30);
		root.addView(titleTV);
		TextView versionTV = new TextView(this);
		versionTV.setText(getString(R.string.app_name) + "  " + VersionTool.getVersionName(this));
		root.addView(versionTV);
		Button updateBT = new Button(this);
		updateBT.setText("检查更新");
		updateBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new VersionUpdate(HelpActivity.this).WithDialog();
			}
		});
		root.addView(updateBT);
		setContentView(root);
	}
}
