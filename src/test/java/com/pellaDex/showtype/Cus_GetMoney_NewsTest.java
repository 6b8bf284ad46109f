package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;

import com.cymevo.yd.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Cus_GetMoney_NewsTest {

	@Test
	public void onlyAnUnclaimedCodeIsCopied() {
		AppRun run = AppRun.home();
		run.click("更多");
		Activity page = run.click("奖励码");
		String shown = AppRun.texts(page);
		assertTrue(shown, shown.contains("未领取 | HB20240301A") && shown.contains("已领取 | HB20240220B"));
		ClipboardManager clip = (ClipboardManager) AppRun.app().getSystemService(Context.CLIPBOARD_SERVICE);
		int toasts = ShadowToast.shownToastCount();
		run.click("HB20240220B");
		assertEquals(toasts, ShadowToast.shownToastCount());
		run.click("HB20240301A");
		assertEquals("HB20240301A", clip.getText().toString());
		assertEquals("已经复制到粘贴板了", ShadowToast.getTextOfLatestToast());
	}
}
