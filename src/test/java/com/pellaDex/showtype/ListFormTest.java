package com.pellaDex.showtype;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AutoCompleteTextView;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListFormTest {

	/** Offline rows from the bundled database; a row opens its record with every field. */
	@Test
	public void offlineListOpensTheRecord() {
		AppRun run = AppRun.home();
		String list = AppRun.texts(run.click("客户列表"));
		assertTrue(list, list.contains("张三") && list.contains("王五"));
		String record = AppRun.texts(run.click("李四"));
		assertTrue(record, record.contains("上海市浦东新区") && record.contains("13800000002"));
	}

	/** Server rows: keyword box, then a title box with the sort grid (order after the like clause). */
	@Test
	public void onlineListSearchesAndSorts() {
		AppRun run = AppRun.home();
		Activity a = run.click("在线公告");
		assertTrue(AppRun.texts(a), AppRun.texts(a).contains("系统升级通知") && AppRun.texts(a).contains("春季促销活动"));

		((AutoCompleteTextView) a.findViewById(R.id.searchAotuTextView)).setText("促销");
		a.findViewById(R.id.searchTV).performClick();
		AppRun.settle(3000);
		assertTrue(AppRun.texts(a), AppRun.texts(a).contains("春季促销活动"));
		assertFalse(AppRun.texts(a), AppRun.texts(a).contains("系统升级通知"));

		((AutoCompleteTextView) a.findViewById(R.id.searchAotuTextView)).setText("");
		a.findViewById(R.id.searchTV).performClick();
		AppRun.settle(3000);
		((android.widget.EditText) a.findViewById(R.id.search_content_et)).setText("通知");
		run.click("发布时间");
		AppRun.settle(3000);
		assertTrue(AppRun.texts(a), AppRun.texts(a).contains("系统升级通知"));
		assertFalse(AppRun.texts(a), AppRun.texts(a).contains("春季促销活动"));
	}
}
