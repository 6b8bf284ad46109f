package com.cymevo.yd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayFormSearchActivityTest {

	@Test
	public void theSearchEntryFindsTheServersTasksByName() {
		AppRun run = IndexActivityTest.classicMenu();
		Activity search = run.click("任务查询");
		assertTrue(search instanceof DisplayFormSearchActivity);
		assertTrue(AppRun.texts(search), AppRun.texts(search).contains("查询条件 | 任务名称:"));
		((EditText) search.getWindow().getDecorView().findViewWithTag("taskName")).setText("走访");
		run.click("查询");
		AppRun.settle(1500);
		String found = AppRun.texts(search);
		assertTrue(found, found.contains("走访客户 2024-03-01"));
		assertFalse(found, found.contains("整理报表"));
		Activity detail = run.click("走访客户 2024-03-01");
		assertTrue(detail instanceof DispalyFormContextActivity);
		assertTrue(AppRun.texts(detail), AppRun.texts(detail).contains("带资料"));
	}
}
