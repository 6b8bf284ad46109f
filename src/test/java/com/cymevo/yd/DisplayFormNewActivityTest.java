package com.cymevo.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.rennonia.base.service.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DisplayFormNewActivityTest {

	/** Types into the input that follows the field title. */
	static void fill(Activity screen, String title, String value) {
		View label = AppRun.find(screen.getWindow().getDecorView(), title);
		ViewGroup row = (ViewGroup) label.getParent();
		for (int i = row.indexOfChild(label) + 1; i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof EditText) {
				((EditText) row.getChildAt(i)).setText(value);
				return;
			}
		}
		throw new AssertionError("no input after " + title);
	}

	/** The server's rows of the form holding the text (getformdata3.aspx). */
	static String serverRows(String form, String text) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:18080/getformdata3.aspx?formName=" + form + "&indistinctSearch=" + text).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static String dialogTexts() {
		Dialog d = ShadowDialog.getLatestDialog();
		StringBuilder sb = new StringBuilder();
		collect(d.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	/** Taps the one 确定 the dialog shows and sees the dialog close. */
	static void ok(Dialog d) {
		String shown = AppRun.texts(d.getWindow().getDecorView());
		assertEquals(shown, 1, Collections.frequency(Arrays.asList(shown.split("\\s*\\|\\s*")), "确定"));
		AppRun.find(d.getWindow().getDecorView(), "确定").performClick();
		assertFalse(d.isShowing());
	}

	private static void collect(View v, StringBuilder sb) {
		if (v instanceof android.widget.TextView) sb.append(((android.widget.TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Scrolls the form's list of fields to its first row or to its end, where the buttons follow the last field. */
	static void scroll(Activity form, boolean toEnd) {
		ListView fields = (ListView) form.findViewById(R.id.listView);
		fields.setSelection(toEnd ? fields.getCount() - 1 : 0);
		AppRun.settle(300);
	}

	@Test
	public void aNewTaskNeedsItsNameAndReachesTheServer() throws Exception {
		AppRun run = IndexActivityTest.classicMenu();
		Activity form = run.click("新建任务");
		scroll(form, true);
		run.click("确定");
		assertTrue(dialogTexts(), dialogTexts().contains("任务名称不能为空！"));
		ok(ShadowDialog.getLatestDialog());
		String name = "T" + AppRun.unique();
		scroll(form, false);
		fill(form, "任务名称 *", name);
		fill(form, "备注", "new");
		scroll(form, true);
		run.click("确定");
		assertTrue(dialogTexts(), dialogTexts().contains("成功"));
		ok(ShadowDialog.getLatestDialog());
		assertTrue(run.follow() instanceof MainMenuAct);
		assertTrue(serverRows("tasks", name), serverRows("tasks", name).contains(name + "&"));
	}

	@Test
	public void aTasksVideoIsRecordedIntoItsField() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AppRun run = IndexActivityTest.classicMenu();
		Activity form = run.click("新建任务");
		String name = "V" + AppRun.unique();
		fill(form, "任务名称 *", name);
		ListView fields = (ListView) form.findViewById(R.id.listView);
		fields.setSelection(fields.getCount() - 1);
		AppRun.settle(300);
		View label = AppRun.find(form.getWindow().getDecorView(), "现场视频");
		ViewGroup row = (ViewGroup) label.getParent();
		Button video = null;
		for (int i = row.indexOfChild(label) + 1; video == null && i < row.getChildCount(); i++) {
			if (row.getChildAt(i) instanceof Button) video = (Button) row.getChildAt(i);
		}
		video.performClick();
		assertTrue(run.follow() instanceof VideoActivity);
		String path = video.getText().toString();
		assertTrue(path, path.endsWith("/redyd/lzvideo.mp4") && new File(path).exists());
		MainMenuActTest.key(run, KeyEvent.KEYCODE_BACK);
		assertTrue(run.follow() == form);
		run.click("确定");
		assertTrue(serverRows("tasks", name), serverRows("tasks", name).contains(path));
	}

	@Test
	public void anOfflineSavedTaskIsSentLater() throws Exception {
		AppRun run = IndexActivityTest.classicMenu();
		Activity form = run.click("新建任务");
		String name = "O" + AppRun.unique();
		fill(form, "任务名称 *", name);
		scroll(form, true);
		run.click("离线保存");
		SQLite drafts = new SQLite(AppRun.app(), ((MyApplication) AppRun.app()).Get_DbName3());
		Cursor c = drafts.getReadableDatabase().rawQuery("select _taskName from tasks", null);
		assertTrue(c.moveToLast());
		assertEquals(name, c.getString(0));
		c.close();
		assertEquals("", serverRows("tasks", name).split("╚")[0]);
		run.click("新建任务");
		MainMenuActTest.popup(run, "发送离线数据");
		AppRun.settle(3000);
		assertTrue(serverRows("tasks", name), serverRows("tasks", name).contains(name + "&"));
	}
	@Test
	public void anOrderIsEnteredWithItsItemAndReachesTheServerLinked() throws Exception {
		AppRun run = IndexActivityTest.classicMenu();
		Activity master = run.click("新建订货");
		run.click("确定");
		assertTrue(dialogTexts(), dialogTexts().contains("你还没添加商品明细呢！"));
		String no = "D" + AppRun.unique(), goods = "G" + AppRun.unique();
		fill(master, "单号 *", no);
		fill(master, "客户", "李四");
		Activity item = run.click("添加");
		assertTrue(AppRun.texts(item), AppRun.texts(item).startsWith("新建订货 | 商品 * | 数量 | 订货单"));
		fill(item, "商品 *", goods);
		fill(item, "数量", "3");
		master = run.click("添加");
		assertTrue(AppRun.texts(master), AppRun.texts(master).contains(no + " | 客户 | 李四 | 商品 | 数量 | " + goods + " | 3"));
		run.click("确定");
		// the master, then its item
		for (int i = 0; i < 50 && !dialogTexts().contains("提交成功"); i++) AppRun.settle(200);
		assertTrue(dialogTexts(), dialogTexts().contains("提交成功"));
		String order = serverRows("orders", no);
		assertTrue(order, order.contains("&" + no + "&李四"));
		String id = order.substring(0, order.indexOf('&'));
		assertTrue(serverRows("orderItems", goods), serverRows("orderItems", goods).contains("&" + goods + "&3&" + id + "╚"));
		// the sent order and its item are no longer drafts: the next order starts empty
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		run.follow();
		Activity next = run.click("新建订货");
		assertTrue(AppRun.texts(next), !AppRun.texts(next).contains(no) && !AppRun.texts(next).contains(goods));
	}
}
