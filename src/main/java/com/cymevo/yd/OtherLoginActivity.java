/*
 * Runs a third-party sign-in (QQ, Weibo or WeChat, chosen by the "type" intent extra) from a 1x1
 * window, collects the provider's user id, nickname and avatar, and uploads them through loading()
 * with the flag "login". Server replies come back to uploadResponse. A reply asking for a phone
 * number opens a dialog that sends an SMS code and checks it on the device, then uploads the
 * number with the flag "addPhone". After that, LoginBiz.OtherLogin completes the sign-in with
 * whichever provider id is set. QQ and Weibo results come back through onActivityResult and their
 * listener classes, while WeChat's arrives as a "wx_login" broadcast, so the receiver registered
 * in onCreate must stay registered until onDestroy. Cancels and most failures finish the activity.
 */
package com.cymevo.yd;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.WBLogin.AccessTokenKeeper;
import com.WBLogin.User;
import com.WBLogin.UsersAPI;
import com.loopj.android.http.RequestParams;
import com.pellaDex.biz.LoginBiz;
import com.pellaDex.interfaces.ICallBack;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.pellaDex.utils.CountDownButtonUtils;
import com.pellaDex.utils.SMSUtils;
import com.pellaDex.utils.ToastUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implementing UploadDataIf lets uts hand every server reply to uploadResponse; the ICallBack
 * methods are left empty.
 */
public class OtherLoginActivity extends Activity implements UploadDataIf, ICallBack {

	private SMSUtils smsUtils;
	/**
	 * vCode is generated on the device, and vPhone is the number it was requested for; the
	 * dialog's OK check compares both, so editing the phone after requesting a code makes the
	 * check fail.
	 */
	private String vCode;
	private String vPhone;
	private CountDownButtonUtils countDownUtils;
	private TextView tv_getcode;
	private UploadToServer uts;
	/**
	 * Filled from myapp.cacheValue "userid" when the server asks for a phone, then used as the
	 * record Id in the addPhone upload.
	 */
	private String myUid = "";
	public MyApplication myapp;

	// QQ
	private QQLoginListener qqListener;
	private Tencent mTencent; // qq
	private UserInfo mInfo;

	// 微信
	private IWXAPI api;
	private WXLoginBroadcastReceiver broadcastReceiver;

	// 微博
	private SsoHandler mSsoHandler;
	private Oauth2AccessToken mAccessToken;

	/**
	 * Set from the intent extra; a missing extra leaves it null, and the equals calls in onCreate
	 * and onActivityResult would then throw.
	 */
	private String type = "";
	/**
	 * Only the id of the current provider is filled; uploadResponse picks the first non-empty one
	 * in the order qqID, wbID, wxID.
	 */
	private String qqID = "";
	private String wbID = "";
	private String wxID = "";

	/**
	 * While true, dismissing the phone dialog also finishes this activity.
	 */
	private boolean is_finish = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		// Shrinking the window to 1x1 at the top-left keeps this activity out of sight while the
		// provider screens and the phone dialog are shown.
		window.setGravity(Gravity.LEFT | Gravity.TOP);
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0;
		params.y = 0;
		params.height = 1;
		params.width = 1;
		window.setAttributes(params);

		smsUtils = new SMSUtils(this);
		uts = new UploadToServer(this, this);
		myapp = (MyApplication) getApplicationContext();

		// 注册广播
		registerBroadcast();
		// 获取跳转过来的类型
		type = getIntent().getStringExtra("type");
		if (type.equals("qq")) {
			qqListener = new QQLoginListener();
			if (mTencent == null) {
				mTencent = Tencent.createInstance(MyApplication.mOaSystemSettingBean.getQQ_APP_ID(),
						this.getApplicationContext());
			}

			if (mTencent != null) {
				QQLogin();
			} else {
				Toast.makeText(this, "QQ初始化失败", Toast.LENGTH_LONG).show();
				finish();
			}

		} else if (type.equals("wb")) { // 微博

			WBLogin();

		} else if (type.equals("wx")) {// 微信
			WXLogin();
		}
	}

	// 注册广播
	private void registerBroadcast() {
		broadcastReceiver = new WXLoginBroadcastReceiver();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("wx_login");
		myIntentFilter.addAction("thrid_logout");
		if (Build.VERSION.SDK_INT >= 33) {
			// On API 33 and above the receiver is registered as not exported, so only broadcasts
			// sent from inside the app reach it.
			this.registerReceiver(broadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(broadcastReceiver, myIntentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate; skipping it would leak the receiver after the
		// activity is gone.
		this.unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	// 微信登陆
	private void WXLogin() {
		getAppInfo();
		api = WXAPIFactory.createWXAPI(this, MyApplication.mOaSystemSettingBean.getWX_APP_ID(), false);
		api.registerApp(MyApplication.mOaSystemSettingBean.getWX_APP_ID());
		// Shares the WeChat API instance through the application object so other parts of the app
		// can reach it.
		myapp.wxApi = api;
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "您未安装微信", Toast.LENGTH_LONG).show();
			finish();
		} else {
			final SendAuth.Req req = new SendAuth.Req();
			// The snsapi_userinfo scope asks for profile access; the state string is echoed back
			// with the response.
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			api.sendReq(req);
		}
	}

	// 获取包名
	private String getAppInfo() {
		String pkName = null;
		String appName = null;
		try {
			pkName = this.getPackageName();
			appName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
			int versionCode = this.getPackageManager().getPackageInfo(pkName, 0).versionCode;
			return pkName;
		} catch (Exception e) {
		}
		return null;
	}

	// 微博登陆
	private void WBLogin() {
		// The app key, redirect URL and scope list must be installed before the SsoHandler is
		// created; authorize reports to SelfWbAuthListener once onActivityResult forwards the
		// result.
		WbSdk.install(this, new AuthInfo(this, MyApplication.mOaSystemSettingBean.getWB_APP_KEY(),
				MyApplication.mOaSystemSettingBean.getWB_REDIRECT_URL(),
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"));
		mSsoHandler = new SsoHandler(this);
		mSsoHandler.authorize(new SelfWbAuthListener());

		mAccessToken = AccessTokenKeeper.readAccessToken(this);

		if (mAccessToken.isSessionValid()) {

		}
	}

	// qq登录
	private void QQLogin() {
		mTencent.login(this, "all", qqListener);
	}

	@Override
	public void uploadResponse(String result, String flag) {
		// A null reply ends the whole flow.
		if (result == null) {
			finish();
			return;
		}
		if ("login".equals(flag)) {
			// A reply containing the phone prompt means the account has no mobile number, so the
			// dialog is shown instead of finishing.
			if (result.indexOf("请填写手机") != -1) {

				this.myUid = myapp.cacheValue.get("userid");
				showDiaLog();
			} else if (!result.startsWith("success")) {
				// Strips the "fail:" prefix so only the server's message is shown.
				Toast.makeText(this, result.replace("fail:", ""), Toast.LENGTH_LONG).show();
				finish();
			} else {
				// Example: qqID "" and wbID "123" pass "123"; if both are empty, wxID is passed.
				new LoginBiz(this).OtherLogin(this, !TextUtils.isEmpty(qqID) ? qqID
						: (!TextUtils.isEmpty(wbID) ? wbID : (wxID)));
			}
		}

		// A "login" success also reaches this check, but only the "addPhone" flag triggers a
		// second OtherLogin call.
		if (result.startsWith("success")) {

			if ("addPhone".equals(flag)) {
				new LoginBiz(this).OtherLogin(this,
						!TextUtils.isEmpty(qqID) ? qqID : (!TextUtils.isEmpty(wbID) ? wbID : (wxID)));
			}

		}
	}

	public void showDiaLog() {
		Dialog d = new Dialog(this, R.style.MyDialogStyle);
		View vv = LayoutInflater.from(this).inflate(R.layout.jalrolia_dialog_addphone, null);
		final EditText edt_phone = (EditText) vv.findViewById(R.id.edt_phone);
		final EditText edt_code = (EditText) vv.findViewById(R.id.edt_code);
		TextView tv_ok = (TextView) vv.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(edt_phone.getText().toString())) {
					Toast.makeText(OtherLoginActivity.this, "请填写手机号", Toast.LENGTH_LONG).show();
				} else {
					// The code is checked only on the device: a code must already exist, the
					// entered code must equal it, and the phone must match the number it was sent
					// to. On success, the Mobile field of the User record with Id myUid is
					// modified.
					if (!TextUtils.isEmpty(vCode) && TextUtils.equals(edt_code.getText().toString(), vCode)
							&& TextUtils.equals(edt_phone.getText().toString(), vPhone)) {
						String formName = "User";
						String showType = "listModifyForm";
						String[] keyArr = { "Mobile" };
						String[] valueArr = { edt_phone.getText().toString() };
						List<String> keys = Arrays.asList(keyArr);
						List<String> values = Arrays.asList(valueArr);
						// The reply comes back to uploadResponse with the flag "addPhone".
						uts.uploadStart(formName, "Id", myUid, showType, keys, values, "addPhone", "...", 0);
					} else {
						Toast.makeText(OtherLoginActivity.this, "验证码错误", Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		tv_getcode = (TextView) vv.findViewById(R.id.tv_getcode);
		tv_getcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(edt_phone.getText().toString())) {
					ToastUtils.shortShow(OtherLoginActivity.this, "手机号为空");
				} else if (isMobileNO(edt_phone.getText().toString())) {
					// The number is saved before the code is made, tying that code to this number
					// in the OK check.
					vPhone = edt_phone.getText().toString();
					getVCode();
					sendMsg(edt_phone.getText().toString());
				} else {
					ToastUtils.shortShow(OtherLoginActivity.this, "手机不合法");
				}
			}
		});

		d.setCanceledOnTouchOutside(true);
		d.setContentView(vv);
		d.show();
		// The dialog can be dismissed by touching outside it, and that dismissal finishes the
		// activity while is_finish holds.
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if (is_finish) {
					finish();
				}
			}
		});

	}

	// 发短信
	private void sendMsg(String phone) {
		String defaultContent = "";
		String crSMScontent = MyApplication.mOaSystemSettingBean.getCrSMScontent();
		String ztSMScontent = MyApplication.mOaSystemSettingBean.getZtSMScontent();
		// The SMS template comes from crSMScontent if set, otherwise from ztSMScontent, otherwise
		// it is empty; a built-in text with an @vcode@ placeholder is passed to getContent as
		// well.
		if (!TextUtils.isEmpty(crSMScontent)) {
			defaultContent = crSMScontent;
		} else if (!TextUtils.isEmpty(ztSMScontent)) {
			defaultContent = ztSMScontent;
		}
		String content = smsUtils.getContent("", defaultContent, "您的手机验证码是@vcode@，请妥善保管，切勿外泄。", null);
		RequestParams params = new RequestParams();
		params.put("content", content);
		params.put("mobile", phone);
		smsUtils.sendSMS(params);
	}

	// 获得验证码
	private void getVCode() {
		// Each tap builds a new countdown and a new random code, replacing the previous code so an
		// older one no longer passes the OK check.
		countDownUtils = new CountDownButtonUtils(tv_getcode, "获取验证码", 60, 1);
		vCode = countDownUtils.createRandomVcode();
		countDownUtils.start();
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		/*
		 * 第一位必定为1，第二位必定为3至9中的一个，其他位置的可以为0-9
		 */
		String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3至9中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
		// matches() needs the whole string to fit: "13812345678" passes, while "12812345678" or
		// the same digits with a trailing space fail.
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@Override
	public void onSuccess(TYPE type) {

	}

	@Override
	public void onFail(TYPE type) {

	}

	/**
	 * 初始化QQ参数
	 * 
	 * @param object
	 */
	private void initOpenIdAndToken(Object object) {
		// If a key is missing, the exception is only logged, which can leave qqID empty;
		// getUserInfo is still called afterwards.
		JSONObject jb = (JSONObject) object;

		try {
			String openID = jb.getString("openid");
			String access_token = jb.getString("access_token");
			String expires = jb.getString("expires_in");
			qqID = openID;
			mTencent.setOpenId(openID);
			mTencent.setAccessToken(access_token, expires);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取QQ用户信息
	 */
	private void getUserInfo() {
		// Relies on the openid and token set by initOpenIdAndToken, so it must run after it.
		QQToken qqToken = mTencent.getQQToken();
		mInfo = new UserInfo(this, qqToken);
		mInfo.getUserInfo(new IUiListener() {
			@Override
			public void onCancel() {

			}

			@Override
			public void onComplete(Object object) {
				JSONObject jb = (JSONObject) object;

				try {
					String nickname = jb.getString("nickname");
					String headimg = jb.getString("figureurl_qq_2");
					// The phone is sent empty; qqID was already set from the login response.
					loading(nickname, headimg, "");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(UiError uiError) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ results must go through Tencent.onActivityResultData to reach qqListener; Weibo
		// results are forwarded only when the result code is RESULT_OK.
		if (type.equals("qq")) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
		} else if (type.equals("wb")) {
			if (resultCode == RESULT_OK) {
				if (mSsoHandler != null) {
					mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		} else if (type.equals("wx")) {
		}
	}

	private class QQLoginListener implements IUiListener {

		@Override
		public void onCancel() {
			Toast.makeText(OtherLoginActivity.this, "登陆已取消", Toast.LENGTH_LONG).show();
			OtherLoginActivity.this.finish();
		}

		@Override
		public void onComplete(Object object) {
			// The token has to be stored first, because the user-info request reads it.
			initOpenIdAndToken(object);
			getUserInfo();
		}

		@Override
		public void onError(UiError uiError) {
			Toast.makeText(OtherLoginActivity.this, "登陆失败，请稍后再试", Toast.LENGTH_LONG).show();
			OtherLoginActivity.this.finish();
		}

	}

	// 微博操作回调
	private class SelfWbAuthListener implements WbAuthListener {
		@Override
		public void onSuccess(final Oauth2AccessToken token) {
			// Toasts and token handling run on the main thread, while the user lookup is started
			// on a separate background thread.
			OtherLoginActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mAccessToken = token;
					if (mAccessToken.isSessionValid()) {
						// 保存 Token
						AccessTokenKeeper.writeAccessToken(OtherLoginActivity.this, mAccessToken);
						Toast.makeText(OtherLoginActivity.this, "授权成功", Toast.LENGTH_LONG).show();
						new Thread(new Runnable() {
							@Override
							public void run() {
								UsersAPI mUsersAPI = new UsersAPI(OtherLoginActivity.this,
										MyApplication.mOaSystemSettingBean.getWB_APP_KEY(), mAccessToken);
								// The uid is parsed as a long; a non-numeric uid would throw
								// inside that background thread.
								long uid = Long.parseLong(mAccessToken.getUid());
								mUsersAPI.show(uid, wbListener);
							}
						}).start();
					} else {
						// An invalid session shows the "code" from the token bundle when one is
						// present; the activity stays open.
						String code = mAccessToken.getBundle().getString("code");
						String message = "授权失败";
						if (!TextUtils.isEmpty(code)) {
							message = message + "\nObtained the code: " + code;
						}
						Toast.makeText(OtherLoginActivity.this, message, Toast.LENGTH_LONG).show();
					}
				}
			});
		}

		@Override
		public void cancel() {
			Toast.makeText(OtherLoginActivity.this, "登陆取消", Toast.LENGTH_LONG).show();
			OtherLoginActivity.this.finish();
		}

		@Override
		public void onFailure(WbConnectErrorMessage errorMessage) {
			Toast.makeText(OtherLoginActivity.this, errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
			OtherLoginActivity.this.finish();
		}
	}

	/**
	 * 微博 OpenAPI 回调接口。
	 */
	private RequestListener wbListener = new RequestListener() {
		@Override
		public void onComplete(final String response) {
			if (!TextUtils.isEmpty(response)) {
				// An empty response or an unparseable user is ignored, and no upload is made.
				User user = com.WBLogin.User.parse(response);
				if (user != null) {
					String name = user.screen_name;
					String uid = user.idstr;
					String img = user.profile_image_url;
					// wbID is set before loading() so the upload carries it.
					wbID = uid;
					loading(name, img, "");
				}
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}
	};

	// 微信广播接收者
	public class WXLoginBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("wx_login")) {
				// The unionid becomes wxID, and the nickname and avatar come from the same
				// broadcast.
				wxID = intent.getStringExtra("unionid");
				loading(intent.getStringExtra("nickname"), intent.getStringExtra("headicon"), "");

			}
			if (action.equals("thrid_logout")) {
				// A "thrid_logout" broadcast closes the flow at any point.
				OtherLoginActivity.this.finish();
			}
		}
	}

	// 登录请求
	public void loading(String nickName, String headImg, String phone) {
		// Sends a new loginMiddleTable record with an empty Id and all three ids, with unset ones
		// sent as "". For example, a QQ sign-in sends qqID as the openid and wbID and wxID as "".
		// The reply arrives in uploadResponse with the flag "login".
		String formName = "loginMiddleTable";
		String key ="Id";
		String id ="";
		String showType ="newForm";
		String msg ="数据提交中";
		int needProgress = 0;
		String[] keyArr = { "qqID", "wbID", "wxID", "nickName", "headImg", "Mobile" };
		String[] valueArr = { qqID, wbID, wxID, nickName, headImg, phone };
		List<String> keys = Arrays.asList(keyArr);
		List<String> values = Arrays.asList(valueArr);
		uts.uploadStart(formName, key, id, showType, keys, values, "login", msg, needProgress);
	}
}
