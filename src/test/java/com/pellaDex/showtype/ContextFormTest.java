package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cymevo.yd.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContextFormTest {

	/** A record opened from the maintenance list is editable and saved under its own id. */
	@Test
	public void editRecord() {
		AppRun run = AppRun.home();
		run.click("客户维护");
		Activity a = run.click("王五");
		String address = "天河路" + AppRun.unique();
		FormRun.type(a, "地址", address);
		run.click("离线保存");
		assertEquals("3", FormRun.stored("admin_yong_dbname.db", "select id from customer where address = ?", address));
	}

	/** A master record shows its detail rows. */
	@Test
	public void recordWithDetailRows() {
		AppRun run = AppRun.home();
		run.click("订单列表");
		Activity a = run.click("办公用品采购");
		// the detail tables are built once the window has the focus
		run.stack.get(run.stack.size() - 1).windowFocusChanged(true);
		AppRun.settle(3000);
		String record = AppRun.texts(a);
		assertTrue(record, record.contains("笔记本") && record.contains("签字笔"));
	}
}
