package com.jalroLia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.R;
import com.pellaDex.biz.SubmitBizTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopEditActivityTest {

	/** Taps the time view and sets the time in the picker it opens. */
	static void time(Activity page, int id, int hour, int minute) {
		page.findViewById(id).performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void createsAShopWithItsCategoryFeesHoursDaysAndCityAndTheServerStoresItThenEditsIt() throws Exception {
		// the city comes from where the phone is
		System.setProperty("yd.location.latitude", "22.543");
		System.setProperty("yd.location.longitude", "114.057");
		System.setProperty("yd.location.city", "深圳市");
		AppRun run = AppRun.home();
		run.click("更多");
		Activity shop = run.click("开店");
		for (String p : new String[]{"latitude", "longitude", "city"}) System.clearProperty("yd.location." + p);
		assertTrue(shop instanceof ShopEditActivity);
		String name = "店" + AppRun.unique();
		shop.findViewById(R.id.tv_save).performClick(); // a name, a description and a category are needed
		assertEquals("请填写店铺名称", ShadowToast.getTextOfLatestToast());
		((EditText) shop.findViewById(R.id.edt_shopname)).setText(name);
		((EditText) shop.findViewById(R.id.edt_Description)).setText("好店");
		((EditText) shop.findViewById(R.id.edt_phone)).setText("13900000009");
		shop.findViewById(R.id.tv_save).performClick();
		assertEquals("请设置店铺类型", ShadowToast.getTextOfLatestToast());
		// opening hours: the end must come after the start
		time(shop, R.id.starttime, 9, 0);
		time(shop, R.id.endtime, 8, 30);
		assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
		time(shop, R.id.endtime, 18, 30);
		// category: only the main categories in use are offered; a main one alone is refused
		shop.findViewById(R.id.rl_typeview).performClick();
		Activity classify = run.follow();
		assertTrue(ShadowToast.getTextOfLatestToast() + AppRun.texts(classify), classify instanceof classifyChooseActivity);
		assertFalse(AppRun.texts(classify).contains("停用分类"));
		run.click("美食");
		classify.findViewById(R.id.tv_ok).performClick();
		assertEquals("请选择分类类型", ShadowToast.getTextOfLatestToast());
		run.click("火锅");
		classify.findViewById(R.id.tv_ok).performClick();
		assertEquals(shop, run.follow());
		// fees: the minimum fee switched on, delivery left off
		shop.findViewById(R.id.rl_setFee).performClick();
		Activity fee = run.follow();
		fee.findViewById(R.id.switchBtn1).performClick();
		((EditText) fee.findViewById(R.id.edt_minfee)).setText("20");
		fee.findViewById(R.id.tv_save).performClick();
		run.follow();
		shop.findViewById(R.id.day7).performClick(); // closed on Sundays
		shop.findViewById(R.id.tv_save).performClick();
		run.follow();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		String rows = SubmitBizTest.serverRows("Shop", "Name='" + name + "'");
		for (String v : new String[]{"好店", "13900000009", "&1&", "&11&", "&20&", "&9:0&18:30&", "&0,1,1,1,1,1,1&", "&440300&"}) {
			assertTrue(v + " in " + rows, ("&" + rows.replace("╝", "&").replace("╚", "&") + "&").contains(v));
		}
		// editing: the shop list's row opens the page on that shop, which keeps what it is not told to change
		run.click("编辑店铺");
		Activity edit = run.click(name);
		assertTrue(AppRun.texts(edit), edit instanceof ShopEditActivity && AppRun.texts(edit).contains(name + " | 好店")
				&& AppRun.texts(edit).contains("美食") && AppRun.texts(edit).contains("9:0 | 18:30"));
		((EditText) edit.findViewById(R.id.edt_Description)).setText("更好的店");
		edit.findViewById(R.id.tv_save).performClick();
		run.follow();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		rows = SubmitBizTest.serverRows("Shop", "Name='" + name + "'");
		for (String v : new String[]{"&更好的店&", "13900000009", "&11&", "&20&", "&9:0&18:30&", "&0,1,1,1,1,1,1&", "&440300&"}) {
			assertTrue(v + " in " + rows, ("&" + rows.replace("╝", "&").replace("╚", "&") + "&").contains(v));
		}
	}
}
