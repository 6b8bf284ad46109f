package com.cymevo.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sina.weibo.sdk.WbSdk;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdpartyShareActivityTest {

	@After
	public void signOut() {
		Tencent.setAccount(null, null, null, null, null);
		WbSdk.setAccount(null, null, 0, null, null);
	}

	static boolean shown(Activity sheet, int id) {
		return sheet.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void shareToQqThenWeiboGoesOnWithTheChain() {
		Tencent.setAccount("QQ" + AppRun.unique(), "t", "7776000", "小Q", "");
		WbSdk.setAccount("1" + AppRun.unique(), "t", 7776000, "小微", "");
		AppRun run = AppRun.home();
		run.click("更多");
		run.click("账户示例");
		Activity sheet = run.click("分享");
		assertTrue(shown(sheet, R.id.rl_sharetowx1) && shown(sheet, R.id.rl_sharetowb) && shown(sheet, R.id.rl_sharetoqq));
		sheet.findViewById(R.id.rl_sharetoqq).performClick();
		Activity after = run.follow();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppRun.texts(after), AppRun.texts(after).contains("系统升级通知"));
		run.back();
		sheet = run.click("微博分享");
		assertTrue(!shown(sheet, R.id.rl_sharetowx1) && shown(sheet, R.id.rl_sharetowb) && !shown(sheet, R.id.rl_sharetoqq));
		sheet.findViewById(R.id.rl_sharetowb).performClick();
		after = run.follow();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(AppRun.texts(after), AppRun.texts(after).contains("系统升级通知"));
	}

	@Test
	public void shareFailuresKeepTheChainWaiting() {
		AppRun run = AppRun.home();
		run.click("更多");
		Activity menu = run.click("账户示例");
		Activity sheet = run.click("微信分享");
		assertTrue(shown(sheet, R.id.rl_sharetowx1) && !shown(sheet, R.id.rl_sharetowb) && !shown(sheet, R.id.rl_sharetoqq));
		sheet.findViewById(R.id.rl_sharetowx1).performClick();
		AppRun.settle(500);
		assertEquals("您还未安装微信应用", ShadowToast.getTextOfLatestToast());
		sheet.finish();
		assertEquals(menu, run.follow());
		sheet = run.click("QQ分享");
		assertTrue(!shown(sheet, R.id.rl_sharetowx1) && shown(sheet, R.id.rl_sharetoqq) && shown(sheet, R.id.rl_sharetoqqf));
		sheet.findViewById(R.id.rl_sharetoqq).performClick();
		AppRun.settle(500);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("code:-6"));
		sheet.finish();
		assertEquals(menu, run.follow());
	}

	@Test
	public void shareScreenOpenedWithoutACallbackStillShares() {
		Tencent.setAccount("QQ" + AppRun.unique(), "t", "7776000", "小Q", "");
		AppRun.home();
		MyApplication.WXtempVariable.clear();
		Activity sheet = Robolectric.buildActivity(ThirdpartyShareActivity.class, new Intent(AppRun.app(), ThirdpartyShareActivity.class)
				.putExtra("transferParams", "title=ydΨdescribe=hiΨshare_url=http%3A//127.0.0.1%3A18081/about.html")).setup().get();
		sheet.findViewById(R.id.rl_sharetoqq).performClick();
		AppRun.settle(500);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(sheet.isFinishing());
	}
}
