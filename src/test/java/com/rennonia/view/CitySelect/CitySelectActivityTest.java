package com.rennonia.view.CitySelect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;
import com.pellaDex.biz.LoginBizTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CitySelectActivityTest {

	/** Touches the side bar on the given letter, where the screen laid it out. */
	static void touch(SideBar bar, String letter) {
		float y = (java.util.Arrays.asList(SideBar.b).indexOf(letter) + 0.5f) * bar.getHeight() / SideBar.b.length;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
	}

	@Test
	public void choosesACityByLetterAndBySearchAndTheNextLoginTakesIt() {
		AppRun run = AppRun.home();
		run.click("更多");
		Activity page = run.click("选择城市");
		assertTrue(page instanceof CitySelectActivity);
		ListView list = (ListView) page.findViewById(R.id.country_lvcountry);
		SideBar bar = (SideBar) page.findViewById(R.id.sidrbar);
		// the hot cities show, and below them the cities under their letters
		assertTrue(AppRun.texts(page), AppRun.texts(page.findViewById(R.id.hotlist)).contains("上海市"));
		assertTrue(AppRun.texts(page), AppRun.texts(list).startsWith("B | 北京市 | C | 成都市"));
		// by letter: S goes to the first city under S; D, with no city (no 待选 row), leaves the list where it is
		touch(bar, "S");
		AppRun.settle(300);
		assertTrue(AppRun.texts(list), AppRun.texts(list).startsWith("S | 上海市"));
		touch(bar, "D");
		AppRun.settle(300);
		assertTrue(AppRun.texts(list), AppRun.texts(list).startsWith("S | 上海市"));
		// by search: nothing found, then by name and by pinyin
		ClearEditText search = (ClearEditText) page.findViewById(R.id.filter_edit);
		search.setText("拉萨");
		AppRun.settle(300);
		assertEquals("", AppRun.texts(list));
		search.setText("guang");
		AppRun.settle(300);
		assertEquals("G | 广州市 |", AppRun.texts(list));
		search.setText("深");
		AppRun.settle(300);
		assertEquals("S | 深圳市 |", AppRun.texts(list));
		View row = AppRun.find(list, "深圳市");
		list.performItemClick(row, list.getPositionForView(row), 0);
		assertEquals("440300", shadowOf(page).getResultIntent().getStringExtra("AREAID"));
		assertEquals("深圳市", shadowOf(page).getResultIntent().getStringExtra("AREANAME"));
		run.follow();
		// the next login makes the chosen city the area every later request sends (interactiveAreaId)
		LoginBizTest.oaLogin(run, "admin", "123");
		assertEquals("440300", ((MyApplication) AppRun.app()).getAreaId());
	}
}
