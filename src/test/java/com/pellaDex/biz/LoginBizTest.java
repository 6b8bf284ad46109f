package com.pellaDex.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginBizTest {

	/** The input beside the title text of a form field. */
	public static EditText field(Activity page, String title) {
		ViewGroup row = (ViewGroup) AppRun.find(page.getWindow().getDecorView(), title).getParent();
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof EditText) return (EditText) row.getChildAt(i);
		}
		throw new AssertionError("no input for " + title);
	}

	/** The texts of the dialog shown last. */
	public static String dialogTexts() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
	}

	public static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) return "";
		String s = v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText() + " | " : "";
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	/** "user,userid" of the stored signed-in account (OaUser state 1), "" for none. */
	public static String oaUser() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(AppRun.app().getDatabasePath("_1_red_sir.db").getPath(), null, 0);
		try (Cursor c = db.rawQuery("select user, userid from OaUser where state = '1'", null)) {
			return c.moveToFirst() ? c.getString(0) + "," + c.getString(1) : "";
		} finally {
			db.close();
		}
	}

	/** Opens 更多 > 登录 (OaLoginForm) and signs in with the password tab. */
	public static Activity oaLogin(AppRun run, String user, String password) {
		run.click("更多");
		Activity oa = run.click("登录");
		((EditText) oa.findViewById(R.id.edt_username)).setText(user);
		((EditText) oa.findViewById(R.id.edt_pw)).setText(password);
		oa.findViewById(R.id.tv_login).performClick();
		return run.follow();
	}

	@Test
	public void formLoginRefusesAWrongPasswordThenSignsIn() {
		AppRun run = AppRun.home();
		run.click("更多");
		Activity login = run.click("表单登录");
		field(login, "用户名:").setText("admin");
		field(login, "密码:").setText("999");
		assertSame(login, run.click("登录"));
		assertTrue(dialogTexts(), dialogTexts().contains("用户名或密码错误"));
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals("", oaUser());

		field(login, "密码:").setText("123");
		Activity home = run.click("登录");
		assertTrue(AppRun.texts(home), AppRun.texts(home).contains("客户列表"));
		assertEquals("admin,1", oaUser());
	}

	@Test
	public void oaLoginChecksItsFieldsThenSignsIn() {
		AppRun run = AppRun.home();
		run.click("更多");
		Activity oa = run.click("登录");
		oa.findViewById(R.id.tv_login).performClick();
		assertEquals("账号为空", ShadowToast.getTextOfLatestToast());
		((EditText) oa.findViewById(R.id.edt_username)).setText("admin");
		oa.findViewById(R.id.tv_login).performClick();
		assertEquals("密码为空", ShadowToast.getTextOfLatestToast());
		((EditText) oa.findViewById(R.id.edt_pw)).setText("123");
		oa.findViewById(R.id.tv_login).performClick();
		Activity home = run.follow();
		assertTrue(AppRun.texts(home), AppRun.texts(home).contains("客户列表"));
		assertEquals("admin,1", oaUser());
	}

	@Test
	public void networkErrorLogsInOfflineWithTheLastAccount() {
		AppRun run = AppRun.home();
		MyApplication app = (MyApplication) AppRun.app();
		app.putString("ServiceAddress", "http://127.0.0.1:9/");
		Activity home = oaLogin(run, "admin", "123");
		assertEquals("您当前正在离线登录", ShadowToast.getTextOfLatestToast());
		assertTrue(AppRun.texts(home), AppRun.texts(home).contains("客户列表"));
		assertEquals("-1", app.getString("UserID"));
	}

	@Test
	public void networkErrorWithoutAnAccountRetriesThreeTimes() {
		AppRun run = AppRun.home();
		MyApplication app = (MyApplication) AppRun.app();
		app.putString("ServiceAddress", "http://127.0.0.1:9/");
		app.putString("UserID", "");
		oaLogin(run, "admin", "123");
		AppRun.settle(12000);
		assertEquals("重试登录失败，第3次重试", ShadowToast.getTextOfLatestToast());
		assertTrue(dialogTexts(), dialogTexts().contains("网络连接异常，登录失败"));
		assertEquals("", oaUser());
	}
}
