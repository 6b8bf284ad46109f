package com.pellaDex.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.startActivity;
import com.pellaDex.control.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 配置更新 (updateDatabase:): the configuration downloaded into the idle database, then the restart onto it. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDataBaseBizTest {

	@Test
	public void downloadSwitchesToTheNewMenus() {
		AppRun run = AppRun.home();
		MyApplication app = (MyApplication) AppRun.app();
		String before = app.GetNow_DbName();
		assertTrue(!AppRun.texts(run.top()).contains("服务器公告"));
		run.click("配置更新");
		assertEquals("您是否确定需要更新模块", SubmitBizTest.answerDialog());
		// the download goes into the idle database, which is then the one in use; the app restarts on it from its start
		for (long end = System.currentTimeMillis() + 90000; shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end; ) {
			AppRun.settle(500);
		}
		assertEquals(startActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
		run.follow();
		assertNotEquals(before, app.GetNow_DbName());
		assertTrue(AppRun.texts(run.top()), run.top() instanceof BaseActivity && AppRun.texts(run.top()).contains("服务器公告"));
	}
}
