package com.cymevo.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

	/** The app installed and run once, then the demo index started from its own launcher entry. */
	static AppRun index() {
		AppRun run = AppRun.home();
		run.stack.clear();
		run.stack.add(Robolectric.buildActivity(IndexActivity.class).setup());
		AppRun.settle(1500);
		((ExpandableListView) run.top().findViewById(R.id.index_list)).expandGroup(0);
		AppRun.settle(300);
		return run;
	}

	/** Opens the demo from the index and goes to the classic menu level. */
	static AppRun classicMenu() {
		AppRun run = index();
		run.click("移动办公");
		run.click("经典表单");
		return run;
	}

	@Test
	public void aDemoOpensItsMainMenuLoggedInWithItsAccount() {
		AppRun run = index();
		MyApplication app = (MyApplication) AppRun.app();
		Activity menu = run.click("移动办公");
		assertTrue(AppRun.texts(menu), menu instanceof MainMenuAct);
		assertEquals("1", app.getUserID());
		assertEquals("admin", app.getString("OA_mUserName"));
		assertTrue(AppRun.texts(menu), AppRun.texts(menu).startsWith("移动办公"));
		assertTrue(AppRun.texts(menu), AppRun.texts(menu).contains("经典表单"));
	}
}
