package com.pellaDex.control;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllTabActivityTest {

	@Test
	public void tabBarHomeShowsOnePageAtATime() {
		AppRun run = AppRun.home();
		Activity tabs = run.click("标签栏首页");
		assertTrue(tabs instanceof AllTabActivity);
		assertTrue(MyApplication.nowInAllTabActivity);
		View root = tabs.getWindow().getDecorView();
		assertNotNull(AppRun.texts(tabs), AppRun.find(root, "客户列表"));

		assertSame(tabs, run.click("客户"));
		assertNotNull(AppRun.texts(tabs), AppRun.find(root, "张三"));
		assertNull(AppRun.find(root, "客户列表"));

		run.click("更多");
		assertNotNull(AppRun.texts(tabs), AppRun.find(root, "命令示例"));
		assertNull(AppRun.find(root, "张三"));
		run.click("客户");
		assertNotNull(AppRun.find(root, "张三"));
	}
}
