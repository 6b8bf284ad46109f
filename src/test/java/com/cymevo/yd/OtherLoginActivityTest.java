package com.cymevo.yd;

import static com.pellaDex.biz.LoginBizTest.oaUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.widget.EditText;

import com.cymevo.hm.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.WbSdk;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class OtherLoginActivityTest {

	@After
	public void signOut() {
		Tencent.setAccount(null, null, null, null, null);
		WbSdk.setAccount(null, null, 0, null, null);
	}

	static String smsCode(String mobile) throws Exception {
		String condition = URLEncoder.encode("'mobile='" + mobile + "' order by id desc'", "UTF-8");
		try (InputStream in = new URL("http://127.0.0.1:18080/getformdata3.aspx?formName=OaSms&condition=" + condition).openStream()) {
			Matcher m = Pattern.compile("验证码是(\\d{6})").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			assertTrue("no text message to " + mobile, m.find());
			return m.group(1);
		}
	}

	@Test
	public void qqSignInMakesTheAccountBindsAMobileAndLogsIn() throws Exception {
		String openId = "QQ" + AppRun.unique();
		Tencent.setAccount(openId, "token" + openId, "7776000", "小Q", "");
		AppRun run = AppRun.home();
		run.click("更多");
		Activity oa = run.click("登录");
		oa.findViewById(R.id.rl_qqlogin).performClick();
		run.follow();
		Dialog bind = ShadowDialog.getLatestDialog();
		assertTrue(bind.isShowing());
		String mobile = "137" + AppRun.unique();
		((EditText) bind.findViewById(R.id.edt_phone)).setText(mobile);
		bind.findViewById(R.id.tv_getcode).performClick();
		AppRun.settle(3000);
		((EditText) bind.findViewById(R.id.edt_code)).setText("000000");
		bind.findViewById(R.id.tv_ok).performClick();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		((EditText) bind.findViewById(R.id.edt_code)).setText(smsCode(mobile));
		bind.findViewById(R.id.tv_ok).performClick();
		Activity home = run.follow();
		assertTrue(AppRun.texts(home), AppRun.texts(home).contains("客户列表"));
		assertTrue(oaUser(), oaUser().startsWith(openId + ","));
	}

	@Test
	public void weChatSignInFetchesTheUserFromWeChatBindsAMobileAndLogsIn() throws Exception {
		System.setProperty("yd.wx.api", "http://127.0.0.1:18080");
		try {
			AppRun run = AppRun.home();
			PackageInfo weChat = new PackageInfo();
			weChat.packageName = "com.tencent.mm";
			shadowOf(AppRun.app().getPackageManager()).installPackage(weChat);
			run.click("更多");
			Activity oa = run.click("登录");
			oa.findViewById(R.id.rl_wxlogin).performClick();
			// the sign-in screen asks WeChat (the SDK starts WeChat's screen, which is not here)
			run.stack.add(Robolectric.buildActivity(OtherLoginActivity.class, shadowOf(AppRun.app()).getNextStartedActivity()).setup());
			Intent toWeChat = shadowOf(AppRun.app()).getNextStartedActivity();
			assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
			assertEquals("snsapi_userinfo", new SendAuth.Req(toWeChat.getExtras()).scope);

			// WeChat hands back a code: the SDK's message to <package>.wxapi.WXEntryActivity
			String code = "c" + AppRun.unique();
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.code = code;
			resp.errCode = BaseResp.ErrCode.ERR_OK;
			Bundle answer = new Bundle();
			resp.toBundle(answer);
			MMessageActV2.Args args = new MMessageActV2.Args();
			args.targetPkgName = AppRun.app().getPackageName();
			args.bundle = answer;
			args.content = "weixin://sendresp?appid=wx00000000000000a1";
			MMessageActV2.send(AppRun.app(), args);
			Intent back = shadowOf(AppRun.app()).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
			assertEquals("com.cymevo.yd.wxapi.WXEntryActivity", back.getComponent().getClassName());
			assertEquals(WXEntryActivity.class.getName(),
					AppRun.app().getPackageManager().getActivityInfo(back.getComponent(), 0).targetActivity);
			run.stack.add(Robolectric.buildActivity(WXEntryActivity.class, back).setup());
			run.follow();
			assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());

			Dialog bind = ShadowDialog.getLatestDialog();
			assertTrue(bind.isShowing());
			String mobile = "138" + AppRun.unique();
			((EditText) bind.findViewById(R.id.edt_phone)).setText(mobile);
			bind.findViewById(R.id.tv_getcode).performClick();
			AppRun.settle(3000);
			((EditText) bind.findViewById(R.id.edt_code)).setText(smsCode(mobile));
			bind.findViewById(R.id.tv_ok).performClick();
			Activity home = run.follow();
			assertTrue(AppRun.texts(home), AppRun.texts(home).contains("客户列表"));
			assertTrue(oaUser(), oaUser().startsWith("wx" + code + ","));
		} finally {
			System.clearProperty("yd.wx.api");
		}
	}

	@Test
	public void weiboSignInWithoutBindingAMobileLogsNobodyIn() {
		String uid = AppRun.unique();
		WbSdk.setAccount(uid, "token" + uid, 7776000, "小微", "");
		AppRun run = AppRun.home();
		run.click("更多");
		Activity menu = run.click("账户示例");
		run.click("微博登录");
		Dialog bind = ShadowDialog.getLatestDialog();
		assertTrue(bind.isShowing());
		bind.dismiss();
		assertEquals(menu, run.follow());
		assertEquals("", oaUser());
	}

	@Test
	public void signInFailsWithoutTheClient() {
		AppRun run = AppRun.home();
		run.click("更多");
		Activity menu = run.click("账户示例");
		assertEquals(menu, run.click("QQ登录"));
		assertEquals("登陆失败，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertEquals(menu, run.click("微信登录"));
		assertEquals("您未安装微信", ShadowToast.getTextOfLatestToast());
		assertEquals(menu, run.click("微博登录"));
		assertEquals("Weibo is not available", ShadowToast.getTextOfLatestToast());
		assertEquals("", oaUser());
	}
}
