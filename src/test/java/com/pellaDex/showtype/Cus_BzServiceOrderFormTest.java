package com.pellaDex.showtype;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cymevo.yd.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Cus_BzServiceOrderFormTest {

	@Test
	public void theOrdersOfAStateAreListed() {
		AppRun run = AppRun.home();
		run.click("更多");
		run.click("服务");
		Activity orders = run.click("进行中订单");
		String shown = AppRun.texts(orders);
		assertTrue(shown, shown.contains("速食快餐") && shown.contains("订单进行中") && shown.contains("汉堡套餐") && shown.contains("合计2件"));
		assertTrue(shown, !shown.contains("鲜味火锅") && !shown.contains("订单待付款"));
	}
}
