package com.pellaDex.showtype;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;
import com.pellaDex.utils.SerializableHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VoiceRecognitionFormTest {

	@Test
	public void theSpokenWordsAreKeptAndTheSearchPageOpened() {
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
		// the goto names a page type no class holds: the intent is as far as the code goes
		Intent next = shadowOf(AppRun.app()).getNextStartedActivity();
		Map<String, Object> data = ((SerializableHashMap) next.getSerializableExtra("data")).getMap();
		assertEquals("DimSelectPage", data.get("formName"));
		assertEquals("Cus_SelectForm", data.get("showType"));
	}
}
