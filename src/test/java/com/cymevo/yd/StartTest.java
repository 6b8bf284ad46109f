package com.cymevo.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.pellaDex.control.BaseActivity;
import com.pellaDex.control.IntroduceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** The app's start: databases, settings, permissions, the version check, the intro and the silent login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static final String[] DATABASES = {"_1_red_sir.db", "_2_red_sir.db", "_3_red_sir.db",
			"admin_yong_dbname.db", "_4_red_sir.db", "backstage_areas.db"};

	private String apkId;

	@Test
	public void startReachesTheHomePage() {
		AppRun run = AppRun.home();
		Activity home = run.top();
		assertTrue(home instanceof BaseActivity);
		assertTrue(AppRun.texts(home), AppRun.texts(home).contains("客户列表"));
		for (String db : DATABASES) {
			assertTrue(db, database(db).exists());
		}
		assertEquals("127.0.0.1", MyApplication.mOaSystemSettingBean.getServerAddress());
		assertFalse(MyApplication.AttributeMap.isEmpty());
		assertTrue(run.allowed.contains(Manifest.permission.READ_PHONE_STATE));
		MyApplication app = (MyApplication) AppRun.app();
		assertEquals("http://127.0.0.1:18080/", app.getString("ServiceAddress"));
		assertEquals("http://127.0.0.1:18081/", app.getString("DocumentAddress"));
		// the guest logged in silently
		assertEquals("-1", app.getUserID());
	}

	@Test
	public void databasesAreCopiedOnceAndTheIntroShowsOncePerVersion() {
		AppRun.home();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(database(DATABASES[0]).getPath(), null, 0);
		ContentValues row = new ContentValues();
		row.put("keyStr", "copiedOnce");
		row.put("valueStr", "1");
		db.insert("OaSystemSetting", null, row);
		db.close();

		AppRun again = AppRun.start();
		Activity top = again.follow();
		assertFalse(top instanceof IntroduceActivity);
		assertTrue(top instanceof BaseActivity);
		db = SQLiteDatabase.openDatabase(database(DATABASES[0]).getPath(), null, 0);
		assertEquals(1, db.rawQuery("select * from OaSystemSetting where keyStr = ?", new String[]{"copiedOnce"}).getCount());
		db.close();
	}

	@Test
	public void storedUserLogsInSilently() {
		MyApplication app = (MyApplication) AppRun.app();
		storeLastUser(app, "admin", "123");
		AppRun.home();
		assertEquals("1", app.getUserID());
		assertEquals("admin", app.getString("UserName"));
	}

	@Test
	public void wrongStoredPasswordFallsBackToTheGuest() {
		MyApplication app = (MyApplication) AppRun.app();
		storeLastUser(app, "admin", "wrong");
		AppRun run = AppRun.home();
		assertTrue(run.top() instanceof BaseActivity);
		assertEquals("-1", app.getUserID());
	}

	@Test
	public void forcedLoginOpensTheLoginPageWithoutAStoredUser() throws Exception {
		settings(Map.of("isForceLogin", "1"));
		Activity top = AppRun.home().top();
		Map<?, ?> data = (Map<?, ?>) ((com.pellaDex.utils.SerializableHashMap) top.getIntent().getSerializableExtra("data")).getMap();
		assertEquals("oaLoginForm", data.get("showType"));
		assertEquals("1", data.get("isForceLoginPage"));
	}

	@Test
	public void forcedLoginGoesOfflineOnlyWhereAllowed() throws Exception {
		MyApplication app = (MyApplication) AppRun.app();
		storeLastUser(app, "admin", "123");
		// the server can't be reached: offline login is allowed, so the home page opens with a notice
		settings(Map.of("isForceLogin", "1", "dataPort", "1"));
		AppRun run = AppRun.home();
		assertTrue(AppRun.texts(run.top()).contains("客户列表"));
		assertEquals("您正处于离线状态，请检查网络。", ShadowToast.getTextOfLatestToast());
		assertEquals("1", app.getUserID());
	}

	@Test
	public void forcedLoginWithoutOfflineLoginOpensTheLoginPage() throws Exception {
		storeLastUser((MyApplication) AppRun.app(), "admin", "123");
		settings(Map.of("isForceLogin", "1", "dataPort", "1", "allowOffLineLogin", "0"));
		Activity top = AppRun.home().top();
		Map<?, ?> data = (Map<?, ?>) ((com.pellaDex.utils.SerializableHashMap) top.getIntent().getSerializableExtra("data")).getMap();
		assertEquals("login", data.get("formName"));
	}

	@Test
	public void missingLoginTypeOpensTheDeveloperPage() throws Exception {
		settings(Map.of("loginType", ""));
		Activity top = AppRun.home().top();
		assertEquals("登录类型空值或空指针", ShadowToast.getTextOfLatestToast());
		Map<?, ?> data = (Map<?, ?>) ((com.pellaDex.utils.SerializableHashMap) top.getIntent().getSerializableExtra("data")).getMap();
		assertEquals("DevelopOperationController", data.get("showType"));
	}

	@Test
	public void optionalUpdateAsksAndGoesOnWhenDeclined() throws Exception {
		offerUpdate("yd_3.apk", "3");
		AppRun run = AppRun.start();
		run.follow();
		Dialog asked = ShadowDialog.getLatestDialog();
		assertTrue(AppRun.texts(run.top()) + "", AppRun.find(asked.getWindow().getDecorView(), "发现新版本,是否更新?") != null);
		String shown = AppRun.texts(asked.getWindow().getDecorView());
		assertTrue(shown, shown.endsWith("是否更新? | 确定 | 取消 |"));
		AppRun.find(asked.getWindow().getDecorView(), "取消").performClick();
		run.follow();
		if (run.top() instanceof IntroduceActivity) {
			run.top().findViewById(R.id.backTV).performClick();
			run.follow();
		}
		assertTrue(run.top() instanceof BaseActivity);
	}

	@Test
	public void anUpdateReplyNamingNoApkGoesOn() throws Exception {
		offerUpdate("notes.txt", "3");
		AppRun run = AppRun.start();
		run.follow();
		if (run.top() instanceof IntroduceActivity) {
			run.top().findViewById(R.id.backTV).performClick();
			run.follow();
		}
		assertTrue(run.top() instanceof BaseActivity);
	}

	@Test
	public void forcedUpdateKeepsTheAppAtItsStart() throws Exception {
		offerUpdate("yd_4.apk", "4");
		AppRun run = AppRun.start();
		// lets the download run without moving the clock: a failed forced update ends the app 3 s later
		for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end && (ShadowDialog.getLatestDialog() == null
				|| AppRun.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载apk文件出错！！") == null); ) {
			shadowOf(Looper.getMainLooper()).idle();
			run.allow(run.top());
			Thread.sleep(50);
		}
		Dialog failed = ShadowDialog.getLatestDialog();
		assertTrue(AppRun.find(failed.getWindow().getDecorView(), "下载apk文件出错！！") != null);
		DisplayFormNewActivityTest.ok(failed);
		// no screen but the permission request was opened
		for (Intent opened; (opened = shadowOf(AppRun.app()).getNextStartedActivity()) != null; ) {
			assertNull(opened.getComponent());
		}
		assertTrue(run.top() instanceof startActivity);
	}

	@After
	public void withdrawUpdate() throws Exception {
		if (apkId != null) {
			post("submitData.aspx", "formName=OaApk&showType=delete&id=" + apkId);
		}
	}

	private void offerUpdate(String file, String verCode) throws Exception {
		post("uploadFile.aspx?fileName=" + file, "not a signed apk");
		String reply = post("submitData.aspx", "formName=OaApk&verCode=" + verCode + "&fileName=" + file + "&id=-1");
		apkId = reply.substring(reply.indexOf('[') + 1, reply.indexOf(']'));
	}

	private static String post(String page, String body) throws Exception {
		stubs.server.ServerProcess.ensureStarted();
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/" + page).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** The login the app restores on a fresh database (what VersionUpdate saves before it wipes them). */
	private static void storeLastUser(MyApplication app, String user, String password) {
		app.putString("LastCompanyId", "1");
		app.putString("LastUser", user);
		app.putString("LastPassword", password);
		app.putString("LastUserid", "1");
	}

	/** Installs the bundled main database with some settings changed, as a device that has it already. */
	private static void settings(Map<String, String> changed) throws Exception {
		File file = database(DATABASES[0]);
		file.getParentFile().mkdirs();
		try (InputStream in = AppRun.app().getResources().openRawResource(R.raw._1_red_sir);
				OutputStream out = new FileOutputStream(file)) {
			in.transferTo(out);
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, 0);
		for (Map.Entry<String, String> e : changed.entrySet()) {
			db.execSQL("update OaSystemSetting set valueStr = ? where keyStr = ?", new Object[]{e.getValue(), e.getKey()});
		}
		// the restored login (if any) is what the copy would have written
		MyApplication app = (MyApplication) AppRun.app();
		if (!app.getString("LastUser").isEmpty()) {
			db.execSQL("insert into OaUser (CompanyId,user,password,state,userid) values (?,?,?,?,?)",
					new Object[]{"1", app.getString("LastUser"), app.getString("LastPassword"), "1", "1"});
		}
		db.close();
	}

	private static File database(String name) {
		return new File(AppRun.app().getApplicationInfo().dataDir + "/databases/" + name);
	}
}
