package com.pellaDex.biz;

import static com.pellaDex.biz.LoginBizTest.oaLogin;
import static com.pellaDex.biz.LoginBizTest.oaUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.startActivity;
import com.pellaDex.control.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LogoutBizTest {

	static String confirm(String answer) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		String title = String.valueOf(shadowOf(d).getTitle());
		d.getButton("确定".equals(answer) ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.settle(500);
		return title;
	}

	@Test
	public void logoutSwitchesToTheGuestWhoMustSignInForProfile() {
		AppRun run = AppRun.home();
		oaLogin(run, "admin", "123");
		assertEquals("admin,1", oaUser());
		run.click("退出登录");
		assertEquals("您确定退出登录吗？", confirm("取消"));
		assertEquals("admin,1", oaUser());
		run.click("退出登录");
		confirm("确定");
		assertEquals("", oaUser());
		MyApplication app = (MyApplication) AppRun.app();
		assertEquals("-1", app.getString("UserID"));
		Activity login = run.click("个人资料");
		assertTrue(AppRun.texts(login), AppRun.texts(login).contains("忘记密码"));
	}

	@Test
	public void forcedLoginLogoutBlanksTheSession() {
		AppRun run = AppRun.home();
		oaLogin(run, "admin", "123");
		MyApplication.mOaSystemSettingBean.setIsForceLogin("1");
		try {
			run.click("退出登录");
			confirm("确定");
		} finally {
			MyApplication.mOaSystemSettingBean.setIsForceLogin("0");
		}
		assertEquals("", oaUser());
		assertEquals("", ((MyApplication) AppRun.app()).getString("UserID"));
	}

	@Test
	public void logoutRestartClearsTheAccountAndRelaunches() {
		AppRun run = AppRun.home();
		oaLogin(run, "admin", "123");
		run.click("更多");
		run.click("账户示例");
		run.click("退出重登");
		assertEquals("您确定退出并重新登录？", confirm("确定"));
		assertEquals("", oaUser());
		// the app comes back on its start, which signs the guest in and opens the home page
		assertEquals(startActivity.class.getName(), shadowOf(AppRun.app()).peekNextStartedActivity().getComponent().getClassName());
		Activity home = run.follow();
		assertTrue(home instanceof BaseActivity);
		assertTrue(AppRun.texts(home), AppRun.texts(home).contains("客户列表"));
	}
}
