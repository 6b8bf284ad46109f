package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuFormTest {

	/** The badge of the grid cell titled text, or null when it is hidden. */
	private static String badge(Activity page, String text) {
		View cell = (View) AppRun.find(page.getWindow().getDecorView(), text).getParent();
		while (cell.findViewById(R.id.menu_view_items_Tipslayout) == null) {
			cell = (View) cell.getParent();
		}
		View tips = cell.findViewById(R.id.menu_view_items_Tipslayout);
		return tips.getVisibility() == View.VISIBLE
				? ((TextView) cell.findViewById(R.id.menu_view_items_Tipstext)).getText().toString() : null;
	}

	@Test
	public void mainMenuEndsWithConfigurationUpdateAndTaskCellsCountUnreadRows() {
		AppRun run = AppRun.home();
		View cell = AppRun.find(run.top().getWindow().getDecorView(), "配置更新");
		while (!(cell.getParent() instanceof AdapterView)) {
			cell = (View) cell.getParent();
		}
		AdapterView<?> grid = (AdapterView<?>) cell.getParent();
		assertEquals(grid.getCount() - 1, grid.getPositionForView(cell));

		Activity classic = run.click("经典表单");
		// the two bundled tasks rows are not yet marked as notified
		assertEquals("2", badge(classic, "任务列表"));
		assertEquals(null, badge(classic, "通知"));

		// 任务查询 searches the server's tasks by name
		Activity search = run.click("任务查询");
		((EditText) search.findViewById(R.id.search_content_et)).setText("报表");
		run.click("搜索");
		String found = AppRun.texts(search);
		assertTrue(found, found.contains("整理报表") && !found.contains("走访客户"));
	}
}
