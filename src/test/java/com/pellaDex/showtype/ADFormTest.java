package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymevo.yd.AppRun;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ADFormTest {

	/** Taps the banner's first picture and follows what the app opens. */
	static Activity tapFirstPicture(AppRun run) {
		Banner banner = ChartFormTest.first(run.top().getWindow().getDecorView(), Banner.class);
		picture(banner).performClick();
		return run.follow();
	}

	/** The banners on the page. */
	static int banners(View v) {
		int n = v instanceof Banner ? 1 : 0;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			n += banners(((ViewGroup) v).getChildAt(i));
		}
		return n;
	}

	private static View picture(View v) {
		if (v instanceof ImageView && v.hasOnClickListeners()) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = picture(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void bannersShowTheirRowsAndOpenTheirTargets() {
		AppRun run = AppRun.home();
		run.click("更多");
		// offline: the bundled adImg rows of the form; the first opens the product cards
		Activity page = run.click("广告轮播");
		assertEquals(1, banners(page.getWindow().getDecorView()));
		Activity target = tapFirstPicture(run);
		assertTrue(AppRun.texts(target), AppRun.texts(target).contains("笔记本"));
		run.back();
		run.back();
		// online: the server's adImg rows of the form, with their titles; the first opens the notices
		page = run.click("在线轮播");
		assertTrue(AppRun.texts(page), AppRun.texts(page).contains("在线促销"));
		assertEquals(1, banners(page.getWindow().getDecorView()));
		target = tapFirstPicture(run);
		assertTrue(AppRun.texts(target), AppRun.texts(target).contains("系统升级通知"));
	}
}
