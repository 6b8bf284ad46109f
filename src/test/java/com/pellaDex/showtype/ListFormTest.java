package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.R;
import com.rennonia.view.InnerScrollView;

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

	/** A sort field tapped again turns the order; a redraw of the list does not. */
	@Test
	public void aSortFieldTappedAgainTurnsTheOrder() {
		AppRun run = AppRun.home();
		Activity a = run.click("在线公告");
		for (String order : new String[] {"asc", "desc", "asc"}) {
			run.click("发布时间");
			AppRun.settle(3000);
			a.getWindow().getDecorView().requestLayout();
			AppRun.settle(500);
			String shown = AppRun.texts(a);
			assertEquals(shown, order.equals("asc"), shown.contains("系统升级通知"));
		}
	}

	/** Past the first page: a drag to the end of the list adds the server's next page; a pull at the top reloads page 1. */
	@Test
	public void onlineListPagesAndRefreshes() throws Exception {
		AppRun run = AppRun.home();
		Activity a = run.click("在线公告");
		InnerScrollView list = FormRun.first(a.getWindow().getDecorView(), InnerScrollView.class);
		assertTrue(AppRun.texts(a), AppRun.texts(a).contains("公告20") && !AppRun.texts(a).contains("公告21"));
		// the list's own scroll view reports the end it was dragged to
		drag(list, list.getHeight() - 1, -20000);
		AppRun.settle(3000);
		String paged = AppRun.texts(a);
		assertTrue(paged, paged.contains("系统升级通知") && paged.contains("公告20") && paged.contains("公告25"));

		String title = "停电安排" + AppRun.unique();
		// a notice of page 1 changed on the server meanwhile
		MapFormTest.submit("formName=notice&id=3&title=" + title);
		drag(list, 1, 20000);
		AppRun.settle(3000);
		String reloaded = AppRun.texts(a);
		assertTrue(reloaded, reloaded.contains(title) && reloaded.contains("公告20") && !reloaded.contains("公告21"));
	}

	/** A finger put on the list, moved from {@code fromY} to {@code toY}, held there a moment, then lifted. */
	static void drag(View v, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 10, 0));
		}
		AppRun.settle(500);
		t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, toY, 0));
	}
}
