package com.pellaDex.showtype;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cymevo.yd.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Cus_BzServiceShopTest {

	@Test
	public void aShopShowsItsDetailsAndServicesThatOpen() {
		AppRun run = AppRun.home();
		run.click("更多");
		run.click("服务");
		Activity shop = run.click("店铺");
		String shown = AppRun.texts(shop);
		assertTrue(shown, shown.startsWith("速食快餐 | 汉堡快餐，半小时送达。 | 汉堡套餐 | 汉堡薯条可乐 | 25.00元/份 | 速食快餐"));
		assertTrue(shown, !shown.contains("火锅套餐"));
		Activity details = run.click("汉堡套餐");
		assertTrue(AppRun.texts(details), AppRun.texts(details).contains("送餐很快"));
	}
}
