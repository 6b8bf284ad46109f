package com.pellaDex.showtype;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cymevo.yd.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateListFormTest {

	/** One tab per state; the first is chosen on entry and each tab shows its own rows. */
	@Test
	public void tabsFilterByState() {
		AppRun run = AppRun.home();
		Activity a = run.click("任务状态");
		String todo = AppRun.texts(a);
		assertTrue(todo, todo.contains("整理客户资料") && todo.contains("准备报价"));
		assertFalse(todo, todo.contains("拜访张三"));
		AppRun.find(a.getWindow().getDecorView(), "进行中").performClick();
		AppRun.settle(3000);
		String doing = AppRun.texts(a);
		assertTrue(doing, doing.contains("拜访张三"));
		assertFalse(doing, doing.contains("整理客户资料"));
	}
}
