package com.pellaDex.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;
import com.rennonia.base.service.MyHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicReference;

/** The submit: target from the form pages: queued in DB4, posted by SubmitBiz/SubmitData, answered by the server. */
@RunWith(RobolectricTestRunner.class)
public class SubmitBizTest {

	/** Types the text into the input beside the field titled title. */
	public static void fill(Activity a, String title, String text) {
		for (View v = AppRun.find(a.getWindow().getDecorView(), title + ":"); v != null; v = (View) v.getParent()) {
			EditText e = firstEdit(v);
			if (e != null) {
				e.setText(text);
				return;
			}
		}
		throw new AssertionError("no field " + title);
	}

	static EditText firstEdit(View v) {
		if (v instanceof EditText) return (EditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
			if (e != null) return e;
		}
		return null;
	}

	/** The text of the app's result dialog shown last, once it shows, and taps its button. */
	public static String answerDialog() {
		Dialog d = null;
		// a loading dialog or a push may come after it, and a slow machine may show it late
		for (long end = System.currentTimeMillis() + 30000; d == null && System.currentTimeMillis() < end; ) {
			for (Dialog shown : ShadowDialog.getShownDialogs()) {
				if (shown.isShowing() && shown.findViewById(com.cymevo.yd.R.id.message) != null
						&& AppRun.find(shown.getWindow().getDecorView(), "确定") != null) d = shown;
			}
			if (d == null) AppRun.settle(200);
		}
		assertTrue("no dialog", d != null);
		View root = d.getWindow().getDecorView();
		String text = ((android.widget.TextView) root.findViewById(com.cymevo.yd.R.id.message)).getText().toString();
		AppRun.find(root, "确定").performClick();
		AppRun.settle(1500);
		return text;
	}

	/** The server's rows of form matching condition, asked through the app's own client (getformdata3.aspx). */
	public static String serverRows(String form, String condition) throws Exception {
		MyApplication app = (MyApplication) AppRun.app();
		AtomicReference<String> reply = new AtomicReference<>();
		MyHttpClient client = new MyHttpClient(app);
		client.setOnGetStringListener(new MyHttpClient.GetStringListener() {
			public void OnComeBack(int id, String data) { reply.set(data); }
			public void OnComeBackError(int id, String data) { reply.set("error " + data); }
		});
		client.Set(app.getString("ServiceAddress") + "getformdata3.aspx?formName=" + form + "&condition="
				+ URLEncoder.encode(condition, "UTF-8"), 0);
		client.MyHttpGetString(30);
		for (int i = 0; i < 50 && reply.get() == null; i++) AppRun.settle(200);
		return reply.get();
	}

	/** Waits until the server has a row of form matching condition: a detail row goes out from the app's own thread while the master's result shows. */
	public static void awaitServerRow(String form, String condition, String text) throws Exception {
		for (long end = System.currentTimeMillis() + 60000; !serverRows(form, condition).contains(text) && System.currentTimeMillis() < end; ) {
			AppRun.settle(500);
		}
	}

	/** Customer rows of that name waiting in Get_DbName4. */
	public static int queued(String name) {
		MyApplication app = (MyApplication) AppRun.app();
		android.database.Cursor c = new com.rennonia.base.service.SQLite(app, app.Get_DbName4()).getReadableDatabase()
				.rawQuery("select count(*) from customer where name = ?", new String[]{name});
		c.moveToFirst();
		return c.getInt(0);
	}

	@Test
	public void newRecordIsSentAndTheServerListsIt() throws Exception {
		AppRun run = AppRun.home();
		Activity a = run.click("新增客户");
		String name = "客" + AppRun.unique(), phone = "139" + AppRun.unique();
		fill(a, "姓名", name);
		fill(a, "电话", phone);
		run.click("提交");
		assertEquals("提交成功", answerDialog());
		run.follow();
		String rows = serverRows("customer", "name='" + name + "'");
		assertTrue(rows, rows.contains(name + "&" + phone));

		// the same phone again: the server refuses, the page keeps what was typed
		a = run.click("新增客户");
		fill(a, "姓名", name + "b");
		fill(a, "电话", phone);
		run.click("提交");
		assertEquals("记录重复，提交失败", answerDialog());
		assertTrue(AppRun.texts(run.top()).contains(name + "b"));
		// the refused record stays in the wait queue (DB4), the accepted one left it
		assertEquals(1, queued(name + "b"));
		assertEquals(0, queued(name));
	}

	@Test
	public void modifiedRecordIsSentUnderItsId() throws Exception {
		AppRun run = AppRun.home();
		run.click("客户维护");
		Activity a = run.click("王五");
		String remark = "改" + AppRun.unique();
		fill(a, "备注", remark);
		run.click("提交");
		assertEquals("修改成功", answerDialog());
		String rows = serverRows("customer", "remark='" + remark + "'");
		assertTrue(rows, rows.startsWith("3&王五&"));
		// the device's copy follows the server: 王五 opened again shows the new remark
		run.follow();
		run.back();
		run.click("客户维护");
		a = run.click("王五");
		assertTrue(AppRun.texts(a), AppRun.texts(a).contains(remark));
	}

	/** 新建订单: the order with a detail row and a picture from the gallery; the server keeps all three, linked. */
	@Test
	public void newOrderWithDetailRowsAndPictureIsSent() throws Exception {
		// the phone's storage card with the app's folder, where the picked picture waits until it is sent
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "redyd").mkdirs();
		AppRun run = AppRun.home();
		run.click("新建订单");
		Activity detail = run.click("点击新增数据");
		String goods = "货" + AppRun.unique(), title = "单" + AppRun.unique();
		fill(detail, "商品", goods);
		fill(detail, "数量", "3");
		Activity master = run.click("添加从表数据");
		AppRun.await(master, goods);
		fill(master, "订单名称", title);
		// 照片: the gallery answers with a picture
		View photo = AppRun.find(master.getWindow().getDecorView(), "照片:");
		for (ViewGroup g = (ViewGroup) photo.getParent(); !(photo instanceof ImageView); g = (ViewGroup) g.getParent()) {
			for (int i = 0; i < g.getChildCount(); i++) {
				if (g.getChildAt(i) instanceof ImageView) photo = g.getChildAt(i);
			}
		}
		photo.performClick();
		Intent pick = shadowOf(master).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File jpg = new File(AppRun.app().getCacheDir(), "pick.jpg");
		try (FileOutputStream out = new FileOutputStream(jpg)) {
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(master).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
		AppRun.settle(1000);
		run.click("提交");
		awaitServerRow("purchaseItem", "goods='" + goods + "'", goods);
		assertEquals("提交成功", answerDialog());
		run.follow();
		// the master with its fields and the uploaded picture's stored name, the detail row under the master's new id
		String[] order = serverRows("purchase", "title='" + title + "'").split("╚")[0].split("&");
		assertEquals(title, order[1]);
		String picture = order[order.length - 1];
		assertTrue(picture, picture.endsWith(".jpg") && !picture.contains("LOCALFILE"));
		assertEquals(goods + "&3&&" + order[0] + "╚id,goods,qty,price,purchaseId", serverRows("purchaseItem", "goods='" + goods + "'").trim().split("&", 2)[1]);
		HttpURLConnection c = (HttpURLConnection) new URL(((MyApplication) AppRun.app()).getString("DocumentAddress") + "document/" + picture).openConnection();
		assertEquals(200, c.getResponseCode());
		assertTrue(c.getInputStream().readAllBytes().length > 0);
		// the device's copy follows the server: the offline order list shows the order
		String list = AppRun.texts(run.click("订单列表"));
		assertTrue(list, list.contains(title));
	}
}
