package com.rennonia.base.features.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.RedPacketActivity;
import com.rennonia.view.SuspensionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class RedPacketManagerTest {

	/** The red packet page floats the red packet icon; tapping it answers. */
	@Test
	public void floatingIcon() throws Exception {
		DeviceRun d = new DeviceRun();
		Activity page = d.run.click("摇红包");
		SuspensionView icon = null;
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(page.getSystemService(Context.WINDOW_SERVICE))).getViews())
			if (v instanceof SuspensionView) icon = (SuspensionView) v;
		assertEquals(View.VISIBLE, icon.getVisibility());
		icon.performClick();
		assertEquals("你点击了红包啦", ShadowToast.getTextOfLatestToast());
	}

	/** 摇一摇 counts the shake on the server and shows the red packet while the count is under 4, then refuses. */
	@Test
	public void shakeCountedShownThenRefused() throws Exception {
		DeviceRun d = new DeviceRun();
		post("formName=redpackettime&showType=listModifyForm&id=1&redtime=2");
		Activity page = d.run.click("摇红包");
		Activity shown = d.run.click("摇一摇");
		assertTrue(shown instanceof RedPacketActivity);
		assertTrue(AppRun.texts(shown).contains("恭喜您摇到一个红包"));
		assertEquals("3", DeviceRun.serverRows(shown, "redpackettime", "Id=1", "redtime").get(0));
		((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0).performClick();
		d.run.follow();

		MyApplication.is_show_redpacket = true; // as at the app's next start
		assertEquals(page, d.run.click("摇一摇"));
		assertEquals("4", DeviceRun.serverRows(page, "redpackettime", "Id=1", "redtime").get(0));
	}

	/** Sets a record on the server replacement. */
	static void post(String body) throws Exception {
		stubs.server.ServerProcess.ensureStarted();
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/submitData.aspx").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).startsWith("success"));
	}
}
