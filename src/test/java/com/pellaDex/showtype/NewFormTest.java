package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class NewFormTest {

	/** A required field left empty (and a bad ID number) is refused; filled in, the record with its field values and picked picture is stored. */
	@Test
	public void createRecordWithFieldTypes() throws Exception {
		// a device with its storage card in, where the app keeps its pictures
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppRun run = AppRun.home();
		Activity a = run.click("字段示例");
		FormRun.type(a, "年龄", "42");
		FormRun.type(a, "身份证号", "110101199001011234");
		run.click("提交");
		assertTrue(FormRun.dialog(), FormRun.dialog().contains("名称不能为空"));
		assertTrue(FormRun.dialog(), FormRun.dialog().contains("身份证号验证不通过"));

		String name = "示例" + AppRun.unique();
		FormRun.type(a, "名称", name);
		FormRun.type(a, "邮箱", "a@b.cn");
		FormRun.type(a, "口令", "pw1");
		AppRun.find(a.getWindow().getDecorView(), "是").performClick();
		FormRun.input(a, "评分", RatingBar.class).setRating(5);
		FormRun.input(a, "身份证号", EditText.class).setText("11010519491231002X");
		((ViewGroup) AppRun.find(a.getWindow().getDecorView(), "负责人:").getParent()).getChildAt(1).performClick();
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		pick.getListView().performItemClick(null, 1, 1);
		pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppRun.settle(500);
		assertTrue(AppRun.texts(a), AppRun.texts(a).contains("张三"));
		// the scan field opens the scanner, which answers with the code it read
		((ViewGroup) AppRun.find(a.getWindow().getDecorView(), "二维码:").getParent()).getChildAt(1).performClick();
		Activity scanner = run.follow();
		assertTrue(scanner instanceof CaptureActivity);
		// the preview surface outlives a pause (the screen turned off and on): the camera is open again on resume
		View preview = ((ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		((SurfaceHolder.Callback) scanner).surfaceCreated(((SurfaceView) preview).getHolder());
		Field camera = CaptureActivity.class.getDeclaredField("camera");
		camera.setAccessible(true);
		run.stack.get(run.stack.size() - 1).pause().resume();
		assertNotNull(camera.get(scanner));
		scanner.setResult(Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QR-" + name));
		scanner.finish();
		run.follow();
		// the photo field opens the gallery; the picked picture is copied into the app's folder under a local file name
		FormRun.input(a, "照片", ImageView.class).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		File picked = new File(AppRun.app().getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		AppRun.settle(1000);
		run.click("离线保存");
		assertTrue(FormRun.dialog(), FormRun.dialog().contains("保存成功"));
		String db = "admin_yong_dbname.db";
		assertEquals("42", FormRun.stored(db, "select demoAge from fieldDemo where demoName = ?", name));
		assertEquals("a@b.cn", FormRun.stored(db, "select demoEmail from fieldDemo where demoName = ?", name));
		assertEquals("pw1", FormRun.stored(db, "select demoSecret from fieldDemo where demoName = ?", name));
		assertEquals("1", FormRun.stored(db, "select demoVip from fieldDemo where demoName = ?", name));
		assertEquals("5.0", FormRun.stored(db, "select demoScore from fieldDemo where demoName = ?", name));
		assertEquals("2", FormRun.stored(db, "select demoStaff from fieldDemo where demoName = ?", name));
		assertEquals("QR-" + name, FormRun.stored(db, "select demoCode from fieldDemo where demoName = ?", name));
		assertEquals("11010519491231002X", FormRun.stored(db, "select demoIdNum from fieldDemo where demoName = ?", name));
		String photo = FormRun.stored(db, "select demoPhoto from fieldDemo where demoName = ?", name);
		assertTrue(photo, photo.endsWith("$LOCALFILE_IMAGE.jpg") && new File(photo).length() > 0);
	}

	/** A new master record takes detail rows: the detail page keeps each row for submit and returns to the master, whose detail list reloads. */
	@Test
	public void newRecordTakesDetailRows() {
		AppRun run = AppRun.home();
		run.click("新建订单");
		Activity detail = run.click("点击新增数据");
		String goods = "货品" + AppRun.unique();
		FormRun.type(detail, "商品", goods);
		FormRun.type(detail, "数量", "3");
		Activity master = run.click("添加从表数据");
		assertEquals("3", FormRun.stored("_4_red_sir.db", "select qty from purchaseItem where goods = ?", goods));
		// back on the master, its detail list reloads (after a refresh from the server) and shows the added row
		AppRun.await(master, goods);
		assertTrue(AppRun.texts(master), AppRun.texts(master).contains("订单明细") && AppRun.texts(master).contains(goods));
	}
}
