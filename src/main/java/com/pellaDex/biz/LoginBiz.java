/*
 * Logs a user in against the "userLogin.aspx" endpoint under the stored "ServiceAddress" in three
 * ways: from submitted form fields (login), from a saved User (silenceLogin), and from a token
 * (OtherLogin); checkLogin gates pages that need a saved account. Each path builds a query string,
 * creates a MyHttpClient, registers a listener and then starts the request, and the myHttpClient
 * field doubles as an in-flight guard that every callback clears. On a non-"fail" reply the
 * identity is written to MyApp (in memory and via putString) and to the OaUser table as the single
 * state=1 row. On a communication error the code may fall back to offline login with previously
 * stored identity, retry after a delay, or show the error dialog. The fields userName, passWord,
 * companyId and userId carry values from request building to the callbacks, so calls on one
 * instance must not overlap.
 */
package com.pellaDex.biz;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.rennonia.base.bean.OaSystemSettingBean;
import com.rennonia.base.bean.SaveSubmitData;
import com.rennonia.base.bean.User;
import com.rennonia.base.features.DownData;
import com.rennonia.base.features.device.XmppConnectionManager;
import com.rennonia.base.service.MyHttpClient;
import com.rennonia.base.service.SQLite;
import com.rennonia.base.viewitems.MessageDialog;
import com.pellaDex.interfaces.ICallBack;
import com.pellaDex.utils.IntentUtils;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登录的时候的联网和消息的发送,比较多,所以抽取一下 <br/>
 * Description: <br/>
 */
public class LoginBiz {
    /**
     * Used as the log tag for the LogUtils calls in silenceLogin.
     */
    private final String TAG = LoginBiz.class.getSimpleName();

    /**
     * Must be an Activity, because every callback casts it to Activity to finish it or to post to
     * the UI thread.
     */
    private Context context;

    MyApplication MyApp;
    /**
     * These four are filled while a request is built (from form fields or the token) and read back
     * by saveUserInfo on success. On a communication error they are overwritten from the values
     * stored by an earlier successful login.
     */
    String companyId = "";
    String userName = "";
    String passWord = "";
    String userId = "";

    /**
     * Set in the constructor to the URL-encoded device id. If the platform returns null it stays
     * null, and the query then contains "IMIE=null" through string concatenation.
     */
    private String telephmime;// IMEI,UUID
    private final SQLite sqlite;// 用来写入数据库
    private String UrlContent;// 链接的传值
    private MyHttpClient myHttpClient;
    private TelephonyManager telephonemanage;
    /**
     * Retry counter shared by login and OtherLogin. This class only ever increments it, so once it
     * reaches 3, every later failure without stored identity shows the dialog instead of retrying.
     */
    private int count = 0;// 登入失败

    /**
     * Set just before a message is sent to handler, which reads it only when the message is
     * handled.
     */
    private String ErrorTips;// 连接出错误的原因，到时做弹出提示使用
    /**
     * Set to false by login when a form entry has an empty sub-name. OtherLogin forces it back to
     * true.
     */
    private boolean isSubmit = true;

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * this LoginBiz. The message content is ignored: it only shows a one-button dialog with the
     * current ErrorTips.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            MessageDialog m = new MessageDialog(context, R.layout.myview_alertdialog_onebutton);
            m.setTitle("登录失败");
            m.setMessage(ErrorTips);
            m.Show();
        }
    };

    /**
     * Created only on a successful OtherLogin, where it is used to open the home page.
     */
    private TargetManager targetManager;

    public LoginBiz(Context context) {
        MyApp = (MyApplication) context.getApplicationContext();
        this.context = context;
        sqlite = new SQLite(context);

        //获取手机IMEI
        telephonemanage = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId may return null. In that case the encoding step is skipped and telephmime
        // stays null.
        telephmime = telephonemanage.getDeviceId();
        try {
            if (telephmime != null) {
                telephmime = URLEncoder.encode(telephonemanage.getDeviceId(), "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将用户信息保存到sqlite中的user表中
     *
     * @param ComeBack
     */
    private void saveUserInfo(String ComeBack) {
        // The user id is the reply text before the first "&". For example "1024&ok" gives "1024",
        // and a reply with no "&" is used whole.
        userId = ComeBack.split("&")[0];
        MyApp.setCompanyId(companyId);
        MyApp.setUserName(userName);
        MyApp.setUserID(userId);
        MyApp.putString("UserID", userId);
        MyApp.putString("UserName", userName);
        MyApp.putString("CompanyId", companyId);
        // The password is stored in plain form under the key "ofpassword", next to the id, name
        // and company keys that the offline path reads back.
        MyApp.putString("ofpassword", passWord);
        //将账户添加到数据库表中
        SQLite sqlite = new SQLite(context);
        String Sql = "select * from OaUser where state = ?";
        String[] Params = new String[]{"1"};
        // The previous current-user row is only printed. The delete that follows makes the insert
        // leave exactly one state=1 row.
        String data = sqlite.getUser(Sql, Params);
        System.out.println("data========" + data);
        sqlite.Delete("delete from OaUser  where state=1");
        sqlite.addSQL("insert into OaUser (CompanyId,user,password,state,userid)" + "values(?,?,?,?,?)", new Object[]{companyId, userName, passWord, "1", userId});// 添加到数据表
        System.out.println("用户已经添加到数据表");
    }

    /**
     * Takes the identity from oaUserBean rather than from the server reply. ComeBack is not read
     * here, unlike in saveUserInfo.
     */
    private void saveUserInfoSilence(String ComeBack, User oaUserBean) {
        MyApp.setCompanyId(oaUserBean.getCompanyId());
        MyApp.setUserName(oaUserBean.getUser());
        MyApp.setUserID(oaUserBean.getUserid());
        MyApp.putString("UserID", oaUserBean.getUserid());
        MyApp.putString("UserName", oaUserBean.getUser());
        MyApp.putString("CompanyId", oaUserBean.getCompanyId());
        MyApp.putString("ofpassword", oaUserBean.getPassword());

        // The guest identity (userid "-1") is set in MyApp but never written to OaUser. That table
        // was cleared before the guest retry, so checkLogin still treats the user as not logged
        // in.
        if (TextUtils.equals(oaUserBean.getUserid(), "-1")) {
            return;
        }
        //将账户添加到数据库表中
        String Sql = "select * from OaUser where state = ?";
        String[] Params = new String[]{"1"};
        String data = sqlite.getUser(Sql, Params);
        System.out.println("data========" + data);
        sqlite.Delete("delete from OaUser  where state=1");
        sqlite.addSQL("insert into OaUser (CompanyId,user,password,state,userid)" + "values(?,?,?,?,?)", new Object[]{oaUserBean.getCompanyId(), oaUserBean.getUser(), oaUserBean.getPassword(), "1", oaUserBean.getUserid()});// 添加到数据表
        System.out.println("用户已经添加到数据表");
    }

    /**
     * URLEncoder turns spaces into "+", and those are then changed to "%20". A literal plus is
     * already "%2B", so only spaces are affected: "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc".
     * Null input returns null, which prints as "null" when appended.
     */
    private String encodeParam(String value) {
        if (value == null) return null;
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Appcode 方法 <br/>
     * Description:得到当前APP版本号,取不到时返回"1" <br/>
     */
    public String Appcode() {
        // Looks up a hard-coded package name and returns its integer versionCode as text;
        // versionName is only printed. If the package is not found, the result is "1".
        String versionCode;
        int appcode;
        String pName = "com.cymevo.yd";
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(pName, PackageManager.GET_CONFIGURATIONS);
            versionCode = pinfo.versionName;
            appcode = pinfo.versionCode;
            System.out.println("versionCode:::" + versionCode + "::::" + appcode);
            return appcode + "";
        } catch (PackageManager.NameNotFoundException e) {
            return "1";
        }
    }

    /**
     * 用提交的表单数据联网登录
     *
     * @param mSaveSubmitDataList
     */
    public void login(final ICallBack mICallBack, final List<SaveSubmitData> mSaveSubmitDataList) {
        // A non-null client means a request is still in flight, so a second call is ignored until
        // a callback clears the field.
        if (null != myHttpClient) return;
        System.out.println("Login........");
        final StringBuffer mStringBuffer = new StringBuffer();
        // The query begins with "&AppName=&", so the URL reads like
        // "userLogin.aspx?&AppName=&IMIE=...&appcode=N".
        mStringBuffer.append("&AppName=&");
        mStringBuffer.append("IMIE=" + telephmime + "&");
        mStringBuffer.append("appcode=" + Appcode());

        // MyApplication.mOaSystemSettingBean is dereferenced here without a null check, so it must
        // be loaded before login is called.
        if (!TextUtils.isEmpty(MyApplication.mOaSystemSettingBean.getRoleId())) {
            mStringBuffer.append("&loginRoleId=" + MyApplication.mOaSystemSettingBean.getRoleId());
        }

        // Entries are appended in list order until the first one with an empty sub-name; that
        // entry sets isSubmit to false and no request is sent. An empty list leaves isSubmit at
        // its previous value.
        for (SaveSubmitData SaveSubmitData : mSaveSubmitDataList) {
            if (TextUtils.isEmpty(SaveSubmitData.GetSubName())) {
                isSubmit = false;
                break;
            } else {
                isSubmit = true;
                mStringBuffer.append("&");
                mStringBuffer.append(SaveSubmitData.GetSubName());
                mStringBuffer.append("=");
                mStringBuffer.append(encodeParam(SaveSubmitData.GetValue()));
                // Names are lowercased for matching, so "UserName" and "username" are treated the
                // same. The raw, unencoded values are kept for storage.
                if (TextUtils.equals(SaveSubmitData.GetSubName().toLowerCase(), "username")) {
                    userName = SaveSubmitData.GetValue();
                } else if (TextUtils.equals(SaveSubmitData.GetSubName().toLowerCase(), "password")) {
                    passWord = SaveSubmitData.GetValue();
                } else if (TextUtils.equals(SaveSubmitData.GetSubName().toLowerCase(), "company_id")) {
                    companyId = SaveSubmitData.GetValue();
                }
            }
        }

        if (isSubmit) {
            myHttpClient = new MyHttpClient(context);
            myHttpClient.DisplayDialog("正在登录中,请稍候...");
            // Only the server address and page are logged, not the query that carries the
            // password.
            UrlContent = MyApp.getString("ServiceAddress") + "userLogin.aspx" + "?" + mStringBuffer.toString();
            DownData mdowndata = new DownData();
            // 链接中含有密码, 只记录地址部分
            mdowndata.mDownData(">>>>>>>>>登入链接====" + MyApp.getString("ServiceAddress") + "userLogin.aspx");

            myHttpClient.Set(UrlContent, 0);
            myHttpClient.setOnGetStringListener(new MyHttpClient.GetStringListener() {
                @Override
                public void OnComeBackError(int id, String ComeBack) {// 登入失败已返回，通讯失败
                    System.out.println(id + "  " + ComeBack);
                    DownData mdowndata = new DownData();
                    mdowndata.mDownData(">>>>>>>>>登入失败返回来的值====" + ComeBack);
                    userId = MyApp.getString("UserID");
                    userName = MyApp.getString("UserName");
                    companyId = MyApp.getString("CompanyId");
                    // Offline login is possible only when the system setting AllowOffLineLogin is
                    // exactly "1". Any other value goes straight to the "network poor" dialog.
                    if (MyApplication.mOaSystemSettingBean != null && TextUtils.equals(MyApplication.mOaSystemSettingBean.getAllowOffLineLogin(), "1")) {
                        // All three stored values must be non-empty; otherwise no account has
                        // logged in on this device and a retry is attempted instead.
                        if (!companyId.equals("") && !userName.equals("") && !userId.equals("")) {// 已经有用户信息，可以考虑离线登入了
                            MyApp.setCompanyId(companyId);
                            MyApp.setUserName(userName);
                            MyApp.setUserID(userId);
                            //在主线程中更新UI
                            Activity activity = (Activity) context;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "您当前正在离线登录", Toast.LENGTH_LONG).show();
                                }
                            });
                            //登录成功后再开启通知的服务
                            MyApp.OpenService();
                            // The guard is cleared before onSuccess so the callback can start
                            // another request.
                            myHttpClient = null;
                            mICallBack.onSuccess(ICallBack.TYPE.LOGIN);
                            MyApp.setAreaId(MyApp.getString("lastAreaId"));
                            XmppConnectionManager.getInstance(context).disconnect();
                        } else {// 网络不好，还没有登入过，重试登录
                            myHttpClient = null;
                            // Each of the first three failures raises count to 1, 2 and 3 and
                            // schedules another login after 3 seconds. The fourth failure finds
                            // count at 3 and shows the dialog, so there are at most four attempts
                            // in all.
                            if (count == 3) {
                                ErrorTips = "网络连接异常，登录失败";
                                handler.sendEmptyMessageDelayed(0, 0);
                                myHttpClient = null;
                            } else {
                                count = count + 1;
                                //在主线程中更新UI
                                Activity activity = (Activity) context;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "重试登录失败，第" + count + "次重试", Toast.LENGTH_LONG).show();
                                        //滞后3秒后再执行
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                login(mICallBack, mSaveSubmitDataList);
                                            }
                                        }, 3000);
                                    }
                                });
                            }
                        }
                    } else {
                        ErrorTips = "当前网络不佳，请确保网络连接正常";
                        handler.sendEmptyMessageDelayed(0, 0);
                        myHttpClient = null;
                    }
                }

                @Override
                public void OnComeBack(int id, String ComeBack) {
                    DownData mdowndata = new DownData();
                    mdowndata.mDownData(">>>>>>>>>登入连接通讯成功返回来的值====" + ComeBack);
                    System.out.println(id + "  ---" + ComeBack + "----");
                    // Any non-empty reply that does not start with "fail" counts as a successful
                    // login.
                    if (!ComeBack.equals("") && !ComeBack.startsWith("fail")) {// 可以连接，并且用户密码验证通过
                        MyApp.OpenService();

                        // Saving runs before onSuccess so the callback already sees the new
                        // identity in MyApp and in OaUser.
                        saveUserInfo(ComeBack);
                        mICallBack.onSuccess(ICallBack.TYPE.LOGIN);
                        XmppConnectionManager.getInstance(context).disconnect();
                        ((Activity) context).finish();
                        MyApp.DeleteActivity.remove(MyApp.DeleteActivity.size() - 1);
                        MyApp.setAreaId(MyApp.getString("lastAreaId"));
                    } else {// 登录失败
                        ErrorTips = context.getResources().getString(R.string.login_Error);
                        handler.sendEmptyMessageDelayed(0, 0);
                    }
                    // Cleared in both branches so a later attempt is not blocked.
                    myHttpClient = null;
                }
            });
            // Sending starts only after the listener is set, so no reply can arrive before a
            // handler exists.
            myHttpClient.MyHttpGetString(10);
        }
    }

    /**
     * 用已保存的用户信息静默登录
     *
     * @param oaUserBean
     */
    public void silenceLogin(final ICallBack mICallBack, final User oaUserBean, final boolean isForceLogin, final OaSystemSettingBean mOaSystemSettingBean) {
        // Unlike login, this shows no progress dialog and sends neither IMIE nor appcode. The
        // query starts with "loginRoleId=" when a role exists and otherwise with "&company_id=".
        if (null != myHttpClient) return;
        System.out.println("SilenceLogin........");
        final StringBuffer mStringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(MyApplication.mOaSystemSettingBean.getRoleId())) {
            mStringBuffer.append("loginRoleId=" + MyApplication.mOaSystemSettingBean.getRoleId());
        }
        mStringBuffer.append("&company_id=" + encodeParam(oaUserBean.getCompanyId()) + "&username=" + encodeParam(oaUserBean.getUser()) + "&password=" + encodeParam(oaUserBean.getPassword()));
        myHttpClient = new MyHttpClient(context);
        DownData mdowndata = new DownData();


        UrlContent = MyApp.getString("ServiceAddress")
                + "userLogin.aspx" + "?" + mStringBuffer.toString();
        // 链接中含有密码, 只记录地址部分
        mdowndata.mDownData(">>>>>>>>>静默登入链接====" + MyApp.getString("ServiceAddress") + "userLogin.aspx");
        myHttpClient.Set(UrlContent, 0);
        myHttpClient.setOnGetStringListener(new MyHttpClient.GetStringListener() {
            @Override
            public void OnComeBack(int id, String ComeBack) {// 静默登入链接通讯成功
                // Cleared first so that the guest retry further down is not blocked by the guard
                // at the top of silenceLogin.
                myHttpClient = null;
                LogUtils.logI(TAG, ">>>>>>>>>静默登入连接通讯成功返回来的值====" + ComeBack);
                DownData mdowndata = new DownData();
                mdowndata.mDownData(">>>>>>>>>静默登入连接通讯成功返回来的值====" + ComeBack);
                System.out.println(id + "  ---" + ComeBack + "----");
                if (!ComeBack.equals("") && !ComeBack.startsWith("fail")) {//能够登录， 则直接保存User数据
                    LogUtils.logI(TAG, "静默登陆成功~~~");
                    MyApp.OpenService();
                    saveUserInfoSilence(ComeBack, oaUserBean);
                    // Silent success passes null to onSuccess, whereas the form and token logins
                    // pass TYPE.LOGIN.
                    mICallBack.onSuccess(null);
                    MyApp.setAreaId(MyApp.getString("lastAreaId"));
                    XmppConnectionManager.getInstance(context).disconnect();
                } else {//用户账号密码验证出错，但是能连接到服务器
                    if (isForceLogin) {//强制登陆模式下
                        HashMap<String, Object> mMap = new HashMap<>();
                        String mTarget;
                        String mTransferParams;
                        // The setting has the form "target{^}transferParams", and target holds
                        // "formName,showType". For example "LoginForm,2{^}x=1" gives formName
                        // "LoginForm", showType "2" and transferParams "x=1". The target must
                        // contain a comma. With more than one "{^}", only the first part is used
                        // and no transferParams are passed.
                        String[] loginType = MyApplication.mOaSystemSettingBean.getLoginType().split("\\{\\^\\}");
                        if (loginType.length == 2) {
                            mTarget = loginType[0];
                            mTransferParams = loginType[1];
                            mMap.put("transferParams", mTransferParams);
                        } else {
                            mTarget = loginType[0];
                        }
                        String[] targetParams = mTarget.split(",");
                        mMap.put("formName", targetParams[0]);
                        mMap.put("showType", targetParams[1]);
                        mMap.put("isForceLoginPage", "1");
                        IntentUtils.jumpToWhere(context, mMap);
                    } else {// 非强制登陆的情况下  , 网络是好的  但是用户名和密码是错误的， 此时将用户表的数据改成游客登陆的数据
                        LogUtils.logI(TAG, "网络正常的 但是账号密码错了, 切换到游客账号并再次静默登陆");
                        ErrorTips = "";
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.longShow(context, ErrorTips);
                            }
                        });
                        // The whole OaUser table is cleared. The caller's bean is then changed in
                        // place to the guest account (userid "-1") and silent login is retried
                        // with it, so the caller's object keeps those values afterwards.
                        sqlite.DeleteTableData("OaUser");
                        oaUserBean.setUser("youke");
                        oaUserBean.setPassword("123");
                        oaUserBean.setUserid("-1");
                        silenceLogin(mICallBack, oaUserBean, isForceLogin, mOaSystemSettingBean);
                    }
                }
            }

            @Override
            public void OnComeBackError(int id, String ComeBack) {// 静默登入失败已返回，通讯失败
                // Communication failed. The bean's identity is stored in MyApp and its preferences
                // before the mode is checked, so it stays stored even when force mode then sends
                // the user to the login page.
                myHttpClient = null;
                LogUtils.logI(TAG, ">>>>>>>>>静默登入失败返回来的值====" + ComeBack);
                System.out.println(id + "  " + ComeBack);
                DownData mdowndata = new DownData();
                mdowndata.mDownData(">>>>>>>>>静默登入失败返回来的值====" + ComeBack);
                MyApp.putString("UserID", oaUserBean.getUserid());
                MyApp.putString("UserName", oaUserBean.getUser());
                MyApp.putString("CompanyId", oaUserBean.getCompanyId());
                MyApp.putString("ofpassword", oaUserBean.getPassword());
                MyApp.setCompanyId(oaUserBean.getCompanyId());
                MyApp.setUserName(oaUserBean.getUser());
                MyApp.setUserID(oaUserBean.getUserid());

                Activity activity = (Activity) context;

                if (isForceLogin) {//强制登陆模式下
                    // This check reads the mOaSystemSettingBean parameter, while the login page
                    // target is read from the static MyApplication.mOaSystemSettingBean. Offline
                    // login is allowed only when the value is exactly "1".
                    if (TextUtils.isEmpty(mOaSystemSettingBean.getAllowOffLineLogin()) || !TextUtils.equals(mOaSystemSettingBean.getAllowOffLineLogin(), "1")) {//强制登录模式下 不允许离线登陆 则直接跳转到登陆页面
                        myHttpClient = null;
                        LogUtils.logI(TAG, "当前处于强制模式下,不允许离线登陆,自动跳转到登陆页面");
                        HashMap<String, Object> mMap = new HashMap<>();
                        String mTarget;
                        String mTransferParams;
                        String[] loginType = MyApplication.mOaSystemSettingBean.getLoginType().split("\\{\\^\\}");
                        if (loginType.length == 2) {
                            mTarget = loginType[0];
                            mTransferParams = loginType[1];
                            mMap.put("transferParams", mTransferParams);
                        } else {
                            mTarget = loginType[0];
                        }
                        String[] targetParams = mTarget.split(",");
                        mMap.put("formName", targetParams[0]);
                        mMap.put("showType", targetParams[1]);
                        mMap.put("isForceLoginPage", "1");
                        IntentUtils.jumpToWhere(context, mMap);
                        // The return skips the offline-success steps below, so onSuccess is not
                        // called on this path.
                        return;
                    } else {//强制登录模式下   允许离线登陆
                        LogUtils.logI(TAG, "当前处于强制模式下,允许离线登陆");
                    }
                } else {// 非强制登陆模式下无需判断是否允许离线登陆
                    LogUtils.logI(TAG, "当前处于非强制模式下 直接离线登陆");
                }
                // Reached in non-force mode always, and in force mode only when offline login is
                // allowed. Both finish like a successful silent login.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "您正处于离线状态，请检查网络。", Toast.LENGTH_LONG).show();
                    }
                });
                //离线登录后开启通知的服务
                MyApp.OpenService();
                mICallBack.onSuccess(null);
                MyApp.setAreaId(MyApp.getString("lastAreaId"));
                XmppConnectionManager.getInstance(context).disconnect();
            }
        });
        myHttpClient.MyHttpGetString(10);
    }

    /**
     * 校验是否已经记录了登陆状态,如果需要登录,查询本地数据库是否存在
     * 已记录 : 直接返回true
     * 未记录 : 跳转到登陆页面, 返回false
     *
     * @param target
     * @return 校验登陆通过不通过
     */
    public boolean checkLogin(String target) {
        // An input such as "isNeedLogin:1" becomes "1" and requires a saved account. Any other
        // value passes without checks. The target must not be null.
        target = target.replace("isNeedLogin:", "");
        boolean isPass;
        if (TextUtils.equals(target, "1")) {// 需要登陆验证
            String Sql = "select * from OaUser where state = ?";
            String[] Params = new String[]{"1"};
            List<User> userData = sqlite.getUserData(Sql, Params);
            // A user who has not logged in is one with no state=1 row, or one whose first row is
            // the guest id "-1". Such a user is sent to the login page built from LoginType, and
            // false is returned.
            if (userData.isEmpty() || TextUtils.equals(userData.get(0).getUserid(), "-1")) {//没有登陆过,跳转到登陆页面
                HashMap<String, Object> mMap = new HashMap<>();
                String mTarget;
                String mTransferParams;
                String[] loginType = MyApplication.mOaSystemSettingBean.getLoginType().split("\\{\\^\\}");
                if (loginType.length == 2) {
                    mTarget = loginType[0];
                    mTransferParams = loginType[1];
                    mMap.put("transferParams", mTransferParams);
                } else {
                    mTarget = loginType[0];
                }
                String[] targetParams = mTarget.split(",");
                mMap.put("formName", targetParams[0]);
                mMap.put("showType", targetParams[1]);
                mMap.put("isForceLoginPage", "1");
                IntentUtils.jumpToWhere(context, mMap);
                isPass = false;
            } else {
                isPass = true;
            }
        } else {
            isPass = true;
        }
        return isPass;
    }

    /**
     * Logs in with tokenID as the user name, the fixed password "123" and the company id from the
     * system settings. These values are appended without encodeParam, and the parameter names
     * "Company_Id" and "UserName" differ in case from those used by the form login.
     */
    public void OtherLogin(final ICallBack mICallBack, final String tokenID) {
        if (null != myHttpClient) return;
        System.out.println("Login........");
        final StringBuffer mStringBuffer = new StringBuffer();
        mStringBuffer.append("&AppName=&");
        mStringBuffer.append("IMIE=" + telephmime + "&");
        mStringBuffer.append("appcode=" + Appcode());
        // Forced to true so the request is always sent, whatever an earlier form login left here.
        isSubmit = true;
        userName = tokenID;
        passWord = "123";
        companyId = MyApplication.mOaSystemSettingBean.getCompanyId();


        mStringBuffer.append("&");
        mStringBuffer.append("Company_Id");
        mStringBuffer.append("=");
        mStringBuffer.append(companyId);

        mStringBuffer.append("&");
        mStringBuffer.append("UserName");
        mStringBuffer.append("=");
        mStringBuffer.append(userName);

        mStringBuffer.append("&");
        mStringBuffer.append("password");
        mStringBuffer.append("=");
        mStringBuffer.append(passWord);


        if (isSubmit) {
            myHttpClient = new MyHttpClient(context);
            myHttpClient.DisplayDialog("正在登录中,请稍候...");
            UrlContent = MyApp.getString("ServiceAddress") + "userLogin.aspx" + "?" + mStringBuffer.toString();
            DownData mdowndata = new DownData();
            // 链接中含有密码, 只记录地址部分
            mdowndata.mDownData(">>>>>>>>>登入链接====" + MyApp.getString("ServiceAddress") + "userLogin.aspx");

            myHttpClient.Set(UrlContent, 0);
            myHttpClient.setOnGetStringListener(new MyHttpClient.GetStringListener() {
                @Override
                public void OnComeBackError(int id, String ComeBack) {// 登入失败已返回，通讯失败
                    System.out.println(id + "  " + ComeBack);
                    DownData mdowndata = new DownData();
                    mdowndata.mDownData(">>>>>>>>>登入失败返回来的值====" + ComeBack);
                    userId = MyApp.getString("UserID");
                    userName = MyApp.getString("UserName");
                    companyId = MyApp.getString("CompanyId");
                    // Same offline and retry rules as login, and it shares the same count, but
                    // this offline path does not disconnect the XMPP connection.
                    if (MyApplication.mOaSystemSettingBean != null && TextUtils.equals(MyApplication.mOaSystemSettingBean.getAllowOffLineLogin(), "1")) {
                        if (!companyId.equals("") && !userName.equals("") && !userId.equals("")) {// 已经有用户信息，可以考虑离线登入了
                            MyApp.setCompanyId(companyId);
                            MyApp.setUserName(userName);
                            MyApp.setUserID(userId);
                            //在主线程中更新UI
                            Activity activity = (Activity) context;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "您当前正在离线登录", Toast.LENGTH_LONG).show();
                                }
                            });
                            //登录成功后再开启通知的服务
                            MyApp.OpenService();
                            myHttpClient = null;
                            mICallBack.onSuccess(ICallBack.TYPE.LOGIN);
                            MyApp.setAreaId(MyApp.getString("lastAreaId"));
                        } else {// 网络不好，还没有登入过，重试登录
                            myHttpClient = null;
                            if (count == 3) {
                                ErrorTips = "网络连接异常，登录失败";
                                handler.sendEmptyMessageDelayed(0, 0);
                                myHttpClient = null;
                            } else {
                                count = count + 1;
                                //在主线程中更新UI
                                Activity activity = (Activity) context;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(context, "重试登录失败，第" + count + "次重试", Toast.LENGTH_LONG).show();
                                        //滞后3秒后再执行
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Retries with the same token after 3 seconds on the
                                                // main looper.
                                                OtherLogin(mICallBack, tokenID);
                                            }
                                        }, 3000);
                                    }
                                });
                            }
                        }
                    } else {
                        ErrorTips = "当前网络不佳，请确保网络连接正常";
                        handler.sendEmptyMessageDelayed(0, 0);
                        myHttpClient = null;
                    }
                }

                @Override
                public void OnComeBack(int id, String ComeBack) {
                    DownData mdowndata = new DownData();
                    mdowndata.mDownData(">>>>>>>>>登入连接通讯成功返回来的值====" + ComeBack);
                    System.out.println(id + "  ---" + ComeBack + "----");
                    // Besides saving the identity, success also finishes the activity held by
                    // MyApp.getLoginPageContext() and then opens the configured home page.
                    if (!ComeBack.equals("") && !ComeBack.startsWith("fail")) {// 可以连接，并且用户密码验证通过,跳转到主页
                        targetManager = new TargetManager();
                        MyApp.OpenService();
                        saveUserInfo(ComeBack);
                        mICallBack.onSuccess(ICallBack.TYPE.LOGIN);
                        ((Activity) MyApp.getLoginPageContext()).finish();
                        ((Activity) context).finish();
                        MyApp.DeleteActivity.remove(MyApp.DeleteActivity.size() - 1);
                        MyApp.setAreaId(MyApp.getString("lastAreaId"));
                        Map<String, Object> conditionMap = new HashMap<>();
                        String target;
                        String transferParams;
                        // HomePage uses the same "{^}" form as LoginType. For example
                        // "Main,1{^}a=b" gives the judge target "homepage:Main,1,0" with
                        // transferParams "a=b".
                        String[] homePage = MyApplication.mOaSystemSettingBean.getHomePage().split("\\{\\^\\}");
                        if (homePage.length == 2) {
                            target = homePage[0];
                            transferParams = homePage[1];
                            conditionMap.put("transferParams", transferParams);
                        } else {
                            target = homePage[0];
                        }
                        targetManager.judge(context, "homepage:" + target + ",0", conditionMap, null);
                    } else {// 登录失败
                        ErrorTips = context.getResources().getString(R.string.login_Error);
                        handler.sendEmptyMessageDelayed(0, 0);
                    }
                    myHttpClient = null;
                }
            });
            myHttpClient.MyHttpGetString(10);
        }
    }
}
