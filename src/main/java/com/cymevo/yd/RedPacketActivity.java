package com.cymevo.yd;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 摇一摇红包(RedPacketManager在红包次数未满时打开): 显示摇动的红包, 点击后关闭。
 */
public class RedPacketActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.argb(160, 0, 0, 0));
		ImageView packetIV = new ImageView(this);
		packetIV.setImageResource(R.drawable.redpacket_icon);
		int size = MyApplication.screenWidth > 0 ? MyApplication.screenWidth / 2 : 300;
		root.addView(packetIV, new LinearLayout.LayoutParams(size, size));
		TextView tipTV = new TextView(this);
		tipTV.setText("恭喜您摇到一个红包");
		tipTV.setTextColor(Color.WHITE);
		tipTV.setTextSize(18);
		root.addView(tipTV);
		// 红包左右摇动
		RotateAnimation shake = new RotateAnimation(-10, 10, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		shake.setDuration(150);
		shake.setRepeatMode(Animation.REVERSE);
		shake.setRepeatCount(Animation.INFINITE);
		packetIV.startAnimation(shake);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(root);
	}
}
