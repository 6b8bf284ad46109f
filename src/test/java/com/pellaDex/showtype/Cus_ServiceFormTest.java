package com.pellaDex.showtype;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cymevo.yd.AppRun;
import com.rennonia.base.service.SQLite;
import com.cymevo.yd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Cus_ServiceFormTest {

	/** The page the pager shows. */
	static View current(Activity page) {
		ViewPager pager = (ViewPager) page.findViewById(R.id.id_viewpager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) return child;
		}
		throw new AssertionError("no page " + pager.getCurrentItem());
	}

	static String shown(Activity page) {
		return AppRun.texts(current(page));
	}

	@Test
	public void servicesOfACategoryAreListedSortedAndFiltered() {
		AppRun run = AppRun.home();
		// a pair with an empty value is passed on empty
		SQLiteDatabase db = new SQLite(AppRun.app()).getWritableDatabase();
		db.execSQL("update OaMenu set transferParams = transferParams || ? where title = ?", new Object[]{",note=", "美食服务"});
		db.close();
		run.click("更多");
		run.click("服务");
		Activity page = run.click("美食服务");
		String all = shown(page);
		assertTrue(all, all.contains("麻辣火锅套餐") && all.contains("88.00元/份") && all.contains("鲜味火锅"));
		// the best rated shop's first: the fast food of the category comes before the hot pots
		run.click("排序");
		run.click("好评多");
		all = shown(page);
		assertTrue(all, all.indexOf("汉堡套餐") >= 0 && all.indexOf("汉堡套餐") < all.indexOf("麻辣火锅套餐"));
		// the shops of the category, one picked
		run.click("服务商");
		all = shown(page);
		assertTrue(all, all.contains("速食快餐") && !all.contains("靓发沙龙"));
		View shops = (View) AppRun.find(current(page), "重置").getParent().getParent();
		run.click(shops, "鲜味火锅");
		run.click("确定");
		all = shown(page);
		assertTrue(all, all.contains("清汤火锅套餐") && all.contains("麻辣火锅套餐") && !all.contains("汉堡套餐"));
		// the hot pot page filters by its taste
		run.click("火锅");
		run.click("口味");
		run.click("麻辣");
		run.click("确定");
		String hotPot = shown(page);
		assertTrue(hotPot, hotPot.contains("麻辣火锅套餐") && !hotPot.contains("清汤火锅套餐") && !hotPot.contains("汉堡套餐"));
		assertFalse(hotPot, hotPot.contains("下架套餐"));
	}
}
