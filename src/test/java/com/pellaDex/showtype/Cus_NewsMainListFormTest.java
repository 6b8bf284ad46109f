package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Cus_NewsMainListFormTest {

	/** Which of the two news the pager's page of the item shows. */
	static String news(ViewPager pager, int item) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			boolean first = AppRun.find(page, "公司年会圆满举行") != null, second = AppRun.find(page, "新产品发布") != null;
			if ((first || second) && page.getLeft() == item * pager.getWidth()) {
				return (first ? "公司年会圆满举行" : "") + (second ? "新产品发布" : "");
			}
		}
		return "";
	}

	@Test
	public void eachCategoryTabListsItsNews() {
		AppRun run = AppRun.home();
		run.click("更多");
		Activity page = run.click("新闻分类");
		String shown = AppRun.texts(page);
		assertTrue(shown, shown.contains("公司新闻") && shown.contains("产品动态"));
		ViewPager pager = (ViewPager) page.findViewById(R.id.id_viewpager);
		assertEquals(0, pager.getCurrentItem());
		assertEquals("公司年会圆满举行", news(pager, 0));
		run.click("产品动态");
		assertEquals(1, pager.getCurrentItem());
		assertEquals("新产品发布", news(pager, 1));
	}
}
