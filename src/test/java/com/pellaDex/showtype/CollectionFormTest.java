package com.pellaDex.showtype;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cymevo.yd.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectionFormTest {

	/** Cards in the configured number of columns, and a grouped list with a header per group. */
	@Test
	public void cardGridAndGroupedList() {
		AppRun run = AppRun.home();
		Activity a = run.click("商品卡片");
		assertTrue(AppRun.texts(a), AppRun.texts(a).contains("文件夹"));
		// two cards a row: the first row holds 笔记本 and 签字笔, 文件夹 starts the next
		View row = AppRun.find(a.getWindow().getDecorView(), "笔记本");
		while (AppRun.find(row, "签字笔") == null) {
			row = (View) row.getParent();
		}
		assertNull(AppRun.find(row, "文件夹"));
		run.back();
		String groups = AppRun.texts(run.click("通讯录"));
		assertTrue(groups, groups.contains("销售部") && groups.contains("技术部"));
		// a tapped row of a group opens that record, not the list's first one
		run.click("技术部");
		String record = AppRun.texts(run.click("孙七"));
		assertTrue(record, record.contains("13800000005") && !record.contains("张三"));
	}
}
