package com.rennonia.base.features.device;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.cymevo.yd.AppRun;
import com.pellaDex.control.BaiduOfflineMapManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {

	/** 离线地图 opens the offline map manager; a city tapped is downloaded. */
	@Test
	public void downloadsACity() throws Exception {
		String city = "测试市" + AppRun.unique().substring(0, 5);
		MKOfflineMap.addCity(Integer.parseInt(AppRun.unique().substring(0, 6)) + 1000, city, 3 * 1024 * 1024);
		DeviceRun d = new DeviceRun();
		Activity screen = d.run.click("离线地图");
		assertTrue(screen instanceof BaiduOfflineMapManageActivity);
		d.run.click(city + "  3.0M");
		AppRun.settle(3000);
		assertTrue(AppRun.texts(screen), AppRun.texts(screen).contains(city + "  已下载"));
	}
}
