package com.rennonia.view.CitySelect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;
import com.rennonia.base.bean.OaAreasBean;
import com.pellaDex.biz.LoginBizTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CitySelectActivityTest {

	/** Touches the side bar on the given letter. */
	static void touch(SideBar bar, String letter) {
		bar.layout(0, 0, 30, 270); // as a screen lays it out: ten pixels a letter
		float y = (java.util.Arrays.asList(SideBar.b).indexOf(letter) + 0.5f) * bar.getHeight() / SideBar.b.length;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
	}

	static String city(ListView list, int position) {
		return ((OaAreasBean) list.getAdapter().getItem(position)).getAreaname();
	}

	@Test
	public void choosesACityByLetterAndBySearchAndTheNextLoginTakesIt() {
		AppRun run = AppRun.home();
		run.click("更多");
		Activity page = run.click("选择城市");
		assertTrue(page instanceof CitySelectActivity);
		ListView list = (ListView) page.findViewById(R.id.country_lvcountry);
		SideBar bar = (SideBar) page.findViewById(R.id.sidrbar);
		assertEquals("北京市", city(list, 0));
		list.getLayoutParams().height = 10; // one row shows, so a jump moves the first visible row
		list.requestLayout();
		AppRun.settle(300);
		// by letter: S goes to the first city under S; A, with no city, leaves the list where it is
		touch(bar, "S");
		AppRun.settle(300);
		assertEquals("上海市", city(list, list.getFirstVisiblePosition()));
		touch(bar, "A");
		AppRun.settle(300);
		assertEquals("上海市", city(list, list.getFirstVisiblePosition()));
		// by search: nothing found, then by name and by pinyin
		ClearEditText search = (ClearEditText) page.findViewById(R.id.filter_edit);
		search.setText("拉萨");
		assertEquals(0, list.getAdapter().getCount());
		search.setText("guang");
		assertEquals(1, list.getAdapter().getCount());
		search.setText("深");
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		assertEquals("440300", shadowOf(page).getResultIntent().getStringExtra("AREAID"));
		assertEquals("深圳市", shadowOf(page).getResultIntent().getStringExtra("AREANAME"));
		run.follow();
		// the next login makes the chosen city the area every later request sends (interactiveAreaId)
		LoginBizTest.oaLogin(run, "admin", "123");
		assertEquals("440300", ((MyApplication) AppRun.app()).getAreaId());
	}
}
