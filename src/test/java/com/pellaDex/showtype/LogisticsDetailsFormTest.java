package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cymevo.yd.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogisticsDetailsFormTest {

	@Test
	public void showsTheTracesOfTheParcelNamedInTheData() {
		System.setProperty("yd.express.api", "http://127.0.0.1:18080");
		AppRun run = AppRun.home();
		run.click("更多");
		Activity page;
		try {
			page = run.click("快递查询");
		} finally {
			System.clearProperty("yd.express.api");
		}
		String shown = AppRun.texts(page);
		// the menu's transferParams name ZTO 73100012345678; the server's traces, newest first
		assertTrue(shown, shown.contains("已签收 | ZTO | 73100012345678"));
		int signed = shown.indexOf("【上海市】快件已签收"), taken = shown.indexOf("【北京市】快件已揽收");
		assertTrue(shown, signed > 0 && taken > signed);
		assertEquals(shown, -1, shown.indexOf("882843345401206782"));
	}
}
