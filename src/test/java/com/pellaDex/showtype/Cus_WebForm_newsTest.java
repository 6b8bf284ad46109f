package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;
import com.pellaDex.commandcenter.CommandCenter;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.rennonia.base.bean.SaveDatafieldsValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Cus_WebForm_newsTest {

	/** The server's rows of a form for the condition, fetched through the app's own download. */
	static List<SaveDatafieldsValue> serverRows(String form, String condition) {
		List<SaveDatafieldsValue> rows = new ArrayList<>();
		new DownloadFromServerThird(AppRun.app(), (DownloadDataIf) (list, flag) -> rows.addAll(list)).downloadStart(form, condition, "rows");
		AppRun.settle(2000);
		return rows;
	}

	@Test
	public void readingTheNewsReportsTheReadAfterTheTimer() throws Exception {
		AppRun run = AppRun.home();
		String user = ((MyApplication) AppRun.app()).getUserID();
		int before = serverRows("News_ScrollMid", "uId='" + user + "'").size();
		run.click("更多");
		run.click("新闻阅读");
		// the page scrolled by 100 pixels, as the scroll view reports it
		View page = CommandCenter.rootViewCop.findViewById(R.id.main_sv);
		Method scrolled = View.class.getDeclaredMethod("onScrollChanged", int.class, int.class, int.class, int.class);
		scrolled.setAccessible(true);
		scrolled.invoke(page, 0, 100, 0, 0);
		AppRun.settle(5000);
		assertEquals(before, serverRows("News_ScrollMid", "uId='" + user + "'").size());
		// the default level "2" reports at the tenth tick of the one-second timer
		AppRun.settle(6000);
		assertEquals(before + 1, serverRows("News_ScrollMid", "uId='" + user + "'").size());
	}
}
