/*
 * Drives a two-tab screen: a username/password login and a phone registration that verifies an SMS
 * code. The code is created on the device in getVCode, stored with the phone number in vCode and
 * vPhone, and sent by sendMsg. verifyRegister later compares the typed code and phone against
 * those fields before registerLogin uploads the new user through uts. The upload answer arrives in
 * uploadResponse, which on success logs in with the same phone and password; both login paths end
 * by splitting the configured home page and passing it to targetManager.judge. Subclasses hook in
 * through initRootView, verifyRegister and the protected views.
 */
package com.pellaDex.showtype;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.rennonia.base.bean.SaveSubmitData;
import com.pellaDex.biz.LoginBiz;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.interfaces.ICallBack;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.pellaDex.utils.CountDownButtonUtils;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.pellaDex.utils.SMSUtils;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.OtherLoginActivity;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OaLoginForm extends ParentForm implements UploadDataIf{
	private ImageView backImg;
	private TextView tv_login1;
	private TextView tv_login2;
	private LinearLayout ll_login1;
	private LinearLayout ll_login2;
	private EditText edt_username;
	private EditText edt_pw;
	private EditText edt_pw1;
	/**
	 * Protected so subclasses can read the registration password. registerLogin and uploadResponse
	 * both send this field's text as the password.
	 */
	protected EditText edt_pw2;
	private ImageView iv_sea;
	private TextView tv_login;
	private TextView tv_forgetpw;
	private TextView tv_getcode;
	private TextView tv_codelogin;
	private EditText edt_code;
	private RelativeLayout rl_qqlogin;
	private RelativeLayout rl_wxlogin;
	private RelativeLayout rl_wblogin;
	protected EditText edt_phone;
	protected View rootView;

	private CountDownButtonUtils countDownUtils;
	protected UploadToServer uts;
	private SMSUtils smsUtils;
	/**
	 * vCode and vPhone are set together when a code is requested. verifyRegister accepts only that
	 * code, typed next to that same phone number.
	 */
	private String vCode;
	private String vPhone;
    /**
     * Tracks whether edt_pw currently shows its text; iv_sea toggles it.
     */
    private boolean isSea = false;
	private TargetManager targetManager;
	private MyApplication myApp;
	@Override
	protected void setForm() {
		initView();
		matrix.addView(rootView);
	}
	/**
	 * uts, targetManager and myApp are created before any view, since the click handlers below use
	 * them. Listeners that touch ll_login1 and ll_login2 are attached before those fields are
	 * looked up. This works because the listeners run only on a click, after initView has
	 * finished.
	 */
	protected void initView(){
		uts = new UploadToServer(context,this);
		targetManager = new TargetManager();
		myApp = (MyApplication) context.getApplicationContext();
		// Subclasses can swap the layout here; every later lookup reads from rootView.
		initRootView();
		backImg = (ImageView) rootView.findViewById(R.id.backImg);
		backImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) context).finish();
			}
		});
		tv_login1 = (TextView) rootView.findViewById(R.id.tv_login1);
		// Tab one shows the password panel and greys the other tab label; tab two below does the
		// reverse.
		tv_login1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_login1.setTextColor(context.getResources().getColor(R.color.black));
				ll_login1.setVisibility(View.VISIBLE);
				tv_login2.setTextColor(context.getResources().getColor(R.color.solid_gray));
				ll_login2.setVisibility(View.GONE);
			}
		});
		tv_login2 = (TextView) rootView.findViewById(R.id.tv_login2);
		tv_login2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_login1.setTextColor(context.getResources().getColor(R.color.solid_gray));
				ll_login1.setVisibility(View.GONE);
				tv_login2.setTextColor(context.getResources().getColor(R.color.black));
				ll_login2.setVisibility(View.VISIBLE);
			}
		});
		ll_login1 = (LinearLayout) rootView.findViewById(R.id.ll_login1);
		ll_login2 = (LinearLayout) rootView.findViewById(R.id.ll_login2);
		edt_username = (EditText) rootView.findViewById(R.id.edt_username);
		edt_pw = (EditText) rootView.findViewById(R.id.edt_pw);
		edt_pw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edt_pw1 = (EditText) rootView.findViewById(R.id.edt_pw1);
		edt_pw1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		edt_pw2 = (EditText) rootView.findViewById(R.id.edt_pw2);
		edt_pw2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		iv_sea = (ImageView) rootView.findViewById(R.id.iv_sea);
		iv_sea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(isSea){
                    iv_sea.setBackgroundResource(R.drawable.img_no_sea);
                    edt_pw.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    isSea = false;
                }else{
                    iv_sea.setBackgroundResource(R.drawable.img_see);
                    edt_pw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    isSea = true;
                }
                // Keeps the cursor at the end of the text after the input type changes.
                edt_pw.setSelection(edt_pw.getText().length());
			}
		});
		tv_login = (TextView) rootView.findViewById(R.id.tv_login);
		tv_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The username is checked before the password, so only the first empty field is
				// reported.
				if(TextUtils.isEmpty(edt_username.getText().toString())){
					ToastUtils.shortShow(context,"账号为空");
					return;
				}
				if(TextUtils.isEmpty(edt_pw.getText().toString())){
					ToastUtils.shortShow(context,"密码为空");
					return;
				}
				SaveSubmitData s1 = new SaveSubmitData();
				s1.SetSubName("username");
				s1.SetValue(edt_username.getText().toString());
				SaveSubmitData s2 = new SaveSubmitData();
				s2.SetSubName("password");
				s2.SetValue(edt_pw.getText().toString());
				// The company id comes from the loaded system settings and is sent with every
				// login, here and in uploadResponse.
				SaveSubmitData s3 = new SaveSubmitData();
				s3.SetSubName("company_id");
				s3.SetValue(myApp.mOaSystemSettingBean.getCompanyId());
				List<SaveSubmitData> data = new ArrayList<SaveSubmitData>();
				data.add(s1);
				data.add(s2);
				data.add(s3);
				new LoginBiz(context).login(new ICallBack() {
					@Override
					public void onSuccess(TYPE type) {
						Map<String, Object> conditionMap = new HashMap<String, Object>();
						// The home page setting holds a target and an optional transferParams,
						// separated by the literal "{^}". For example, "main{^}a:b" gives target
						// main with transferParams a:b, and judge receives "homepage:main,0".
						// Without the separator, the whole value is the target and the map stays
						// empty.
						String[] homePage = myApp.mOaSystemSettingBean.getHomePage().split("\\{\\^\\}");
						String target;
						if(homePage.length == 2){
							target = homePage[0];
							String transferParams = homePage[1];
							conditionMap.put("transferParams", transferParams);
						}else {
							target = homePage[0];
						}
						targetManager.judge(context, "homepage:" + target + ",0", conditionMap, null);
					}
					@Override
					public void onFail(TYPE type) {

					}
				}, data);
			}
		});
		tv_forgetpw = (TextView) rootView.findViewById(R.id.tv_forgetpw);
		tv_forgetpw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> conditionMap = new HashMap<String, Object>();
				targetManager.judge(context, "goto:Forget_pwd,freeForm", conditionMap, null);
			}
		});
		rl_qqlogin = (RelativeLayout) rootView.findViewById(R.id.rl_qqlogin);
		rl_wxlogin = (RelativeLayout) rootView.findViewById(R.id.rl_wxlogin);
		rl_wblogin = (RelativeLayout) rootView.findViewById(R.id.rl_wblogin);
		// Each third-party button opens OtherLoginActivity with a type extra and records this
		// form's context on the application through setLoginPageContext.
		rl_qqlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent().setClass(context, OtherLoginActivity.class).putExtra("type", "qq"));
				myApp.setLoginPageContext(context);
			}
		});
		rl_wxlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent().setClass(context, OtherLoginActivity.class).putExtra("type", "wx"));
				myApp.setLoginPageContext(context);
			}
		});
		rl_wblogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myApp.setLoginPageContext(context);
				context.startActivity(new Intent().setClass(context, OtherLoginActivity.class).putExtra("type", "wb"));
			}
		});
		edt_phone = (EditText) rootView.findViewById(R.id.edt_phone);
		tv_getcode = (TextView) rootView.findViewById(R.id.tv_getcode);
		edt_code = (EditText) rootView.findViewById(R.id.edt_code);
		tv_codelogin = (TextView) rootView.findViewById(R.id.tv_codelogin);
		tv_getcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(edt_phone.getText().toString())){
					ToastUtils.shortShow(context,"手机号为空");
					return;
				}
				// The phone is stored in the same handler that makes the code, so vPhone and vCode
				// describe the same request.
				if(isMobileNO(edt_phone.getText().toString())){
					vPhone = edt_phone.getText().toString();
					getVCode();
					sendMsg(edt_phone.getText().toString());
				}else{
					ToastUtils.shortShow(context,"手机不合法");
				}
			}
		});
		tv_codelogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				verifyRegister();
			}
		});
		smsUtils = new SMSUtils(context);
	}

	protected void initRootView() {
		rootView = LayoutInflaterUtils.actView(context,R.layout.oalogin_view);
	}

	protected void verifyRegister(){
		// Checks run in order: the phone is present, then the code and phone still match the last
		// request, then both passwords are filled and equal. registerLogin is reached only if all
		// of them pass.
		if(TextUtils.isEmpty(edt_phone.getText().toString())){
			ToastUtils.shortShow(context,"账号为空");
			return;
		}
		// A null vCode means no code was requested yet, so registration is refused even for an
		// empty typed code. Changing the phone after requesting a code also fails here.
		if(TextUtils.isEmpty(vCode) || !TextUtils.equals(edt_code.getText().toString(), vCode)
				|| !TextUtils.equals(edt_phone.getText().toString(), vPhone)){
			Toast.makeText(context, "验证码错误", 1).show();
			return;
		}
		if(TextUtils.equals(edt_code.getText().toString(), vCode)){
			if(TextUtils.isEmpty(edt_pw1.getText().toString()) || TextUtils.isEmpty(edt_pw2
					.getText().toString())){
				ToastUtils.shortShow(context,"请输入密码");
				return;
			}
			if(!edt_pw1.getText().toString().equals(edt_pw2.getText().toString())){
				ToastUtils.shortShow(context,"输入的密码不一致");
				return;
			}
			registerLogin();
		}
	}
	protected  void registerLogin(){
		String formName = "User";
		String keyName = "Id";
		String showType = "newForm";
		String msg = "正在注册，请稍候";
		List<String> keys = null;
		List<String> values = null;
		int needProgress = 0;
		// keys and values pair up by position. The phone number serves as both UserName and
		// Mobile, and edt_pw2 supplies the password.
		String[] key = {"UserName","UserPassword","Mobile","NickName","RealName"};
		String[] value = {edt_phone.getText().toString(),edt_pw2.getText().toString(),edt_phone.getText().toString(),"u123456","u123456"};
		keys = Arrays.asList(key);
		values = Arrays.asList(value);
		// uploadResponse matches the "register" tag to start the follow-up login.
		uts.register(formName,keyName,"",showType,keys,values,"register",msg,needProgress);
	}

	private void getVCode(){
		// A new request replaces vCode, so any earlier code stops passing verifyRegister.
		countDownUtils = new CountDownButtonUtils(tv_getcode, "获取验证码", 60 , 1);
		vCode = countDownUtils.createRandomVcode();
		countDownUtils.start();
	}

	private void sendMsg(String strPhone){
		String content = "";
		String crSMScontent = myApp.mOaSystemSettingBean.getCrSMScontent();
		String ztSMScontent = myApp.mOaSystemSettingBean.getZtSMScontent();
		// Template choice: crSMScontent if set, otherwise ztSMScontent, otherwise an empty string.
		// getContent also receives the built-in default text containing the @vcode@ placeholder.
		if (!TextUtils.isEmpty(crSMScontent)) {
			content = crSMScontent;
		} else if (!TextUtils.isEmpty(ztSMScontent)) {
			content = ztSMScontent;
		}
		content = smsUtils.getContent("", content, "您的手机验证码是@vcode@，请妥善保管，切勿外泄。",sdv);
		RequestParams params = new RequestParams();
		params.put("content", content);
		params.put("mobile", strPhone);
		smsUtils.sendSMS(params);
	}

	/**
	 * matches() needs the whole string to fit: a 1, a digit from 3 to 9, then nine more digits, 11
	 * in all. A 10-digit string, one starting with 12, or one with spaces fails.
	 */
	public static boolean isMobileNO(String mobiles) {
		Pattern p = Pattern
				.compile("[1][3-9]\\d{9}");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	@Override
	public void uploadResponse(String resultValue, String tag) {
		// Success is a reply starting with "success" or containing the fixed success phrase. Any
		// other reply is shown raw as a toast, whatever the tag.
		if(resultValue.startsWith("success") || resultValue.contains("注册成功")){
			if("register".equals(tag)){
				// ColseSerivce is called before the login, and OpenService only after the login
				// succeeds.
				myApp.ColseSerivce();
				SaveSubmitData s1 = new SaveSubmitData();
				s1.SetSubName("username");
				// Logs in with the phone and password that were just registered, using the same
				// field names as the password login.
				s1.SetValue(edt_phone.getText().toString());
				SaveSubmitData s2 = new SaveSubmitData();
				s2.SetSubName("password");
				s2.SetValue(edt_pw2.getText().toString());
				SaveSubmitData s3 = new SaveSubmitData();
				s3.SetSubName("company_id");
				s3.SetValue(myApp.mOaSystemSettingBean.getCompanyId());
				List<SaveSubmitData> data = new ArrayList<SaveSubmitData>();
				data.add(s1);
				data.add(s2);
				data.add(s3);
				new LoginBiz(context).login(new ICallBack() {
					@Override
					public void onSuccess(TYPE type) {
						Map<String, Object> conditionMap = new HashMap<String, Object>();
						String[] homePage = myApp.mOaSystemSettingBean.getHomePage().split("\\{\\^\\}");
						String target;
						if(homePage.length == 2){
							target = homePage[0];
							String transferParams = homePage[1];
							conditionMap.put("transferParams", transferParams);
						}else {
							target = homePage[0];
						}
						myApp.OpenService();
						targetManager.judge(context, "homepage:" + target + ",0", conditionMap, null);
					}
					@Override
					public void onFail(TYPE type) {

					}
				}, data);
			}
		}else {
			Toast.makeText(context, resultValue, 1).show();
		}
	}
}
