package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;
import com.pellaDex.biz.SubmitBizTest;
import com.rennonia.base.bean.SaveDatafieldsValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Cus_ParkingSpaceFormTest {

	@Test
	public void aSpaceIsBookedFromItsMarkerAndABookingCancelled() throws Exception {
		// the device stands at space A区12号; the map follows the first fix
		System.setProperty("yd.location.latitude", "39.984");
		System.setProperty("yd.location.longitude", "116.317");
		try {
			AppRun run = AppRun.home();
			MapView map = MapFormTest.open(run, "停车预约");
			float[] p = MapFormTest.screen(map, 39.984, 116.317);
			p[1] -= 5;
			MapFormTest.touch(map, p, p);
			View offer = shadowOf(AppRun.app()).getLatestPopupWindow().getContentView();
			assertEquals("2030-12-31 18:00", ((TextView) offer.findViewById(R.id.time)).getText().toString());
			assertEquals("8元/小时", ((TextView) offer.findViewById(R.id.price)).getText().toString());
			offer.findViewById(R.id.subscribe).performClick();
			// 预约车位: the space taken, a time picked on the wheels, then 预约
			Activity booking = run.follow();
			assertTrue(AppRun.texts(booking), AppRun.texts(booking).contains("预约车位") && AppRun.texts(booking).contains("P12"));
			FormRun.input(booking, "预约时间", Button.class).performClick();
			View picker = booking.getWindow().getDecorView();
			int[] time = {2031, 1, 5, 9, 30};
			String[] wheels = {"year", "month", "day", "hour", "min"};
			for (int i = 0; i < wheels.length; i++) {
				((NumberPicker) picker.findViewWithTag(wheels[i])).setValue(time[i]);
			}
			picker.findViewWithTag("btnSubmit").performClick();
			run.click("预约");
			assertEquals("提交成功", SubmitBizTest.answerDialog());
			run.follow();
			// the server keeps it as the user's booking of space 1
			String user = ((MyApplication) AppRun.app()).getUserID();
			SaveDatafieldsValue booked = Cus_WebForm_newsTest.serverRows("subscribe", "submitTime='2031-01-05 09:30'").get(0);
			assertEquals(user + " 1 0", booked.GetFieldValue("tenantUserId") + " " + booked.GetFieldValue("reserveParkingId") + " " + booked.GetFieldValue("reserveState"));
			run.back();
			run.back();

			// the page opens on the booking's cancel, which the server keeps
			MapFormTest.open(run, "停车预约");
			PopupWindow cancel = shadowOf(AppRun.app()).getLatestPopupWindow();
			cancel.getContentView().findViewById(R.id.cacel).performClick();
			AppRun.settle(2000);
			assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
			assertEquals("3", Cus_WebForm_newsTest.serverRows("subscribe", "id=" + booked.GetFieldValue("id")).get(0).GetFieldValue("reserveState"));
		} finally {
			System.clearProperty("yd.location.latitude");
			System.clearProperty("yd.location.longitude");
		}
	}
}
