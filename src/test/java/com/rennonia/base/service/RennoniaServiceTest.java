package com.rennonia.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.IndexActivity;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/** The background services: started after the login, the configured location report, the keeper's alarm, the stop. */
@RunWith(RobolectricTestRunner.class)
public class RennoniaServiceTest {

	/** The services running, by class, as the system keeps them. */
	private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
	private final Set<String> started = new HashSet<>();

	/** Does what the system does with the services the app started and stopped since the last call. */
	@SuppressWarnings("unchecked")
	private void system() throws Exception {
		Intent i;
		while ((i = shadowOf(AppRun.app()).getNextStartedService()) != null) {
			String name = i.getComponent().getClassName();
			started.add(name);
			if (!running.containsKey(name)) {
				running.put(name, Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create());
			}
			running.get(name).startCommand(0, 1);
			if (shadowOf(running.get(name).get()).isStoppedBySelf()) {
				running.remove(name).destroy();
			}
		}
		while ((i = shadowOf(AppRun.app()).getNextStoppedService()) != null) {
			ServiceController<? extends Service> c = running.remove(i.getComponent().getClassName());
			if (c != null) {
				c.destroy();
			}
		}
		AppRun.settle(1000);
	}

	/** The server's rows of form matching condition, asked through the app's own client (getformdata3.aspx). */
	public static String serverRows(String form, String condition) throws Exception {
		MyApplication app = (MyApplication) AppRun.app();
		AtomicReference<String> reply = new AtomicReference<>();
		MyHttpClient client = new MyHttpClient(app);
		client.setOnGetStringListener(new MyHttpClient.GetStringListener() {
			public void OnComeBack(int id, String data) { reply.set(data); }
			public void OnComeBackError(int id, String data) { reply.set("error " + data); }
		});
		client.Set(app.getString("ServiceAddress") + "getformdata3.aspx?formName=" + form + "&condition="
				+ URLEncoder.encode(condition, "UTF-8"), 0);
		client.MyHttpGetString(30);
		for (int i = 0; i < 50 && reply.get() == null; i++) AppRun.settle(200);
		return reply.get();
	}

	@Test
	public void servicesStartAfterLoginReportTheFixAndStop() throws Exception {
		AppRun run = AppRun.home();
		MyApplication app = (MyApplication) AppRun.app();
		system();
		assertTrue(running.keySet().toString(), running.containsKey(RennoniaService.class.getName()));
		assertTrue(running.containsKey(RennoniaService2.class.getName()));
		// keep-alive is off in the bundled settings: GrayService and DaemonService were started and stopped themselves
		assertTrue(started.contains(GrayService.class.getName()) && started.contains(DaemonService.class.getName()));
		assertTrue(!running.containsKey(GrayService.class.getName()) && !running.containsKey(DaemonService.class.getName()));

		// the AutoSubmitLocation service asked the device for a fix; the GPS gives one
		String lat = "39." + AppRun.unique().substring(0, 5);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(Double.parseDouble(lat));
		fix.setLongitude(116.25);
		fix.setAccuracy(5);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		AppRun.settle(3000);
		String rows = serverRows("locationReport", "Latitude='" + Double.parseDouble(lat) + "'");
		assertTrue(rows, rows.contains("116.25") && rows.contains("&-1&"));
		assertEquals(String.valueOf(Double.parseDouble(lat)), app.getUploadLatitudeLOC());
		// the post is kept as the service's last run, from which the next one is scheduled
		String last = new SQLite(app).GetDataFieldsValue("select lastExecuteTime from OaService where name = 'AutoSubmitLocation'",
				new String[]{"lastExecuteTime"}).get(0).GetFieldValue("lastExecuteTime");
		assertTrue(last, last.startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

		// RennoniaService gone: the keeper's alarm starts it again
		running.remove(RennoniaService.class.getName()).destroy();
		app.sendBroadcast(new Intent("cn.diandiandidi.demo.alarmtest"));
		AppRun.settle(500);
		system();
		assertTrue(running.containsKey(RennoniaService.class.getName()));

		// the demo index (the app's second launcher entry) logs admin in: the services start for admin
		run.stack.clear();
		run.stack.add(Robolectric.buildActivity(IndexActivity.class).setup());
		AppRun.settle(1500);
		((ExpandableListView) run.top().findViewById(R.id.index_list)).expandGroup(0);
		AppRun.settle(300);
		run.click("移动办公");
		system();
		assertEquals("1", app.getUserID());
		assertTrue(running.containsKey(RennoniaService.class.getName()) && running.containsKey(RennoniaService2.class.getName()));
		// 重新登录 (log in again) in the main menu's popup closes the services, and their alarm with them
		run.top().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		((View) AppRun.find(shadowOf(app).getLatestPopupWindow().getContentView(), "重新登录").getParent()).performClick();
		system();
		assertTrue(running.isEmpty());
		app.sendBroadcast(new Intent("cn.diandiandidi.demo.alarmtest"));
		AppRun.settle(500);
		assertNull(shadowOf(app).getNextStartedService());
	}
}
