package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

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
			run.follow();
			assertEquals("1", MyApplication.cacheValue.get("id"));
			assertEquals("P12", MyApplication.cacheValue.get("parkingcarid"));
			run.back();
			run.back();

			// a booking of the user: the page opens on its cancel, which the server keeps
			String user = ((MyApplication) AppRun.app()).getUserID();
			String id = MapFormTest.submit("formName=subscribe&tenantUserId=" + user + "&reserveState=0&reserveParkingId=1&submitTime=2030-12-31 09:00");
			// its order carries the booking's id, which the cancel sends back
			MapFormTest.submit("formName=subscribeOrder&id=" + id + "&tenantUserId=" + user + "&reserveParkingId=1&submitTime=2030-12-31 09:00");
			MapFormTest.open(run, "停车预约");
			PopupWindow cancel = shadowOf(AppRun.app()).getLatestPopupWindow();
			cancel.getContentView().findViewById(R.id.cacel).performClick();
			AppRun.settle(2000);
			assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
			assertEquals("3", Cus_WebForm_newsTest.serverRows("subscribe", "id=" + id).get(0).GetFieldValue("reserveState"));
		} finally {
			System.clearProperty("yd.location.latitude");
			System.clearProperty("yd.location.longitude");
		}
	}
}
