package com.cymevo.yd;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rennonia.base.bean.LocationBean;
import com.rennonia.base.bean.OaSystemSettingBean;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.service.RennoniaService;
import com.rennonia.base.service.RennoniaService2;
import com.rennonia.base.service.SQLite;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application: settings loaded from the configuration database, the session, the key/value
 * store, the tracked activity stack, the running notification, location values, replacer lookups
 * and the caches the screens share.
 */
public class MyApplication extends Application {

    /* ---------------- shared state (static) ---------------- */

    /** The application, or the legacy main menu once it has started. */
    public static Context context;
    public static OaSystemSettingBean mOaSystemSettingBean;
    /** OaAttribute: id -> androidAttribute, and description -> androidAttribute. */
    public static Map<String, String> AttributeMap = new HashMap<String, String>();
    public static Map<String, String> descriptionMap = new HashMap<String, String>();
    /** Screen width, application area height and density, set by startActivity. */
    public static int screenWidth, screenHeight, densityDPI;
    public static int topBarHeight, tabBarHeight, tabMenuHeight, Cus_Bz_Height, Cus_Bz_SelectHeight, defaultHeight;
    /** 1 on the master page of a master-detail form, 2 on its detail page. */
    public static int MDnewFormDeep;
    public static int selectPosition, positionInAdapter, nowBottomPosition;
    public static boolean drawDone, CLOOSEVIEW, isOnGPSSettingActivity, isHasAttribute, isSetNow, nowInAllTabActivity;
    /** The red packet pops up at most once per process; RedPacketManager clears it. */
    public static boolean is_show_redpacket = true;
    public static String message, mobile, valueInThisView;
    public static TextView titleTV;
    public static Map<String, Integer> idAndView = new HashMap<String, Integer>();
    /** Loaded list data, keyed by formName+showType, for the next page. */
    public static Map<String, ArrayList<SaveDatafieldsValue>> fieldsValueForDisplayMap = new HashMap<String, ArrayList<SaveDatafieldsValue>>();
    /** Field name -> "1" valid / "0" invalid, for fields with their own validation. */
    public static Map<String, Object> specialValidateMap = new HashMap<String, Object>();
    /** Values carried between pages and commands; keys mostly lower case. */
    public static Map<String, String> cacheValue = new HashMap<String, String>();
    public static IWXAPI wxApi;
    /** Objects handed to the WeChat/QQ/Weibo callbacks (key "iCallback"). */
    public static Map<String, Object> WXtempVariable = new HashMap<String, Object>();

    /* ---------------- start ---------------- */

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // After a process restart the screens come back without passing startActivity, so the
        // settings are reloaded here once the databases have been copied.
        if (getDatabasePath(GetNow_DbName()).exists()) {
            SQLite sqLite = new SQLite(this, GetNow_DbName());
            AttributeMap = sqLite.getALLAttribute();
            mOaSystemSettingBean = sqLite.getOaSystemSettingBeanData();
        }
    }

    /* ---------------- key/value store ---------------- */

    private SharedPreferences prefs() {
        return getSharedPreferences("MyApplication", MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    /** Never null: "" when the key is unset. */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    /* ---------------- databases ---------------- */

    /** Main configuration and data database (must equal startActivity.DATABASE_NAME1). */
    public String Get_DbName1() {
        return "_1_red_sir.db";
    }

    /** Alternate main database, filled by a configuration reload. */
    public String Get_DbName2() {
        return "_2_red_sir.db";
    }

    /** Draft (manual offline save) database. */
    public String Get_DbName3() {
        return "admin_yong_dbname.db";
    }

    /** Automatic offline submit queue. */
    public String Get_DbName_3() {
        return "_3_red_sir.db";
    }

    /** Records waiting to be submitted. */
    public String Get_DbName4() {
        return "_4_red_sir.db";
    }

    /** The main database in use: the one a reload switched to, else Get_DbName1(). */
    public String GetNow_DbName() {
        String name = getString(getIndexType() + "Now_DbName");
        return TextUtils.isEmpty(name) ? Get_DbName1() : name;
    }

    public void deleteDateBase(String dbName) {
        deleteDatabase(dbName);
    }

    /* ---------------- session ---------------- */

    private String UserID, UserName, CompanyId;
    private String AreaId = "";
    private String IndexType = "";
    private String RentID;
    private Context LoginPageContext;

    /** null when nobody is logged in. */
    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /** null when unset. */
    public String getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(String companyId) {
        CompanyId = companyId;
    }

    public String getAreaId() {
        return AreaId;
    }

    public void setAreaId(String areaId) {
        AreaId = areaId;
    }

    /** Prefix of the per-demo preference keys; "" for the single configuration. */
    public String getIndexType() {
        return IndexType;
    }

    /** Shop rental id of the Cus_SelectCheckBox field. */
    public String getRentID() {
        return RentID;
    }

    /** The login page that started a third-party login; finished when that login succeeds. */
    public Context getLoginPageContext() {
        return LoginPageContext;
    }

    public void setLoginPageContext(Context loginPageContext) {
        LoginPageContext = loginPageContext;
    }

    /* ---------------- activity stack ---------------- */

    /** Tracked activities, the newest last. */
    public List<Activity> DeleteActivity = new ArrayList<Activity>();

    /** Finishes and forgets every tracked activity. */
    public void DeleteActivity() {
        for (Activity activity : DeleteActivity) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        DeleteActivity.clear();
    }

    /* ---------------- services ---------------- */

    public void OpenService() {
        startService(new Intent(this, RennoniaService.class));
        startService(new Intent(this, RennoniaService2.class));
    }

    public void ColseSerivce() {
        stopService(new Intent(this, RennoniaService.class));
        stopService(new Intent(this, RennoniaService2.class));
    }

    /* ---------------- running notification, closing ---------------- */

    private static final int RUNNING_NOTIFICATION_ID = 1;
    private boolean notificationShown;
    private boolean ColseProject;

    /** Shows the "running" notification; tapping it opens target (ComeBackNotification). */
    public void showNotification(String title, String ticker, String text, Class<?> target) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelId = "running";
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(this, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(RUNNING_NOTIFICATION_ID, new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.icon8).setTicker(ticker).setContentTitle(title)
                .setContentText(text).setContentIntent(pendingIntent).setOngoing(true).build());
        notificationShown = true;
    }

    /** Whether the running notification is shown. */
    public boolean getNnotification() {
        return notificationShown;
    }

    /** Called from the notification: removes it and brings the app back to its last screen. */
    public void ReSetUser() {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(RUNNING_NOTIFICATION_ID);
        notificationShown = false;
        Intent intent = DeleteActivity.isEmpty()
                ? getPackageManager().getLaunchIntentForPackage(getPackageName())
                : new Intent(this, DeleteActivity.get(DeleteActivity.size() - 1).getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    /** When set, the next onStop of a legacy screen clears it instead of posting the notification. */
    public boolean IsColseProject() {
        return ColseProject;
    }

    public void SetColseProject(boolean colseProject) {
        ColseProject = colseProject;
    }

    /** Two-button exit dialog: OK goes to the home screen and ends the process. */
    public void MyCloseProjectDialog(final Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.myview_alertdialog_twobutton, null);
        final Dialog mDialog = new Dialog(context, R.style.dialog);
        mDialog.setContentView(mView);
        mDialog.show();
        ((Button) mView.findViewById(R.id.okbut)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                context.startActivity(home);
                System.exit(0);
            }
        });
        ((Button) mView.findViewById(R.id.cancelbut)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
    }

    /* ---------------- screen ---------------- */

    /** {width, height without the status bar}. */
    public int[] getApplicationSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        return new int[]{dm.widthPixels, dm.heightPixels - statusBar};
    }

    /** {width, height} of the display. */
    public int[] getScreenSize() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /* ---------------- location ---------------- */

    /** Last fix per provider: 百度 (Baidu), 高德 (AMap), 谷歌 (Google). */
    public Map<String, LocationBean> mlocationMap = new HashMap<String, LocationBean>();
    private String Address = "", Latitude = "", Longitude = "", LocationType = "";
    private String MapFormCenterLatitude = "", MapFormCenterLongitude = "";

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    /** "b13" Baidu, "a310" AMap, "g" system location. */
    public String getLocationType() {
        return LocationType;
    }

    public void setLocationType(String locationType) {
        LocationType = locationType;
    }

    /** Centre chosen on a map form; sent instead of the last fix while set. */
    public String getMapFormCenterLatitude() {
        return MapFormCenterLatitude;
    }

    public void setMapFormCenterLatitude(String latitude) {
        MapFormCenterLatitude = latitude;
    }

    public String getMapFormCenterLongitude() {
        return MapFormCenterLongitude;
    }

    public void setMapFormCenterLongitude(String longitude) {
        MapFormCenterLongitude = longitude;
    }

    /** The last fix, sent with downloads and submits. */
    public String getUploadLatitudeLOC() {
        return Latitude;
    }

    public String getUploadLongitudeLOC() {
        return Longitude;
    }

    /* ---------------- replacers and data sources (OaReplacer) ----------------
     * A row maps the code BeforeVolue to the text AfterVolue in the list "name". ClassName names
     * the parent list of a linked list and ClassNum the parent code a row belongs to. Rows loaded
     * with a record also carry its Id and FormName. */

    /** dir 1: code -> text, otherwise text -> code; a value the list lacks comes back as is. */
    public String getdataReplacer(Context context, String replacer, String value, int dir) {
        String result = dir == 1
                ? new SQLite(context).getdataReplacer("select * from OaReplacer where name = ? and BeforeVolue = ?", new String[]{replacer, value}, "AfterVolue")
                : new SQLite(context).getdataReplacer("select * from OaReplacer where name = ? and AfterVolue = ?", new String[]{replacer, value}, "BeforeVolue");
        return TextUtils.isEmpty(result) ? value : result;
    }

    /** The texts of a list. */
    public List<String> GetdataSource(Context context, String dataSource) {
        return new SQLite(context).getdataSource("select * from OaReplacer where name = ?", new String[]{dataSource}, "AfterVolue");
    }

    /** The texts of a linked list under the parent code. */
    public List<String> GetdataSource(Context context, String dataSource, String classNum) {
        return new SQLite(context).getdataSource("select * from OaReplacer where name = ? and ClassNum = ?", new String[]{dataSource, classNum}, "AfterVolue");
    }

    /** The texts of a record's linked list under the parent code. */
    public List<String> GetdataSource(Context context, String name, String classNum, String id, String formName) {
        return new SQLite(context).getdataSource("select * from OaReplacer where name = ? and ClassNum = ? and Id = ? and FormName = ?",
                new String[]{name, classNum, id, formName}, "AfterVolue");
    }

    /** The texts of a list, for a search spinner. */
    public List<String> getReplaceList(Context context, String replacer) {
        return GetdataSource(context, replacer);
    }

    /** The parent list of a list, "" when it is not linked. */
    public String ReplacerClass(Context context, String dataSource) {
        return new SQLite(context).GetClassName("select * from OaReplacer where name = ?", new String[]{dataSource}, "ClassName");
    }

    public String ReplacerClass(Context context, String name, String formName) {
        return new SQLite(context).GetClassName("select * from OaReplacer where name = ? and FormName = ?", new String[]{name, formName}, "ClassName");
    }

    public String ReplacerClass(Context context, String name, String id, String formName) {
        return new SQLite(context).GetClassName("select * from OaReplacer where name = ? and Id = ? and FormName = ?",
                new String[]{name, id, formName}, "ClassName");
    }

    /** The texts of a form's own list. */
    public List<String> GetReplacement(Context context, String name, String formName) {
        return new SQLite(context).getdataSource("select * from OaReplacer where name = ? and FormName = ?", new String[]{name, formName}, "AfterVolue");
    }

    /** The texts of a record's own list. */
    public List<String> GetReplacement(Context context, String name, String id, String formName) {
        return new SQLite(context).getdataSource("select * from OaReplacer where name = ? and Id = ? and FormName = ?",
                new String[]{name, id, formName}, "AfterVolue");
    }

    /** The non-empty values of column ("Id" or "FormName") in the rows of a list. */
    public List<String> GetReplacement2(Context context, String name, String column) {
        return new SQLite(context).getdataSource("select * from OaReplacer where name = ?", new String[]{name}, column);
    }

    /** The title of a form (the first one of a comma-separated list). */
    public String QueryTheTitle(Context context, String formName) {
        return new SQLite(context).getdataReplacer("select * from OaDefineForm where formName = ?",
                new String[]{formName.split(",")[0]}, "title");
    }

    /* ---------------- read marks and logs ---------------- */

    /**
     * With an empty category: check false marks the record key read, check true answers whether
     * it was read. Otherwise appends content, timed, to the log file named category.
     */
    public boolean SaveRecord(String content, boolean check, String category) {
        if (TextUtils.isEmpty(category)) {
            SharedPreferences read = getSharedPreferences("SaveRecord", MODE_PRIVATE);
            if (check) {
                return read.getBoolean(content, false);
            }
            read.edit().putBoolean(content, true).apply();
            return true;
        }
        File dir = new File(getFilesDir(), "record");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, category + ".txt"), true)) {
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + content + "\n");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /* ---------------- legacy form caches ---------------- */

    /** Buttons that receive a scan or recording result, keyed by submit number. */
    private Map<String, Button> ButtonMap = new HashMap<String, Button>();

    public void SetButton(String subnum, Button button) {
        ButtonMap.put(subnum, button);
    }

    public Button GetButton(String subnum) {
        return ButtonMap.get(subnum);
    }

    public void ReSetButton() {
        ButtonMap.clear();
    }

    /** Photos taken for the form being edited. */
    private List<Bitmap> Camer_Image = new ArrayList<Bitmap>();
    /** Photos of offline-saved records, and of the record being saved, by field. */
    public List<Map<String, List<Bitmap>>> offline_Camer_Image_List = new ArrayList<Map<String, List<Bitmap>>>();
    public Map<String, List<Bitmap>> Camer_Image_Map = new HashMap<String, List<Bitmap>>();

    public List<Bitmap> GetCamer_Iamge() {
        return Camer_Image;
    }

    public void SetCamer_Iamge(Bitmap bitmap) {
        Camer_Image.add(bitmap);
    }

    public void ReStarCamer_Iamge() {
        Camer_Image = new ArrayList<Bitmap>();
    }

    /** Menu icons by name. */
    private Map<String, Bitmap> MenuIcon = new HashMap<String, Bitmap>();

    public Bitmap GetMenuIcon(String name) {
        return MenuIcon.get(name);
    }

    public void SetMenuIcon(String name, Bitmap bitmap) {
        MenuIcon.put(name, bitmap);
    }

    public boolean HasMenuIcon() {
        return !MenuIcon.isEmpty();
    }

    /** Drops the menu icons, e.g. after the configuration changed. */
    public void DeleteMenuIcon() {
        MenuIcon.clear();
    }

    /** Downloaded images by URL. */
    private Map<String, Bitmap> DownLoadViewImage = new HashMap<String, Bitmap>();

    public Bitmap GetDownLoadViewImage(String url) {
        return DownLoadViewImage.get(url);
    }

    public void SetDownLoadViewImage(String url, Bitmap bitmap) {
        DownLoadViewImage.put(url, bitmap);
    }

    /* ---------------- assets ---------------- */

    /** The asset decoded, null when it is missing. */
    public Bitmap getAssetsBitmap(String name) {
        try (InputStream in = getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** The asset as UTF-8 text, null when it is missing. */
    public String getAssetsString(String name) {
        try (InputStream in = getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
