package com.rennonia.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BasicDataServicesTest {

	/**
	 * Asked for the replacers only (kind 6), with its dialog as the app asks (which readies the shared instance for the
	 * next download), it fetches that kind, not the first one, and calls back when done.
	 */
	@Test
	public void fetchesTheKindsAskedFor() {
		AppRun run = AppRun.home();
		MyApplication app = (MyApplication) AppRun.app();
		AtomicReference<String> done = new AtomicReference<>();
		BasicDataServices services = BasicDataServices.getInstance();
		services.init(run.top(), true);
		services.setOnUpdateListener(done::set);
		services.ParserInNetWork(true, 6);
		for (int i = 0; i < 30 && done.get() == null; i++) AppRun.settle(1000);
		assertEquals(app.Get_DbName2(), done.get());
		Cursor c = new SQLite(app, done.get()).getReadableDatabase().rawQuery("select count(*) from OaReplacer where name = 'task_state'", null);
		assertTrue(c.moveToFirst() && c.getInt(0) == 3);
		c = new SQLite(app, done.get()).getReadableDatabase().rawQuery("select count(*) from OaMenu", null);
		assertTrue(c.moveToFirst() && c.getInt(0) == 0);
	}
}
