package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabMenuFormTest {

	@Test
	public void aTabPerMenuRowEachShowingItsForm() {
		AppRun run = AppRun.home();
		Activity page = run.click("标签菜单");
		View root = page.getWindow().getDecorView();
		TabLayout tabs = (TabLayout) page.findViewById(R.id.id_tablayout);
		assertEquals(3, tabs.getTabCount());
		assertEquals("任务", tabs.getTabAt(2).getText().toString());
		assertNotNull(AppRun.texts(page), AppRun.find(root, "张三"));

		tabs.getTabAt(2).select();
		AppRun.settle(1500);
		assertNotNull(AppRun.texts(page), AppRun.find(root, "整理客户资料"));
		assertEquals(2, ((ViewPager) page.findViewById(R.id.id_viewpager)).getCurrentItem());
	}
}
