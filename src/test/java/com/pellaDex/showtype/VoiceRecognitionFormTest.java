package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecognitionFormTest {

	@Test
	public void theSpokenWordsListTheMatchingRecords() {
		AppRun run = AppRun.home();
		run.click("更多");
		Activity page = run.click("语音搜索");
		System.setProperty("yd.speech.text", "海淀店");
		try {
			page.findViewById(R.id.tv2).performClick();
			AppRun.settle(3000);
		} finally {
			System.clearProperty("yd.speech.text");
		}
		assertEquals("海淀店", MyApplication.cacheValue.get("keywords"));
		String found = AppRun.texts(run.follow());
		assertTrue(found, found.startsWith("海淀店 | 名称: | 海淀店 | 地址: | 北京市海淀区中关村大街1号"));
		assertFalse(found, found.contains("朝阳店"));
	}
}
