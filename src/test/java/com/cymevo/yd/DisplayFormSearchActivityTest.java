package com.cymevo.yd;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.rennonia.base.service.SQLite;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DisplayFormSearchActivityTest {

	@Test
	public void theSearchEntryFindsTheServersTasksByName() {
		AppRun run = IndexActivityTest.classicMenu();
		Activity search = run.click("任务查询");
		assertTrue(search instanceof DisplayFormSearchActivity);
		assertTrue(AppRun.texts(search), AppRun.texts(search).contains("查询条件 | 任务名称:"));
		((EditText) search.getWindow().getDecorView().findViewWithTag("taskName")).setText("走访");
		run.click("查询");
		AppRun.settle(1500);
		String found = AppRun.texts(search);
		assertTrue(found, found.contains("走访客户 2024-03-01"));
		assertFalse(found, found.contains("整理报表"));
		Activity detail = run.click("走访客户 2024-03-01");
		assertTrue(detail instanceof DispalyFormContextActivity);
		assertTrue(AppRun.texts(detail), AppRun.texts(detail).contains("带资料"));
	}

	/** Posts 21 tasks named key-1 to key-21 to the server, more than a page of 20. */
	private static void postTasks(String key) throws Exception {
		for (int i = 1; i <= 21; i++) {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080/submitData.aspx").openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(("formName=tasks&taskName=" + key + "-" + i + "&taskDate=2024-04-01").getBytes(StandardCharsets.UTF_8));
			}
			assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).startsWith("success"));
		}
	}

	@Test
	public void aSearchOfFixedConditionsAloneListsItsNextPage() throws Exception {
		AppRun run = IndexActivityTest.classicMenu();
		postTasks("F" + AppRun.unique());
		// the task name no longer a condition, only a fixed one that takes no input: the search runs at once
		SQLiteDatabase db = new SQLite(AppRun.app()).getWritableDatabase();
		db.execSQL("update OaDefineFields set showType = ? where formName = ? and name = ?", new Object[]{"newForm,listForm,listModifyForm", "tasks", "taskName"});
		db.execSQL("insert into OaDefineFields (formName,name,type,title,showType,_IsNull,Index_number) values (?,?,?,?,?,?,?)",
				new Object[]{"tasks", "scope", "notext", "范围", "searchForm", "false", "9"});
		db.close();
		Activity search = run.click("任务查询");
		AppRun.settle(1500);
		ListView list = (ListView) search.findViewById(R.id.listView);
		int firstPage = list.getCount();
		search.findViewById(R.id.more_property).performClick();
		AppRun.settle(1500);
		assertTrue(ShadowToast.getTextOfLatestToast(), list.getCount() > firstPage);
	}

	@Test
	public void aNewTasksParentIsPickedFromTheServersTasksAPageAtATime() throws Exception {
		AppRun run = IndexActivityTest.classicMenu();
		String key = "P" + AppRun.unique();
		postTasks(key);
		Activity form = run.click("新建任务");
		String name = "C" + AppRun.unique();
		DisplayFormNewActivityTest.fill(form, "任务名称 *", name);
		ListView fields = (ListView) form.findViewById(R.id.listView);
		fields.setSelection(fields.getCount() - 1);
		AppRun.settle(300);
		form.findViewById(R.id.items_search_Button).performClick();
		Activity window = run.follow();
		assertTrue(window instanceof DisplayFromSelectWindows);
		Activity condition = run.click("请输入查询条件");
		assertTrue(AppRun.texts(condition), AppRun.texts(condition).contains("查询条件 | 任务名称"));
		((EditText) condition.getWindow().getDecorView().findViewWithTag("taskName")).setText(key + "-");
		run.click("确定");
		// a page of 20 (the form's dataCounts is empty): scrolled to its end, the list offers the next one
		ListView list = (ListView) window.findViewById(R.id.listView);
		list.setSelection(list.getCount() - 1);
		AppRun.settle(300);
		assertTrue(AppRun.texts(window), AppRun.texts(window).contains(key + "-20 2024-04-01 |"));
		assertFalse(AppRun.texts(window), AppRun.texts(window).contains(key + "-21 2024-04-01 |"));
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// the footer takes the tap itself, not as a row of the list
		window.findViewById(R.id.more_property).performClick();
		AppRun.settle(1500);
		list.setSelection(list.getCount() - 1);
		AppRun.settle(300);
		assertTrue(AppRun.texts(window), AppRun.texts(window).contains(key + "-20 2024-04-01 | " + key + "-21 2024-04-01 |"));
		// a new search starts again at the first row
		condition = run.click("请输入查询条件");
		((EditText) condition.getWindow().getDecorView().findViewWithTag("taskName")).setText(key + "-2");
		run.click("确定");
		assertTrue(AppRun.texts(window), AppRun.texts(window).contains(key + "-2 2024-04-01 |"));
		run.click(key + "-21 2024-04-01");
		assertTrue(run.top() == form);
		run.click("确定");
		String row = DisplayFormNewActivityTest.serverRows("tasks", name);
		assertTrue(row, row.contains(name + "&") && row.contains("&" + key + "-21 2024-04-01"));
	}
}
