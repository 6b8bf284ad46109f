package com.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.cymevo.yd.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayBizTest {

	@After
	public void unpaid() {
		PayTask.setPaid(false);
	}

	@Test
	public void alipayGoesOnOnlyWhenPaid() {
		AppRun run = AppRun.home();
		run.click("更多");
		Activity menu = run.click("账户示例");
		assertEquals(menu, run.click("支付宝支付"));
		assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
		PayTask.setPaid(true);
		Activity after = run.click("支付宝支付");
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppRun.texts(after), AppRun.texts(after).startsWith("返回 | 订单") && AppRun.texts(after).contains("办公用品采购"));
	}

	@Test
	public void wxpayWithoutWeChatStaysUnpaid() {
		AppRun run = AppRun.home();
		run.click("更多");
		Activity menu = run.click("账户示例");
		assertEquals(menu, run.click("微信支付"));
		assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
	}
}
