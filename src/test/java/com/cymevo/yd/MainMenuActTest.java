package com.cymevo.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActTest {

	/** Opens the screen's menu-key popup and taps the item with the given caption. */
	static Activity popup(AppRun run, String item) {
		key(run, KeyEvent.KEYCODE_MENU);
		PopupWindow window = shadowOf(AppRun.app()).getLatestPopupWindow();
		((View) AppRun.find(window.getContentView(), item).getParent()).performClick();
		return run.follow();
	}

	/** A key as the device sends it (the screens handle back in onKeyDown). */
	static void key(AppRun run, int code) {
		run.top().onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		AppRun.settle(300);
	}

	@Test
	public void theClassicLevelListsItsFormsWithUnreadBadges() {
		AppRun run = IndexActivityTest.classicMenu();
		String texts = AppRun.texts(run.top());
		assertTrue(texts, texts.startsWith("经典表单"));
		assertTrue(texts, texts.contains("通知 | 新建任务 | 2 | 任务列表 | 2 | 任务维护 | 2 | 任务查询 | 2"));
		key(run, KeyEvent.KEYCODE_BACK);
		assertTrue(AppRun.texts(run.top()), AppRun.texts(run.top()).startsWith("移动办公 | 客户列表"));
	}

	@Test
	public void popupItemsOpenTheirScreens() {
		AppRun run = IndexActivityTest.index();
		run.click("移动办公");
		assertTrue(popup(run, "个人中心") instanceof PersonCenteredActivity);
		assertTrue(AppRun.texts(run.top()), AppRun.texts(run.top()).contains("admin"));
		run.back();
		assertTrue(popup(run, "修改密码") instanceof ModifypasswordActivity);
		run.back();
		key(run, KeyEvent.KEYCODE_MENU);
		((View) AppRun.find(shadowOf(AppRun.app()).getLatestPopupWindow().getContentView(), "网络设置").getParent()).performClick();
		assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, shadowOf(AppRun.app()).getNextStartedActivity().getAction());
		assertTrue(popup(run, "系统设置") instanceof SystemSettingsActivity);
		assertTrue(run.back() instanceof MainMenuAct);
		assertTrue(popup(run, "重新登录") instanceof IndexActivity);
	}

	@Test
	public void theServerAddressDialogSavesTheAddressOnOk() {
		AppRun run = IndexActivityTest.index();
		run.click("移动办公");
		popup(run, "设置IP");
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText address = (EditText) AppRun.find(dialog.getWindow().getDecorView(), "http://127.0.0.1:18080/");
		address.setText("");
		dialog.findViewById(R.id.okbut).performClick();
		assertTrue(dialog.isShowing());
		address.setText("http://127.0.0.1:18090/");
		dialog.findViewById(R.id.okbut).performClick();
		assertEquals("http://127.0.0.1:18090/", ((MyApplication) AppRun.app()).getString("ServiceAddress"));
	}
}
