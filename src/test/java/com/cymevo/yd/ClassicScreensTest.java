package com.cymevo.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The password screen and the browser, reached from the classic main menu. */
@RunWith(RobolectricTestRunner.class)
public class ClassicScreensTest {

	@Test
	public void thePasswordChangesOnlyWithTheRightOldPassword() {
		AppRun run = IndexActivityTest.index();
		run.click("移动办公");
		Activity screen = MainMenuActTest.popup(run, "修改密码");
		((EditText) screen.findViewById(R.id.oldpassword)).setText("999");
		((EditText) screen.findViewById(R.id.newpassword)).setText("123");
		((EditText) screen.findViewById(R.id.newpassword1)).setText("123");
		screen.findViewById(R.id.modifybtn).performClick();
		assertEquals("原密码不正确", toast());
		((EditText) screen.findViewById(R.id.oldpassword)).setText("123");
		screen.findViewById(R.id.modifybtn).performClick();
		assertEquals("修改成功", toast());
	}

	/** The next toast the app shows (the reply comes from the server on another thread). */
	static String toast() {
		int before = ShadowToast.shownToastCount();
		for (int i = 0; i < 50 && ShadowToast.shownToastCount() == before; i++) {
			AppRun.settle(200);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void theWebEntryBrowsesTheDocumentServer() {
		AppRun run = IndexActivityTest.classicMenu();
		Activity web = run.click("关于网页");
		assertTrue(web instanceof WebViewDemo);
		WebView view = (WebView) web.findViewById(R.id.webview_compontent);
		assertEquals("http://127.0.0.1:18081/about.html", shadowOf(view).getLastLoadedUrl());
	}
}
