package com.rennonia.base.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;
import com.rennonia.base.service.RennoniaServiceTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The location of a form's location field: the Baidu and AMap fixes (their stand-ins read yd.location.*). */
@RunWith(RobolectricTestRunner.class)
public class RedLocationManagerTest {

	@After
	public void clear() {
		System.clearProperty("yd.location.latitude");
		System.clearProperty("yd.location.longitude");
		System.clearProperty("yd.location.address");
	}

	private static EditText edit(View v) {
		if (v instanceof EditText) return (EditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = edit(((ViewGroup) v).getChildAt(i));
			if (e != null) return e;
		}
		return null;
	}

	@Test
	public void theFixReachesTheRecordsLocationField() throws Exception {
		String n = AppRun.unique().substring(0, 6);
		System.setProperty("yd.location.latitude", "31.23");
		System.setProperty("yd.location.longitude", "121.47");
		System.setProperty("yd.location.address", "上海市黄浦区人民大道" + n + "号");
		AppRun run = AppRun.home();
		Activity form = run.click("字段示例");
		View v = AppRun.find(form.getWindow().getDecorView(), "名称:");
		while (edit(v) == null) v = (View) v.getParent();
		edit(v).setText("定位" + n);
		run.click("提交");
		MyApplication app = (MyApplication) AppRun.app();
		assertTrue(app.mlocationMap.containsKey("百度") && app.mlocationMap.containsKey("高德"));
		assertEquals("31.23", app.getLatitude());
		assertEquals("121.47", app.getLongitude());
		String rows = RennoniaServiceTest.serverRows("fieldDemo", "demoName='定位" + n + "'");
		assertTrue(rows, rows.contains("上海市黄浦区人民大道" + n + "号"));
	}
}
