package com.cymevo.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;

import com.mapbar.android.maps.GeoPoint;
import com.mapbar.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisplayFormListActivityTest {

	@Test
	public void aRecordOpensReadOnlyAndIsMarkedRead() {
		AppRun run = IndexActivityTest.classicMenu();
		Activity list = run.click("任务列表");
		assertTrue(AppRun.texts(list), AppRun.texts(list).contains("走访客户 2024-03-01 | 未读 | 整理报表 2024-03-02 | 未读"));
		Activity detail = run.click("走访客户 2024-03-01");
		assertTrue(detail instanceof DispalyFormContextActivity);
		assertTrue(AppRun.texts(detail), AppRun.texts(detail).contains("带资料"));
		MainMenuActTest.key(run, KeyEvent.KEYCODE_BACK);
		Activity back = run.follow();
		assertTrue(AppRun.texts(back), AppRun.texts(back).contains("走访客户 2024-03-01 | 已读 | 整理报表 2024-03-02 | 未读"));
		// 刷新: the server's rows in place of the device's
		Activity refreshed = MainMenuActTest.popup(run, "刷新");
		assertTrue(AppRun.texts(refreshed), AppRun.texts(refreshed).contains("走访客户 2024-03-01 | 已读 | 整理报表 2024-03-02 | 未读"));
	}

	@Test
	public void aRecordEditedInTheModifyListReachesTheServer() throws Exception {
		AppRun run = IndexActivityTest.classicMenu();
		run.click("任务维护");
		Activity detail = run.click("整理报表 2024-03-02");
		String remark = "R" + AppRun.unique();
		DisplayFormNewActivityTest.fill(detail, "备注", remark);
		run.click("确定");
		assertTrue(DisplayFormNewActivityTest.dialogTexts(), DisplayFormNewActivityTest.dialogTexts().contains("成功"));
		assertTrue(DisplayFormNewActivityTest.serverRows("tasks", remark), DisplayFormNewActivityTest.serverRows("tasks", remark).contains("2&整理报表&2024-03-02&" + remark));
		// the device's copy follows the server: the task opened again shows the new remark
		MainMenuActTest.key(run, KeyEvent.KEYCODE_BACK);
		run.follow();
		MainMenuActTest.key(run, KeyEvent.KEYCODE_BACK);
		run.follow();
		run.click("任务维护");
		Activity again = run.click("整理报表 2024-03-02");
		// still open to a further edit
		assertTrue(AppRun.texts(again), AppRun.find(again.getWindow().getDecorView(), remark) instanceof EditText);
	}

	@Test
	public void theMapListShowsTheShops() {
		AppRun run = IndexActivityTest.classicMenu();
		Activity map = run.click("门店分布");
		assertTrue(map instanceof DisplayFormMapListActivity);
		assertTrue(AppRun.texts(map), AppRun.texts(map).contains("海淀店 中关村大街1号 | 未读 | 朝阳店 建国路1号"));
	}

	@Test
	public void anOrderOpensInTheMasterDetailScreen() {
		AppRun run = IndexActivityTest.classicMenu();
		Activity list = run.click("订货列表");
		assertTrue(AppRun.texts(list), AppRun.texts(list).contains("DH001 张三"));
		Activity detail = run.click("DH001 张三");
		assertTrue(detail instanceof DispalyMDFormContextActivity);
		assertTrue(AppRun.texts(detail), AppRun.texts(detail).contains("单号 | DH001 | 客户 | 张三"));
	}

	@Test
	public void aShopsPlaceOpensOnTheMap() {
		AppRun run = IndexActivityTest.classicMenu();
		run.click("门店列表");
		Activity shop = run.click("海淀店 中关村大街1号");
		// the button is a row of the detail list: it takes the tap itself
		AppRun.find(shop.getWindow().getDecorView(), "查看位置 116.316;39.983").performClick();
		Activity map = run.follow();
		assertTrue(map instanceof MapViewActivity);
		GeoPoint centre = ((MapView) map.findViewById(R.id.map)).getMapCenter();
		assertEquals(39983000, centre.getLatitudeE6());
		assertEquals(116316000, centre.getLongitudeE6());
	}
}
