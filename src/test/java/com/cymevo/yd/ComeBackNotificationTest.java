package com.cymevo.yd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The "app is running" notification of the classic screens. */
@RunWith(RobolectricTestRunner.class)
public class ComeBackNotificationTest {

	@Test
	public void leavingTheAppShowsTheNotificationThatBringsItBack() throws Exception {
		AppRun run = AppRun.home();
		// the demo index, the app's second launcher entry, opens the classic main menu
		run.stack.clear();
		run.stack.add(Robolectric.buildActivity(IndexActivity.class).setup());
		AppRun.settle(1500);
		((ExpandableListView) run.top().findViewById(R.id.index_list)).expandGroup(0);
		AppRun.settle(300);
		Activity left = run.click("移动办公");
		// the user goes to the phone's home screen
		run.stack.get(run.stack.size() - 1).pause().stop();
		NotificationManager nm = (NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(1);
		assertEquals(AppRun.app().getString(R.string.apprunning), n.extras.getString(Notification.EXTRA_TEXT));
		n.contentIntent.send();
		Activity back = run.follow();
		assertEquals(left.getClass(), back.getClass());
		assertNull(shadowOf(nm).getNotification(1));
	}
}
