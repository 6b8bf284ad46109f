package com.rennonia.base.service;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cymevo.yd.AppRun;
import com.pellaDex.biz.SubmitBizTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wait queue (Get_DbName4) of the submit: target: a refused record stays queued until 清除待提交 clears it. */
@RunWith(RobolectricTestRunner.class)
public class WaitForSubmitDataManagerTest {

	@Test
	public void clearDropsThePendingRecords() {
		AppRun run = AppRun.home();
		Activity a = run.click("新增客户");
		String name = "清" + AppRun.unique();
		SubmitBizTest.fill(a, "姓名", name);
		// 张三's phone: the server refuses the record, which stays in the queue
		SubmitBizTest.fill(a, "电话", "13800000001");
		run.click("提交");
		assertEquals("记录重复，提交失败", SubmitBizTest.answerDialog());
		assertEquals(1, SubmitBizTest.queued(name));
		run.back();
		run.click("更多");
		run.click("命令示例");
		run.click("清除待提交");
		assertEquals(0, SubmitBizTest.queued(name));
	}
}
