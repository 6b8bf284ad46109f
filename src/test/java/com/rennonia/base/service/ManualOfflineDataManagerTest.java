package com.rennonia.base.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cymevo.yd.AppRun;
import com.pellaDex.biz.SubmitBizTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** 离线保存 / 提交离线数据 on a master/detail form page: the draft with its detail rows in Get_DbName3, then sent to the server, its result answered at once while the detail row waits to go. */
@RunWith(RobolectricTestRunner.class)
public class ManualOfflineDataManagerTest {

	@Test
	public void savedOfflineThenSent() throws Exception {
		AppRun run = AppRun.home();
		// a page of the form opened and left before: its fields are not kept for the next page's save
		run.click("新建订单");
		run.back();
		run.click("新建订单");
		Activity detail = run.click("点击新增数据");
		String goods = "离货" + AppRun.unique(), title = "离单" + AppRun.unique();
		SubmitBizTest.fill(detail, "商品", goods);
		SubmitBizTest.fill(detail, "数量", "2");
		Activity master = run.click("添加从表数据");
		AppRun.await(master, goods);
		SubmitBizTest.fill(master, "订单名称", title);
		run.click("离线保存");
		assertEquals("保存成功", SubmitBizTest.answerDialog());
		run.follow();
		String before = SubmitBizTest.serverRows("purchase", "title='" + title + "'");
		assertTrue(before, before.contains("id,") && !before.contains(title));
		// later, from a new page: the draft is sent, its detail row under the master's new id
		run.click("新建订单");
		AppRun.find(run.top().getWindow().getDecorView(), "提交离线数据").performClick();
		// the sending thread queues the master's submit 500 ms ahead on the looper's clock, which moves only here
		awaitLog("等待第0个主表提交...");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		// the master's result shows, then the detail row's submit is queued; the thread holds the page until it waits
		awaitLog("等待第0个从表数据提交...");
		synchronized (run.top()) {
		}
		// a quick 确定 on the master's result, before the queued submit runs
		assertEquals("提交成功", SubmitBizTest.answerDialog());
		SubmitBizTest.awaitServerRow("purchaseItem", "goods='" + goods + "'", goods);
		run.follow();
		String[] order = SubmitBizTest.serverRows("purchase", "title='" + title + "'").split("╚")[0].split("&");
		assertEquals(title, order[1]);
		assertEquals(goods + "&2&&" + order[0] + "╚id,goods,qty,price,purchaseId",
				SubmitBizTest.serverRows("purchaseItem", "goods='" + goods + "'").trim().split("&", 2)[1]);
	}

	/** Runs the main looper, its clock standing still, until the app logs the message. */
	static void awaitLog(String message) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Master")) {
				if (message.equals(item.msg)) return;
			}
		}
	}
}
