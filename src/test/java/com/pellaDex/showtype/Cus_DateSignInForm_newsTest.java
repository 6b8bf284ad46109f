package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.cymevo.yd.AppRun;
import com.rennonia.view.signin_view.DPCManager;
import com.rennonia.view.signin_view.DatePicker2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class Cus_DateSignInForm_newsTest {

	/** Taps the day of the month the calendar shows (this month). */
	static String tap(DatePicker2 picker, int day) {
		float density = picker.getResources().getDisplayMetrics().density;
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		int pos = c.get(Calendar.DAY_OF_WEEK) - 1 + day - 1, size = picker.getWidth() / 7;
		float x = (pos % 7) * size + size / 2f, y = 48 * density + 32 * density + (pos / 7) * size + size / 2f;
		long t = SystemClock.uptimeMillis();
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		AppRun.settle(2000);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void onlyTodayIsSignedInAndOnce() {
		AppRun run = AppRun.home();
		run.click("更多");
		Activity page = run.click("签到");
		DatePicker2 picker = ChartFormTest.first(page.getWindow().getDecorView(), DatePicker2.class);
		Calendar now = Calendar.getInstance();
		int today = now.get(Calendar.DAY_OF_MONTH), month = now.get(Calendar.MONTH) + 1, year = now.get(Calendar.YEAR);
		if (today > 1) {
			assertEquals("往事已去不复返，别强求", tap(picker, today - 1));
		}
		if (today < now.getActualMaximum(Calendar.DAY_OF_MONTH)) {
			assertEquals("来日方长，别越签", tap(picker, today + 1));
		}
		assertEquals("签到成功", tap(picker, today));
		assertEquals("已签到，别按了", tap(picker, today));
		// the server keeps the day: the page opened again marks it
		run.back();
		DPCManager.getInstance().clearnDATE_CACHE();
		run.click("签到");
		assertTrue(DPCManager.getInstance().isDecorBG(year, month, today));
	}
}
