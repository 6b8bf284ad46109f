package com.rennonia.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.PhoneSKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The incoming-call popup of the CallBlocker action. */
@RunWith(RobolectricTestRunner.class)
public class MyPhoneStateReceivedTest {

	private static void phone(int state, String number) {
		TelephonyManager tm = (TelephonyManager) AppRun.app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(state, number);
		AppRun.app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
	}

	@Test
	public void ringingOpensThePopupAndHangingUpClosesIt() {
		AppRun run = AppRun.home();
		phone(TelephonyManager.CALL_STATE_RINGING, "13800000002");
		Activity popup = run.follow();
		assertTrue(popup instanceof PhoneSKActivity);
		assertEquals("13800000002", MyApplication.mobile);
		assertTrue(AppRun.texts(popup), AppRun.texts(popup).contains("来电提醒 | 13800000002 | 查看"));
		phone(TelephonyManager.CALL_STATE_IDLE, null);
		AppRun.settle(500);
		assertTrue(popup.isFinishing());

		// 查看 lists the caller's customer record
		phone(TelephonyManager.CALL_STATE_RINGING, "13800000002");
		run.follow();
		String list = AppRun.texts(run.click("查看"));
		assertTrue(list, list.contains("李四 | 电话: | 13800000002") && !list.contains("张三"));
	}
}
