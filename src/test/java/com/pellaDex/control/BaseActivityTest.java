package com.pellaDex.control;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cymevo.yd.AppRun;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Test
	public void menuItemOpensItsConfiguredPageAndTheBarTakesUsBack() {
		AppRun run = AppRun.home();
		Activity home = run.top();
		Activity list = run.click("客户列表");
		assertNotSame(home, list);
		String texts = AppRun.texts(list);
		// the default top bar (NaviBackBtn, TopText with the form's title) above the list
		assertTrue(texts, texts.startsWith("返回 | 客户 | "));
		assertTrue(texts, texts.contains("张三"));
		// each part went into its container once: CommandCenter logged no failure
		assertFalse(new File(AppRun.app().getFilesDir(), "record/CommandCenter.txt").exists());
		run.click("返回");
		assertSame(home, run.top());
	}
}
