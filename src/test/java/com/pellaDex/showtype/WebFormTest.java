package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.cymevo.yd.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebFormTest {

	@Test
	public void loadsTheConfiguredPageAndHandsAppSchemesOn() {
		AppRun run = AppRun.home();
		run.click("更多");
		Activity page = run.click("关于我们");
		WebView web = ChartFormTest.first(page.getWindow().getDecorView(), WebView.class);
		assertEquals("http://127.0.0.1:18081/about.html", shadowOf(web).getLastLoadedUrl());
		// one client both keeps the visited pages and hands phone links to the dialer
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel://10086");
		Intent dial = shadowOf(AppRun.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel://10086", dial.getDataString());
	}
}
