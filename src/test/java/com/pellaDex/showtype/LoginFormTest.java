package com.pellaDex.showtype;

import static com.pellaDex.biz.LoginBizTest.dialogTexts;
import static com.pellaDex.biz.LoginBizTest.field;
import static com.pellaDex.biz.LoginBizTest.oaUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginFormTest {

	@Test
	public void refusesAnEmptyFieldThenSignsInByItselfWithTheStoredUser() {
		// the stored user is read once per process: each start reads it afresh
		LoginForm.loginInfoList = null;
		try {
			AppRun run = AppRun.home();
			String refused = AppRun.app().getString(R.string.login_Error);
			run.click("更多");
			Activity login = run.click("表单登录");
			field(login, "密码:").setText("123");
			assertSame(login, run.click("登录"));
			assertTrue(dialogTexts(), dialogTexts().contains(refused));
			ShadowDialog.getLatestDialog().dismiss();
			field(login, "用户名:").setText("admin");
			field(login, "密码:").setText("");
			assertSame(login, run.click("登录"));
			assertTrue(dialogTexts(), dialogTexts().contains(refused));
			ShadowDialog.getLatestDialog().dismiss();
			assertEquals("", oaUser());

			field(login, "密码:").setText("123");
			run.click("登录");
			assertEquals("admin,1", oaUser());
			// after a restart the page fills in the stored user and logs in without a tap
			LoginForm.loginInfoList = null;
			run.click("更多");
			Activity home = run.click("表单登录");
			assertTrue(AppRun.texts(home), AppRun.texts(home).contains("客户列表"));
		} finally {
			LoginForm.loginInfoList = null;
			LoginForm.isOaUserEmpty = true;
		}
	}
}
