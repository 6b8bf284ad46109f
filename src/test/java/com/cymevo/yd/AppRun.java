package com.cymevo.yd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pellaDex.control.IntroduceActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Runs the app as a device would: the server replacement in its own process, the launcher, then
 * each screen the app itself starts, with the main looper and the app's threads let run in turn.
 */
public class AppRun {

	/** Prints each screen reached (set by the start command). */
	public static boolean print = Boolean.getBoolean("yd.print");

	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The permissions the user allowed when a screen asked. */
	public final List<String> allowed = new ArrayList<>();

	/** Starts the server replacement and opens the launcher. */
	public static AppRun start() {
		stubs.server.ServerProcess.ensureStarted();
		AppRun run = new AppRun();
		run.open(new Intent(app(), startActivity.class));
		return run;
	}

	/** Starts the app and goes through the first-run intro (swipes to its last page, taps back) to the home page. */
	public static AppRun home() {
		AppRun run = start();
		Activity top = run.follow();
		if (top instanceof IntroduceActivity) {
			ViewPager pages = (ViewPager) top.findViewById(R.id.imageVP);
			pages.setCurrentItem(pages.getAdapter().getCount() - 1, true);
			settle(500);
			top.findViewById(R.id.backTV).performClick();
			run.follow();
		}
		return run;
	}

	/** Taps the first shown view whose text is the given one and follows what the app opens. */
	public Activity click(String text) {
		return click(top().getWindow().getDecorView(), text);
	}

	/** Taps the first shown view in root whose text is the given one and follows what the app opens. */
	public Activity click(View root, String text) {
		View v = find(root, text);
		if (v == null) {
			throw new AssertionError("no \"" + text + "\" on " + top().getClass().getSimpleName() + ": " + texts(root));
		}
		// a row or cell takes the tap where its text does not
		while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		} else {
			v.performClick();
		}
		return follow();
	}

	/** The first shown view whose text is the given one, or null. */
	public static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = find(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Eight random digits (no leading zero) for a value new to the server, the same length on every machine. */
	public static String unique() {
		return String.valueOf(ThreadLocalRandom.current().nextInt(10_000_000, 100_000_000));
	}

	/** Lets the main looper (its clock too) and the app's own threads run until nothing changes. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Waits (up to 30 s) until the screen shows the text: a page that loads from the server shows it late on a slow machine. */
	public static void await(Activity activity, String text) {
		for (long end = System.currentTimeMillis() + 30000; !texts(activity).contains(text) && System.currentTimeMillis() < end; ) {
			settle(500);
		}
	}

	/** Follows the screens the app starts until it waits for the user; returns the top one. */
	public Activity follow() {
		for (int i = 0; i < 40; i++) {
			settle(1500);
			Activity top = top();
			if (top != null && top.isFinishing()) {
				finishTop();
				continue;
			}
			if (top != null && allow(top)) {
				continue;
			}
			Intent next = shadowOf(app()).getNextStartedActivity();
			if (next == null) {
				break;
			}
			if (next.getComponent() != null) {
				show(top);
				open(next);
			}
		}
		show(top());
		return top();
	}

	/** Answers a screen's permission request as a person tapping "allow" would. */
	public boolean allow(Activity top) {
		ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
		if (asked == null || asked == answered) {
			return false;
		}
		answered = asked;
		int[] grants = new int[asked.requestedPermissions.length];
		shadowOf(app()).grantPermissions(asked.requestedPermissions);
		for (String permission : asked.requestedPermissions) {
			allowed.add(permission);
		}
		top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, grants);
		return true;
	}

	private ShadowActivity.PermissionsRequest answered;

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
			stack.add(c);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private final List<Activity> shown = new ArrayList<>();

	/** Prints a screen once, when it has settled (for the start command). */
	private void show(Activity activity) {
		if (print && activity != null && !shown.contains(activity)) {
			shown.add(activity);
			System.out.println("[screen] " + activity.getClass().getSimpleName() + ": " + texts(activity));
		}
	}

	/** Takes a finished screen off the stack and hands its result to the one below. */
	private void finishTop() {
		ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
		Activity below = top();
		if (below != null) {
			shadowOf(below).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(),
					shadowOf(done.get()).getResultIntent());
		}
		done.pause().stop().destroy();
	}

	/** Presses back on the top screen and follows what comes next. */
	public Activity back() {
		top().onBackPressed();
		return follow();
	}

	/** The texts a person sees on the screen, in order. */
	public static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts a person sees in the view (a list, a dialog's window), in order. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString().trim();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.toString().trim().length() > 0) {
				sb.append(t.toString().trim()).append(" | ");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
