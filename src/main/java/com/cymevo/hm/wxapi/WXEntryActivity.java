/*
 * Receives WeChat SDK callbacks for login and share. handleIntent in onCreate dispatches each
 * result to onResp, which shows a toast and finishes the activity. For a successful login, the
 * authorization code is exchanged for an openid and access token on a worker thread. The handler
 * then passes them to a second worker thread that fetches the user profile, and broadcasts that
 * profile as "wx_login" within this package. A failed login broadcasts "thrid_logout", and a
 * successful share fires the callback stored in MyApplication.WXtempVariable and then clears that
 * map.
 */
package com.cymevo.hm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pellaDex.interfaces.ICallBack;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.wxapi.JsonUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	public MyApplication myapp;
	/** 微信接口地址; the system property yd.wx.api points it at a stand-in (tests: the server replacement). */
	private final String wxApiUrl = System.getProperty("yd.wx.api", "https://api.weixin.qq.com");
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		myapp = (MyApplication) getApplicationContext();
		// MyApplication.wxApi must already exist, since WXPayEntryActivity is where it is created.
		// handleIntent calls back into onReq or onResp on this activity.
		MyApplication.wxApi.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Incoming requests are not acted on; only their type is read.
		req.getType();
	}

	@Override
	public void onResp(BaseResp resp) {
		int type = resp.getType();
		// Every branch below assigns a message, so the toast never shows this empty initial value.
		String results = "";

		if (type == ConstantsAPI.COMMAND_SENDAUTH) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				String code = ((SendAuth.Resp) resp).code;
				// Starts the token exchange on its own thread; onResp does not wait for it and
				// goes on to toast and finish.
				getResult(code);
			}
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				results = "登陆失败";
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				results = "登陆取消";
				break;
			case BaseResp.ErrCode.ERR_OK:
				results = "登陆成功";
				break;
			default:
				results = "恐怕只有上帝才知道发生了神马";
				break;
			}
			
			// Any non-OK login result, cancel included, sends "thrid_logout". Unlike "wx_login",
			// this broadcast is not limited to this package.
			if(resp.errCode != BaseResp.ErrCode.ERR_OK){
				Intent loginintent = new Intent("thrid_logout");
				sendBroadcast(loginintent);
			}
		} else {
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				results = "分享成功";
				
				//微信 成功回调
				ICallBack mICallBack = (ICallBack) MyApplication.WXtempVariable.get("iCallback");
				// Every response that is not a login is treated as a share. The null check lets a
				// share that started without a stored callback still complete, and the callback is
				// reported as PAYFINISH.
				if (mICallBack != null) mICallBack.onSuccess(ICallBack.TYPE.PAYFINISH);
				// The whole map is cleared, not just the callback, so later responses find nothing
				// stored.
				MyApplication.WXtempVariable.clear();				
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				results = "分享取消";
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				results = "分享失败";
				break;
			default:
				results = "恐怕只有上帝才知道发生了神马";
				break;
			}
		}

		Toast.makeText(this, results, Toast.LENGTH_LONG).show();
		this.finish();
	}
	
	private void getResult(final String code) {
		new Thread() {
			public void run() {

				// Builds the OAuth token request from the app ID and secret held in
				// MyApplication.mOaSystemSettingBean, with the code appended as received.
				String urlString = wxApiUrl + "/sns/oauth2/access_token?appid="
						+ MyApplication.mOaSystemSettingBean.getWX_APP_ID()
						+ "&secret="
						+ MyApplication.mOaSystemSettingBean.getWX_APP_SECRET()
						+ "&code=" + code + "&grant_type=authorization_code";
				try {

					JSONObject jsonObject = JsonUtils
							.initSSLWithHttpClinet(urlString);
					// A null reply, like any of the exceptions caught below, ends the flow
					// silently, so no "wx_login" broadcast is sent.
					if (jsonObject != null) {
						// getString throws JSONException if the reply lacks openid, for example
						// when it is an error object; that exception is caught below.
						String openid = jsonObject.getString("openid")
								.toString().trim();
						String access_token = jsonObject
								.getString("access_token").toString().trim();

						Message msg = new Message();
						msg.what = 1;
						msg.getData().putString("openid", openid);
						msg.getData().putString("access_token", access_token);
						handler.sendMessage(msg);
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * This is built during construction on the main thread, so handleMessage runs there. A message
	 * with what 1 carries the token pair on to getUID, and what 2 carries the profile to the
	 * broadcast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {

				String openid = msg.getData().getString("openid");
				String access_token = msg.getData().getString("access_token");

				getUID(openid, access_token);
			}
			if (msg.what == 2) {
				String nickname = msg.getData().getString("nickname");
				String unionid = msg.getData().getString("unionid");
				String headicon = msg.getData().getString("headicon");
				Intent noticeIntent = new Intent("wx_login");
				// setPackage restricts delivery to receivers inside this app.
				noticeIntent.setPackage(getPackageName());
				noticeIntent.putExtra("nickname", nickname);
				noticeIntent.putExtra("unionid", unionid);
				noticeIntent.putExtra("headicon", headicon);
				sendBroadcast(noticeIntent);

				finish();
			}

		}
	};
	
	private void getUID(final String openId, final String accessToken) {
		new Thread() {
			public void run() {
				String wechat_open_url = wxApiUrl + "/sns/userinfo?access_token="
						+ accessToken + "&openid=" + openId;
				try {
					JSONObject jsonObject = JsonUtils
							.initSSLWithHttpClinet(wechat_open_url);
					if (jsonObject == null) return;
					String nickname = jsonObject.getString("nickname");
					// A reply without unionid throws JSONException, so the profile is never sent
					// to the handler.
					String unionid = jsonObject.getString("unionid");
					String headicon = jsonObject.getString("headimgurl");
					Message msg = new Message();
					msg.what = 2;
					msg.getData().putString("nickname", nickname);
					msg.getData().putString("unionid", unionid);
					msg.getData().putString("headicon", TextUtils.isEmpty(headicon)?"":headicon);
					handler.sendMessage(msg);

				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}
}
