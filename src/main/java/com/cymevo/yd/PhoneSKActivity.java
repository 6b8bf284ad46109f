package com.cymevo.yd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonia.base.bean.SystemActionBean;
import com.rennonia.base.service.SQLite;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.utils.PhoneInterceptUtils;

import java.util.HashMap;

/**
 * 来电弹窗(MyPhoneStateReceived在来电时打开, extra "phoneNum"): 显示来电号码,
 * "查看"执行来电拦截(CallBlocker)动作配置的target(号码放在cacheValue["mobile"]); 通话结束时自动关闭。
 */
public class PhoneSKActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final String phoneNum = getIntent().getStringExtra("phoneNum");
		final SystemActionBean action = new SQLite(this).phoneIntercept();
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(30, 30, 30, 30);
		TextView titleTV = new TextView(this);
		titleTV.setText(TextUtils.isEmpty(action.getTitle()) ? "来电" : action.getTitle());
		titleTV.setTextSize(18);
		root.addView(titleTV);
		TextView numberTV = new TextView(this);
		numberTV.setText(TextUtils.isEmpty(phoneNum) ? "未知号码" : phoneNum);
		numberTV.setTextSize(24);
		root.addView(numberTV);
		LinearLayout buttons = new LinearLayout(this);
		if (!TextUtils.isEmpty(action.getTarget())) {
			Button lookBT = new Button(this);
			lookBT.setText("查看");
			lookBT.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyApplication.cacheValue.put("mobile", phoneNum == null ? "" : phoneNum);
					HashMap<String, Object> condition = new HashMap<String, Object>();
					condition.put("transferParams", action.getTransferParams());
					new TargetManager().judge(PhoneSKActivity.this, action.getTarget(), condition, null);
					finish();
				}
			});
			buttons.addView(lookBT);
		}
		Button closeBT = new Button(this);
		closeBT.setText("关闭");
		closeBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		buttons.addView(closeBT);
		root.addView(buttons);
		setContentView(root);

		IntentFilter filter = new IntentFilter(PhoneInterceptUtils.ACTION_END_CALL);
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(endCallReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(endCallReceiver, filter);
		}
	}

	/** 通话结束后关闭弹窗 */
	private final BroadcastReceiver endCallReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(endCallReceiver);
	}
}
