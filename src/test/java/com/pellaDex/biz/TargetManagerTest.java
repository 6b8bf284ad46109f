package com.pellaDex.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.AdapterView;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;
import com.pellaDex.control.AllTabActivity;
import com.pellaDex.utils.SerializableHashMap;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The navigation commands, run from the rows of 更多 > 命令示例 (bundled OaMenu "cmd"). */
@RunWith(RobolectricTestRunner.class)
public class TargetManagerTest {

	private AppRun run;
	private Activity more;

	private Activity commands() {
		run = AppRun.home();
		more = run.click("更多");
		return run.click("命令示例");
	}

	/** Taps a cell of the shown grid and lets the app run; returns the next Intent it started, if any. */
	private Intent tap(String text) {
		View v = AppRun.find(run.top().getWindow().getDecorView(), text);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		AdapterView<?> grid = (AdapterView<?>) v.getParent();
		grid.performItemClick(v, grid.getPositionForView(v), 0);
		AppRun.settle(1000);
		return shadowOf(AppRun.app()).getNextStartedActivity();
	}

	@Test
	public void gotoOpensThePageThenFinishClosesTheCommandPage() {
		Activity cmd = commands();
		Activity list = run.click("打开客户");
		assertTrue(AppRun.texts(list), AppRun.texts(list).contains("张三"));
		assertTrue(cmd.isFinishing());
		assertFalse(run.stack.stream().anyMatch(c -> c.get() == cmd));
	}

	@Test
	public void homepageOpensItsOwnStepAndClearsTheStack() {
		commands();
		Activity home = run.click("回到首页");
		AppRun.settle(1000);
		assertTrue(AppRun.texts(home), AppRun.texts(home).contains("客户列表"));
		// the pages between the first and the newest are closed
		assertTrue(more.isFinishing());

		run.click("更多");
		run.click("命令示例");
		Activity tabs = run.click("标签首页");
		assertTrue(tabs instanceof AllTabActivity);
		assertEquals("2", MyApplication.cacheValue.get("homepageindex"));
		// the cached index opens the third tab (更多), whose grid holds 命令示例
		assertTrue(AppRun.texts(tabs), AppRun.find(tabs.getWindow().getDecorView(), "命令示例") != null);
	}

	@Test
	public void clearStacksAndRefresh() {
		Activity cmd = commands();
		tap("清除上页");
		AppRun.settle(1000);
		assertTrue(more.isFinishing());
		assertFalse(cmd.isFinishing());

		Intent again = tap("刷新");
		assertTrue(cmd.isFinishing());
		assertEquals("cmd", ((SerializableHashMap) again.getSerializableExtra("data")).getMap().get("formName"));
	}

	@Test
	public void dialogsAndTheLoginGuard() {
		commands();
		tap("关于");
		AlertDialog about = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("关于我们", shadowOf(about).getTitle().toString());
		assertTrue(shadowOf(about).getMessage().toString().contains("400-000-0000"));
		about.dismiss();

		tap("对话框");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		AppRun.find(dialog.getWindow().getDecorView(), "关闭").performClick();
		AppRun.settle(500);
		assertFalse(dialog.isShowing());

		// logged out: the guard opens the login page and drops the goto after it
		tap("对话框");
		dialog = ShadowDialog.getLatestDialog();
		AppRun.find(dialog.getWindow().getDecorView(), "需要登录").performClick();
		AppRun.settle(1000);
		assertFalse(dialog.isShowing());
		Intent login = shadowOf(AppRun.app()).getNextStartedActivity();
		assertEquals("oaLoginForm", ((SerializableHashMap) login.getSerializableExtra("data")).getMap().get("showType"));
		assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
	}

	@Test
	public void qqchatLaunchAppAndTele() {
		commands();
		// neither app installed: each says so and starts nothing
		assertNull(tap("QQ咨询"));
		assertEquals("请安装QQ", ShadowToast.getTextOfLatestToast());
		assertNull(tap("打开应用"));
		assertEquals("您还未安装对应的APP", ShadowToast.getTextOfLatestToast());

		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(AppRun.app().getPackageManager()).installPackage(qq);
		Intent chat = tap("QQ咨询");
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=10001", chat.getDataString());

		ComponentName main = new ComponentName("com.example.other", "com.example.other.Main");
		shadowOf(AppRun.app().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(AppRun.app().getPackageManager()).addIntentFilterForActivity(main, launcher);
		Intent app = tap("打开应用");
		assertEquals(main, app.getComponent());

		Intent call = tap("拨打电话");
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());
	}

	@Test
	public void gotoAnUnknownShowTypeOpensThePageWithoutIt() throws Exception {
		Activity cmd = commands();
		Activity page = run.click("未知页面");
		assertNotSame(cmd, page);
		String texts = AppRun.texts(page);
		assertTrue(texts, texts.contains("返回"));
		assertFalse(texts, texts.contains("张三"));
		// the missing show type class is logged and its part left out
		String log = new String(Files.readAllBytes(new File(AppRun.app().getFilesDir(), "record/CommandCenter.txt").toPath()));
		assertTrue(log, log.contains("ClassNotFoundException: com.pellaDex.showtype.NoSuchForm"));
		assertFalse(log, log.contains("already has a parent"));
	}
}
