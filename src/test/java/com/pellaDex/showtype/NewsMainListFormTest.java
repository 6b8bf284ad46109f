package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.cymevo.yd.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsMainListFormTest {

	@Test
	public void listsTheNewsAndOpensTheTappedOneFromTheDocumentServer() {
		AppRun run = AppRun.home();
		run.click("更多");
		Activity page = run.click("新闻");
		assertTrue(AppRun.texts(page), AppRun.texts(page).contains("公司年会圆满举行") && AppRun.texts(page).contains("新产品发布"));
		Activity detail = run.click("新产品发布");
		WebView web = ChartFormTest.first(detail.getWindow().getDecorView(), WebView.class);
		assertEquals("http://127.0.0.1:18081/news/getNews?id=2", shadowOf(web).getLastLoadedUrl());
	}
}
