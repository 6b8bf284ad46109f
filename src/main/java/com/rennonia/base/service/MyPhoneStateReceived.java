package com.rennonia.base.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pellaDex.utils.PhoneInterceptUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.PhoneSKActivity;

/**
 * Reacts to phone-state broadcasts by recording the ringing number, opening PhoneSKActivity for
 * it, and announcing call end when the line goes idle.
 */
public class MyPhoneStateReceived extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        final Context cot = context;
        // Any other action is ignored, so registering this receiver for extra actions changes
        // nothing.
        if (!"android.intent.action.PHONE_STATE".equals(intent.getAction())) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The state is read from TelephonyManager rather than from the intent, so it reflects the
        // current state when the broadcast is handled.
        switch (telephonyManager.getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
                // 来电号码
                final String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                // Stored globally before the window opens, so other code can read the number even
                // if the activity has not started yet.
                MyApplication.mobile=number;
                Log.d("拦截的手机号码：", "++++++:" + number);
                //启动显示窗体
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        showActivity(cot, number);
                    }
                }, 1000);//延迟一秒打开窗体
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // 通话中

                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // 挂断
                PhoneInterceptUtils.sendEndCallBroadCast(cot);
                break;
        }
    }

    private void showActivity(Context cot, String number) {
        Intent intent = new Intent(cot, PhoneSKActivity.class);
        // NEW_TASK is required because a receiver's context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("phoneNum", number);
        cot.startActivity(intent);
    }
}
