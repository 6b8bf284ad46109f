package com.rennonia.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cymevo.yd.AppRun;
import com.pellaDex.biz.SubmitBizTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 离线保存 / 提交离线数据 on a form page: the draft in Get_DbName3, then sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class ManualOfflineDataManagerTest {

	@Test
	public void savedOfflineThenSent() throws Exception {
		AppRun run = AppRun.home();
		Activity a = run.click("新增客户");
		String name = "离" + System.nanoTime(), phone = "137" + String.valueOf(System.nanoTime()).substring(0, 8);
		SubmitBizTest.fill(a, "姓名", name);
		SubmitBizTest.fill(a, "电话", phone);
		run.click("离线保存");
		assertEquals("保存成功", SubmitBizTest.answerDialog());
		run.follow();
		String before = SubmitBizTest.serverRows("customer", "name='" + name + "'");
		assertTrue(before, before.contains("id,") && !before.contains(name));
		// later, from a new page: the draft is sent
		run.click("新增客户");
		run.click("提交离线数据");
		assertEquals("提交成功", SubmitBizTest.answerDialog());
		run.follow();
		String rows = SubmitBizTest.serverRows("customer", "name='" + name + "'");
		assertTrue(rows, rows.contains(name + "&" + phone));
	}
}
