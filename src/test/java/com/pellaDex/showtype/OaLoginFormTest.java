package com.pellaDex.showtype;

import static com.pellaDex.biz.LoginBizTest.oaLogin;
import static com.pellaDex.biz.LoginBizTest.oaUser;
import static com.pellaDex.biz.LoginBizTest.dialogTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class OaLoginFormTest {

	/** A mobile number no other run has used. */
	static String newMobile() {
		return "139" + AppRun.unique();
	}

	/** The code in the last text message the SMS gateway (the server's sendSMS.aspx) took for the mobile. */
	static String smsCode(String mobile) throws Exception {
		String condition = URLEncoder.encode("'mobile='" + mobile + "' order by id desc'", "UTF-8");
		try (InputStream in = new URL("http://127.0.0.1:18080/getformdata3.aspx?formName=OaSms&condition=" + condition).openStream()) {
			Matcher m = Pattern.compile("验证码是(\\d{6})").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			assertTrue("no text message to " + mobile, m.find());
			return m.group(1);
		}
	}

	static List<EditText> inputs(View v, List<EditText> found) {
		if (v instanceof EditText && v.getVisibility() == View.VISIBLE) found.add((EditText) v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) inputs(((ViewGroup) v).getChildAt(i), found);
		}
		return found;
	}

	/** Taps the form's button (not the page title) with the text and follows what the app opens. */
	static Activity tapButton(AppRun run, String text) {
		List<View> found = new ArrayList<>();
		buttons(run.top().getWindow().getDecorView(), text, found);
		found.get(0).performClick();
		return run.follow();
	}

	static void buttons(View v, String text, List<View> found) {
		if (v instanceof android.widget.Button && text.equals(((android.widget.Button) v).getText().toString())) found.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buttons(((ViewGroup) v).getChildAt(i), text, found);
		}
	}

	@Test
	public void registersWithAnSmsCodeAndSignsIn() throws Exception {
		AppRun run = AppRun.home();
		run.click("更多");
		Activity oa = run.click("登录");
		run.click("验证码登录");
		String mobile = newMobile();
		((EditText) oa.findViewById(R.id.edt_phone)).setText(mobile);
		oa.findViewById(R.id.tv_getcode).performClick();
		AppRun.settle(3000);
		assertEquals("短信已发送，请注意查收", ShadowToast.getTextOfLatestToast());
		String code = smsCode(mobile);
		((EditText) oa.findViewById(R.id.edt_code)).setText(code + "9");
		((EditText) oa.findViewById(R.id.edt_pw1)).setText("pw1");
		((EditText) oa.findViewById(R.id.edt_pw2)).setText("pw1");
		oa.findViewById(R.id.tv_codelogin).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		((EditText) oa.findViewById(R.id.edt_code)).setText(code);
		oa.findViewById(R.id.tv_codelogin).performClick();
		Activity home = run.follow();
		assertTrue(AppRun.texts(home), AppRun.texts(home).contains("客户列表"));
		assertTrue(oaUser(), oaUser().startsWith(mobile + ","));
	}

	@Test
	public void codeIsSentToA19xMobile() throws Exception {
		AppRun run = AppRun.home();
		run.click("更多");
		Activity oa = run.click("登录");
		run.click("验证码登录");
		String mobile = "199" + AppRun.unique();
		((EditText) oa.findViewById(R.id.edt_phone)).setText(mobile);
		oa.findViewById(R.id.tv_getcode).performClick();
		AppRun.settle(3000);
		assertEquals("短信已发送，请注意查收", ShadowToast.getTextOfLatestToast());
		smsCode(mobile);
	}

	@Test
	public void agreementPageRegistersOnlyWithTheAgreementChecked() throws Exception {
		AppRun run = AppRun.home();
		run.click("更多");
		run.click("账户示例");
		Activity oa = run.click("协议登录");
		assertEquals(View.VISIBLE, oa.findViewById(R.id.ll_agreement).getVisibility());
		Activity agreement = run.click("《用户协议》");
		WebView web = ChartFormTest.first(agreement.getWindow().getDecorView(), WebView.class);
		assertEquals("http://127.0.0.1:18081/agreement.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(oa, run.back());

		run.click("验证码登录");
		String mobile = newMobile();
		((EditText) oa.findViewById(R.id.edt_phone)).setText(mobile);
		oa.findViewById(R.id.tv_getcode).performClick();
		AppRun.settle(3000);
		((EditText) oa.findViewById(R.id.edt_code)).setText(smsCode(mobile));
		((EditText) oa.findViewById(R.id.edt_pw1)).setText("pw4");
		((EditText) oa.findViewById(R.id.edt_pw2)).setText("pw4");
		oa.findViewById(R.id.tv_codelogin).performClick();
		assertEquals("请确认您已阅读《用户协议》", ShadowToast.getTextOfLatestToast());
		assertEquals(oa, run.follow());
		assertEquals("", oaUser());
		oa.findViewById(R.id.cb_agreement).performClick();
		oa.findViewById(R.id.tv_codelogin).performClick();
		Activity home = run.follow();
		assertTrue(AppRun.texts(home), AppRun.texts(home).contains("客户列表"));
		assertTrue(oaUser(), oaUser().startsWith(mobile + ","));
	}

	@Test
	public void registerFormThenForgottenPasswordThenSignIn() throws Exception {
		AppRun run = AppRun.home();
		run.click("更多");
		Activity reg = run.click("注册");
		String mobile = newMobile();
		List<EditText> in = inputs(reg.getWindow().getDecorView(), new ArrayList<>());
		in.get(0).setText(mobile);
		in.get(1).setText(mobile);
		run.click("获取验证码");
		AppRun.settle(3000);
		String code = smsCode(mobile);
		// a code other than the one sent and two different passwords are refused
		in.get(2).setText(code + "9");
		in.get(3).setText("pw2");
		in.get(4).setText("pw9");
		tapButton(run, "注册");
		assertTrue(dialogTexts(), dialogTexts().contains("手机号验证不通过") && dialogTexts().contains("密码验证不通过"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		in.get(2).setText(code);
		in.get(4).setText("pw2");
		tapButton(run, "注册");
		assertTrue(dialogTexts(), dialogTexts().contains("注册成功"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		run.follow();

		run.click("登录");
		Activity fp = run.click("忘记密码");
		in = inputs(fp.getWindow().getDecorView(), new ArrayList<>());
		in.get(0).setText(mobile);
		run.click("获取验证码");
		AppRun.settle(3000);
		in.get(1).setText(smsCode(mobile));
		in.get(2).setText("pw3");
		in.get(3).setText("pw3");
		tapButton(run, "确定");
		assertTrue(dialogTexts(), dialogTexts().contains("密码修改成功"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		run.follow();
		run.back();
		Activity home = oaLogin(run, mobile, "pw3");
		assertTrue(AppRun.texts(home), AppRun.texts(home).contains("客户列表"));
		assertTrue(oaUser(), oaUser().startsWith(mobile + ","));
	}
}
