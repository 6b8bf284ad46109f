/*
 * Startup screen that prepares local data, asks for runtime permissions and then routes the user
 * to the introduction, login or home page. onCreate queues a message to updatahandler2, which
 * copies the bundled raw databases into the app's databases directory and loads settings,
 * attributes and actions into MyApplication's static fields. It then stores the server addresses
 * and starts the permission check. Once permissions pass, afterPermissionPass runs the version
 * check and starts two services. afterChecking later posts either the introduction runnable or the
 * login runnable, and the login runnable picks a forced or a guest silent login from the settings
 * bean.
 */
package com.cymevo.yd;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.rennonia.base.bean.AttributeBean;
import com.rennonia.base.bean.OaSystemSettingBean;
import com.rennonia.base.bean.SystemActionBean;
import com.rennonia.base.bean.User;
import com.rennonia.base.service.DaemonService;
import com.rennonia.base.service.GrayService;
import com.rennonia.base.service.MyHttpClient;
import com.rennonia.base.service.MyPhoneStateReceived;
import com.rennonia.base.service.SQLite;
import com.rennonia.base.service.VersionUpdate;
import com.pellaDex.biz.LoginBiz;
import com.pellaDex.biz.TargetManager;
import com.pellaDex.control.IntroduceActivity;
import com.pellaDex.interfaces.ICallBack;
import com.pellaDex.utils.AnalyzeAttributeUtils;
import com.pellaDex.utils.IntentUtils;
import com.pellaDex.utils.constant.C;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.pellaDex.utils.ToastUtils;
import com.pellaDex.utils.VersionTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class startActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback{

    /**
     * Set by getSP together with spIntroduce; onActivityResult writes the introduction flag
     * through this editor under the hadIntroduced key.
     */
    private SharedPreferences.Editor edIntroduce;

    private SharedPreferences spIntroduce;

    /**
     * Key built as "introduced" plus the version code, so the introduction flag is kept per
     * version: version code 12 gives "introduced12", and a new version code starts again from
     * false.
     */
    private String hadIntroduced;

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int PERMISSION_CODE = 1;

    private MyApplication MyApp;

    /**
     * reWriteDB restores the last login only when the name it is given equals this one, ignoring
     * case.
     */
    public static String DATABASE_NAME1 = "_1_red_sir.db";

    public static String DATABASE_NAME2 = "_2_red_sir.db";

    public static String DATABASE_NAME_3 = "_3_red_sir.db";

    public static String DATABASE_NAME3 = "admin_yong_dbname.db";

    public static String DATABASE_NAME4 = "_4_red_sir.db";

    public static String DATABASE_NAME_BACKSTAGE_AREAS= "backstage_areas.db";

    /**
     * Assigned in onCreate before updatahandler2 handles its message, because reWriteDB builds
     * every destination file under it.
     */
    public static String DATABASES_DIR;

    private SQLite sqLite;

    private TelephonyManager telephonemanage;

    /**
     * Starts at BLUETOOTH_STATUS_DISCONNECTED (1); the connected value is 0.
     */
    public static int bleConnectionState = startActivity.BLUETOOTH_STATUS_DISCONNECTED;

    public static final int BLUETOOTH_STATUS_CONNECTED    = 0;
    public static final int BLUETOOTH_STATUS_DISCONNECTED = 1;

    private String telephmime;

    private static final String BLACK_WAKE_ACTION = "com.wake.black";

    /**
     * Set in onCreate and returned by getInstance, so it refers to the most recently created
     * instance.
     */
    private static startActivity instance;

    private MyPhoneStateReceived myReceiver;

    /**
     * Each entry is checked in initPermission, and only the ones not yet granted are requested,
     * all in one request.
     */
    private String[] permissionArray = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE};

    /**
     * Action rows read from SQLite in updatahandler2; an action named "CallBlocker" registers the
     * phone state receiver.
     */
    private List<SystemActionBean> actionBeen = null;

    /**
     * While false, reWriteDB copies a database only if its file is missing, so existing data
     * survives restarts; true would overwrite every file on each launch.
     */
    private boolean isIgnoreDBExist = false;

    /**
     * Delay in milliseconds used by afterChecking before either the introduction or the login
     * runnable runs.
     */
    private final int SPLASH_DISPLAY_LENGHT = 1000;

    private final int SPLASH_DISPLAY_SHOW = 5000;

    private RelativeLayout rl_main;


    private MyHttpClient myHttpClient = null;

    private String CompanyId = "" ;

    private String username = "" ;

    private String password = "" ;

    private String ofusername = "" ;

    private String ofpassword = "" ;

    /**
     * Request code handled in onActivityResult, where it clears jumpToWeb and runs the login
     * runnable again.
     */
    private static final int JUMP_TO_HW = 1215;

    private int count = 0;

    private final String TAG = "启动页";

    /**
     * Posts the introduction and login runnables, with or without a delay.
     */
    Handler handler = new Handler();

    /**
     * Handles the single message sent from onCreate on the main thread, so the database copies and
     * SQLite reads finish before any permission request is made.
     */
    Handler updatahandler2 = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LogUtils.logI("23333", System.currentTimeMillis());
            // Copies each bundled database in this order; the first destination name comes from
            // MyApp rather than DATABASE_NAME1.
            reWriteDB(MyApp.Get_DbName1(), R.raw._1_red_sir);
            LogUtils.logI("23333", System.currentTimeMillis());
            reWriteDB(DATABASE_NAME2, R.raw._2_red_sir);
            LogUtils.logI("23333", System.currentTimeMillis());
            reWriteDB(DATABASE_NAME_3, R.raw._3_red_sir);
            LogUtils.logI("23333", System.currentTimeMillis());
            reWriteDB(DATABASE_NAME3, R.raw.admin_yong_dbname);
            LogUtils.logI("23333", System.currentTimeMillis());
            reWriteDB(DATABASE_NAME4, R.raw._4_red_sir);
            LogUtils.logI("23333", System.currentTimeMillis());
            reWriteDB(DATABASE_NAME_BACKSTAGE_AREAS, R.raw.backstage_areas);
            LogUtils.logI("23333", System.currentTimeMillis());
            // Opened only after the copies so it reads the restored files; checkOAUser later
            // reuses this same instance.
            sqLite = new SQLite(getApplicationContext());
            MyApplication.AttributeMap = sqLite.getALLAttribute();
            MyApplication.mOaSystemSettingBean = sqLite.getOaSystemSettingBeanData();
            actionBeen = sqLite.getAction();
            if (actionBeen != null && actionBeen.size() > 0) {
                for (int i = 0; i < actionBeen.size(); i++) {
                    // Only "CallBlocker" does anything; onDestroy unregisters the receiver stored
                    // in myReceiver.
                    switch (actionBeen.get(i).getActionName()) {
                        case "CallBlocker":
                            myReceiver = new MyPhoneStateReceived();
                            IntentFilter myIntentFilter = new IntentFilter();
                            myIntentFilter.addAction("android.intent.action.PHONE_STATE");
                            registerReceiver(myReceiver, myIntentFilter);
                            break;
                        default:
                            break;
                    }
                }
            }
            // getTopBarHeight and the address strings below read mOaSystemSettingBean, so a
            // missing settings row (no bean, or no top bar form in it) opens the developer page
            // here, as runnable does.
            if (MyApplication.mOaSystemSettingBean == null || TextUtils.isEmpty(MyApplication.mOaSystemSettingBean.getTopBarForm())) {
                LogUtils.logE("启动页", "系统表实体空指针");
                toDeveloperMode();
                return;
            }
            getTopBarHeight();
            MyApp.putString("ServiceAddress", "http://" + MyApplication.mOaSystemSettingBean.getServerAddress() + ":" + MyApplication.mOaSystemSettingBean.getDataPort() + "/");
            MyApp.putString("DocumentAddress", "http://" + MyApplication.mOaSystemSettingBean.getServerAddress() + ":" + MyApplication.mOaSystemSettingBean.getDocumentPort() + "/");
            // These keys are reset to empty strings on every launch.
            MyApp.putString("ServerDomain", "");
            MyApp.putString("Title", "");
            MyApp.putString("formName", "");
            MyApp.putString("showType", "");
            MyApp.putString("MenuConds", "");
            // Comes last so that afterPermissionPass and everything after it can rely on the
            // settings bean and addresses being loaded.
            initPermission();
        }
    };

    /**
     * The top bar form is a comma list whose third field is an attribute Id; for "a,b,17" the
     * attribute with Id "17" is parsed. The height is index 1 of getWH when the attribute has a
     * width, otherwise 0.
     */
    private void getTopBarHeight() {

        String defaultTopBarForm = MyApplication.mOaSystemSettingBean.getTopBarForm();
        SQLite sqLite = new SQLite(this);
        String attribute = sqLite.getAttribute("Id", defaultTopBarForm.split(",")[2]);
        AttributeBean attributeBean = AnalyzeAttributeUtils.analyzeAttribute(attribute);
        String width = attributeBean.getWidth();
        int topBarHeight = 0;
        if (!TextUtils.isEmpty(width)) {
            topBarHeight = SetAttributeUtils.getInstance(this).getWH(attributeBean)[1];
        }
        MyApplication.topBarHeight = topBarHeight;
    }

    /**
     * Creates the databases directory if needed. It copies the resource when the file is absent,
     * or always if isIgnoreDBExist is set. Only a first-time copy of the DATABASE_NAME1 file
     * re-inserts the last login.
     */
    private void reWriteDB(String dbName, int dbFile) {

        File dir = new File(DATABASES_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File dest = new File(dir, dbName);
        if (isIgnoreDBExist) {
            readDataBase(dbName, dest, dbFile);
        } else {

            if (!dest.exists()) {
                readDataBase(dbName, dest, dbFile);

                if (TextUtilsOA.equalsIgnoreCase(dbName, DATABASE_NAME1)) {
                    String lastCompanyId = MyApp.getString("LastCompanyId");
                    String lastUser = MyApp.getString("LastUser");
                    String lastPassword = MyApp.getString("LastPassword");
                    String lastUserid = MyApp.getString("LastUserid");
                    // All four saved values must be non-empty; otherwise the freshly copied user
                    // table is left as shipped.
                    if (!TextUtils.isEmpty(lastCompanyId) && !TextUtils.isEmpty(lastUser) && !TextUtils.isEmpty(lastPassword) && !TextUtils.isEmpty(lastUserid)) {
                        SQLite sqlite = new SQLite(this);
                        // The result is only printed.
                        String data = sqlite.getUser("select * from OaUser where state = ?",
                                new String[] {"1"});
                        System.out.println("data========" +  data);
                        // Removing existing state 1 rows first leaves the restored login as the
                        // only state 1 row, which checkOAUser reads and the login paths take as
                        // users.get(0).
                        sqlite.Delete("delete from OaUser  where state=1");
                        sqlite.addSQL("insert into OaUser (CompanyId,user,password,state,userid)values(?,?,?,?,?)",
                                new Object[]{lastCompanyId, lastUser, lastPassword, "1", lastUserid});
                    }
                }
            }
        }
    }

    /**
     * Streams the raw resource into dest. Any exception is printed and swallowed, so a failed copy
     * can leave the file missing or partial while the remaining copies go on.
     */
    private void readDataBase(String dbName, File dest, int dbFile){

        InputStream in;
        try {
            in = getResources().openRawResource(dbFile);
            // available() only sizes the buffer; the raw resource is copied until the end of the
            // stream.
            int size = in.available();
            // A stream reporting 0 available bytes still gets an 8192-byte buffer, so the loop can
            // make progress.
            byte[] buf = new byte[size > 0 ? size : 8192];
            FileOutputStream fos = new FileOutputStream(dest);
            int n;
            while ((n = in.read(buf)) != -1) {
                fos.write(buf, 0, n);
            }
            in.close();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.start);

        VersionTool.getVersionName(this);
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        instance = this;
        // Built from the app's data directory so every database file sits in the app's private
        // databases directory.
        DATABASES_DIR = getApplicationInfo().dataDir + "/databases";
        Message message = new Message();
        Bundle b = new Bundle();
        b.putString("ok", "ok");
        message.setData(b);
        // sendMessage only queues the message; handleMessage runs after onCreate returns, by which
        // time MyApp (assigned next) and DATABASES_DIR are set.
        updatahandler2.sendMessage(message);
        MyApp = (MyApplication) getApplicationContext();
        MyApp.DeleteActivity();
        MyApp.DeleteActivity.add((Activity) startActivity.this);
        getPhoneParameter();

    }

    /**
     * Stores screen width from the display, and height from MyApp.getApplicationSize (index 1)
     * instead of the display height, along with densityDpi, into MyApplication's static fields.
     */
    private void getPhoneParameter() {

        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        DisplayMetrics metric = new DisplayMetrics();
        int densityDPI = getResources().getDisplayMetrics().densityDpi;
        int applicationHeight = MyApp.getApplicationSize(this)[1];

        MyApplication.screenWidth = screenWidth;
        MyApplication.screenHeight = applicationHeight;
        MyApplication.densityDPI = densityDPI;

    }

    /**
     * unregisterReceiver throws when no receiver was registered, for example when there was no
     * CallBlocker action, so the exception is caught and ignored.
     */
    @Override 
    protected void onDestroy() {
        
        super.onDestroy();
        try {
            unregisterReceiver(myReceiver);
        } catch (Exception e) {

        }
        
    }
    
    /**
     * Reached only after permissions pass. It starts the version check, then reads the device id,
     * which needs READ_PHONE_STATE, then starts the background services.
     */
    private void afterPermissionPass() {

        checkUpdate();
        telephonemanage = (TelephonyManager) getWindow().getContext().getSystemService(TELEPHONY_SERVICE);
        telephmime = telephonemanage.getDeviceId();
        System.out.println("IMIE**************===" + telephmime);
        keepAlive();

    }

    /**
     * Starts GrayService and then DaemonService.
     */
    private void keepAlive() {

        Intent grayIntent = new Intent(getApplicationContext(), GrayService.class);
        startService(grayIntent);
        Intent daemonIntent = new Intent(getApplicationContext(), DaemonService.class);
        startService(daemonIntent);
    }

    /**
     * Below API 23 permissions are granted at install time, so the flow continues directly.
     * Otherwise it continues directly only when every listed permission is already granted, and
     * else it waits for onRequestPermissionsResult.
     */
    private void initPermission() {

        if(Build.VERSION.SDK_INT < 23){
            afterPermissionPass();
            return;
        }

        List<String> deniedPerms = new ArrayList<>();

        for (String permissionName : permissionArray) {
            if (checkSelfPermission(permissionName) != PackageManager.PERMISSION_GRANTED) {
                deniedPerms.add(permissionName);
            }
        }

        int denyPermNum = deniedPerms.size();
        if (denyPermNum != 0) {
            requestPermissions(
                    deniedPerms.toArray(new String[denyPermNum]),
                    PERMISSION_CODE);
        } else {
            afterPermissionPass();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_CODE:
                // Only the first result is checked. For requested [CAMERA, CALL_PHONE] with
                // results [GRANTED, DENIED], the flow still proceeds. A denied first permission
                // shows a toast, and the screen stays where it is.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    afterPermissionPass();
                } else {
                    ToastUtils.longShow(this, "抱歉，您必须向本软件授予权限方可正常使用。");
                }
                break;
        }

    }

    /**
     * Returns null until onCreate has run once.
     */
    public static startActivity getInstance() {

        return instance;
    }

    private void checkUpdate() {

        VersionUpdate version = new VersionUpdate(this);
        version.WithDialogThenLogin();
    }

    /**
     * Public entry point that resumes the startup flow. It shows the introduction when the
     * settings say HasIntroducePage is "1" (any case) and this version code has not been marked
     * introduced; otherwise it goes to login. Both paths start after SPLASH_DISPLAY_LENGHT.
     */
    public void afterChecking() {

        getSP();
        boolean introduced = spIntroduce.getBoolean(hadIntroduced, false);
        if (TextUtilsOA.equalsIgnoreCase(MyApplication.mOaSystemSettingBean.getHasIntroducePage(), "1") && !introduced) {
            handler.postDelayed(introduceImgs, SPLASH_DISPLAY_LENGHT);
        } else {
            handler.postDelayed(runnable, SPLASH_DISPLAY_LENGHT);
        }
    }

    private void getSP() {

        spIntroduce = getSharedPreferences("spIntroduceRecord", MODE_PRIVATE);
        edIntroduce = spIntroduce.edit();
        hadIntroduced = "introduced" + VersionTool.getVersionCode(this);
    }

    /**
     * Opens IntroduceActivity for request code 100 unless jumpToWeb is set; onActivityResult
     * continues from there.
     */
    private Runnable introduceImgs = new Runnable() {

        @Override
        public void run() {

            if (!jumpToWeb) {
                Intent intent = new Intent();
                intent.setClass(startActivity.this, IntroduceActivity.class);
                startActivityForResult(intent, 100);
            }
        }
    };
    
    /**
     * Checks in order: jumpToWeb, a missing settings bean, and an empty login type. Each failed
     * check stops the flow, and the last two open the developer page.
     */
    private Runnable runnable = new Runnable() {
        
        @Override
        public void run() {
            
            if (!jumpToWeb) {
                if (MyApplication.mOaSystemSettingBean == null) {
                    LogUtils.logE("启动页", "系统表实体空指针");
                    toDeveloperMode();
                    return;
                }
                List<User> oaUser = checkOAUser();
                String loginType = MyApplication.mOaSystemSettingBean.getLoginType();
                if (TextUtils.isEmpty(loginType)) {
                    LogUtils.logE("启动页", "登录类型空值或空指针");
                    ToastUtils.shortShow(startActivity.this, "登录类型空值或空指针");
                    toDeveloperMode();
                    return;
                }
                // An empty or "0" IsForceLogin runs the guest-capable path; any other value
                // requires a stored user.
                if (TextUtils.isEmpty(MyApplication.mOaSystemSettingBean.getIsForceLogin())
                        || TextUtils.equals(MyApplication.mOaSystemSettingBean.getIsForceLogin(), "0")) {
                    notForceLoginWay(oaUser, MyApplication.mOaSystemSettingBean);
                } else {
                    forceLoginWay(oaUser, MyApplication.mOaSystemSettingBean);
                }
            }
        }
    };

    private void toDeveloperMode() {

        // The developer page, as the title and logo taps open it.
        new TargetManager().judge(this, "goto:0," + C.act.deve_opera, new HashMap<String, Object>(), null);

    }

    /**
     * Uses the first stored state 1 user for a silent login with the forced flag true. No user, or
     * a user missing name, company or password, opens the login page instead. onFail leaves the
     * screen as it is.
     */
    private void forceLoginWay(List<User> users, OaSystemSettingBean mOaSystemSettingBean) {

        if (!users.isEmpty()) {
            User user = users.get(0);
            // An incomplete stored user opens the login page instead of the silent login below.
            if (TextUtils.isEmpty(user.getUser()) || TextUtils.isEmpty(user.getCompanyId()) || TextUtils.isEmpty(user.getPassword())) {
                jumpToLoginPage();
                return;
            }
            new LoginBiz(this).silenceLogin(new ICallBack() {
                @Override
                public void onSuccess(TYPE type) {

                    HashMap<String, Object> mMap = new HashMap<>();

                    String target = null;

                    // The home page string is split on the literal "{^}". "Home,2{^}id=5" gives
                    // target "Home,2" and transferParams "id=5", so formName is "Home" and
                    // showType is "2". Without "{^}" the whole string is the target.
                    String[] homePage = MyApplication.mOaSystemSettingBean.getHomePage().split("\\{\\^\\}");
                    if (homePage.length == 2) {

                        target = homePage[0];
                        String transferParams = homePage[1];
                        mMap.put("transferParams", transferParams);
                    } else {
                        target = homePage[0];
                    }
                    mMap.put("formName", target.split(",")[0]);
                    mMap.put("showType", target.split(",")[1]);
                    mMap.put("isForceLoginPage", "0");

                    IntentUtils.jumpToWhere(startActivity.this, mMap);
                }

                @Override
                public void onFail(TYPE type) {

                }
            }, user, true, mOaSystemSettingBean);
        } else {
            jumpToLoginPage();
        }
    }

    /**
     * Parses the login type the same way as the home page string, but marks the target with
     * isForceLoginPage "1".
     */
    private void jumpToLoginPage() {

        HashMap<String, Object> mMap = new HashMap<>();
        String mTarget = null;
        String mTransferParams;
        String[] loginType = MyApplication.mOaSystemSettingBean.getLoginType().split("\\{\\^\\}");
        if (loginType.length == 2) {

            mTarget = loginType[0];

            mTransferParams = loginType[1];
            mMap.put("transferParams", mTransferParams);
        } else {
            mTarget = loginType[0];
        }
        mMap.put("formName", mTarget.split(",")[0]);
        mMap.put("showType", mTarget.split(",")[1]);
        mMap.put("isForceLoginPage", "1");

        IntentUtils.jumpToWhere(startActivity.this, mMap);
    }

    /**
     * Uses the first stored user, or builds a guest with user id "-1", state "1" and the company
     * from the settings. It then logs in silently with the forced flag false and opens the home
     * page on success.
     */
    private void notForceLoginWay(List<User> users, OaSystemSettingBean mOaSystemSettingBean) {

        User user = new User();
        if (!users.isEmpty()) {
            user = users.get(0);
        } else {
            user.setUserid("-1");
            user.setUser("youke");
            user.setPassword("123");
            user.setCompanyId(mOaSystemSettingBean.getCompanyId());
            user.setState("1");
        }
        new LoginBiz(this).silenceLogin(new ICallBack() {
            @Override
            public void onSuccess(TYPE type) {

                HashMap<String, Object> mMap = new HashMap<>();
                String target = null;

                String[] homePage = MyApplication.mOaSystemSettingBean.getHomePage().split("\\{\\^\\}");
                if (homePage.length == 2) {

                    target = homePage[0];
                    String transferParams = homePage[1];
                    mMap.put("transferParams", transferParams);
                } else {
                    target = homePage[0];
                }
                mMap.put("formName", target.split(",")[0]);
                mMap.put("showType", target.split(",")[1]);
                mMap.put("isForceLoginPage", "0");

                IntentUtils.jumpToWhere(startActivity.this, mMap);
            }

            @Override
            public void onFail(TYPE type) {

            }
        }, user, false, mOaSystemSettingBean);
    }

    /**
     * Returns the rows with state 1, using the sqLite instance opened in updatahandler2.
     */
    private List<User> checkOAUser() {

        List<User> userData = sqLite.getUserData("select * from OaUser where state = ?", new String[]{"1"});
        return userData;
    }

    /**
     * Request 100 comes back from the introduction. Only result 200 marks this version as
     * introduced, so any other result shows the introduction again on the next launch. Both
     * handled cases post the login runnable with no delay.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Sets the root layout's background to white before the login runnable is posted.
                rl_main.setBackgroundColor(getResources().getColor(R.color.white));
                boolean hadIntro;
                if (resultCode == 200) {
                    hadIntro = true;
                } else if (resultCode == 201) {
                    hadIntro = false;
                } else {
                    hadIntro = false;
                }
                edIntroduce.putBoolean(hadIntroduced, hadIntro);
                edIntroduce.commit();
                handler.post(runnable);
                break;
            case JUMP_TO_HW:
                jumpToWeb = false;
                handler.post(runnable);
                break;
            default:
                break;
        }
    }

    /**
     * While true, both runnables return without doing anything; it is cleared when the JUMP_TO_HW
     * result arrives.
     */
    private boolean jumpToWeb = false;

}
