package com.rennonia.base.features.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cymevo.yd.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.devices.BleDevices.F1Band;

@RunWith(RobolectricTestRunner.class)
public class BleConnectionManagerTest {

	/** The band found by the search is recorded as the priority device; 连接设备 connects it, and again after it was out of range. */
	@Test
	public void recordsConnectsAndReconnects() throws Exception {
		DeviceRun d = new DeviceRun();
		F1Band band = d.record("搜索手环", new F1Band("C0:11:22:33:44:01"));
		assertEquals("C0:11:22:33:44:01 1 0", DeviceRun.row("f1").getDeviceMac() + " " + DeviceRun.row("f1").getIsPriority()
				+ " " + DeviceRun.row("f1").getDeviceConnectStatus());
		d.connect();
		assertEquals("1", DeviceRun.row("f1").getDeviceConnectStatus());
		assertEquals("蓝牙设备已连接", ShadowToast.getTextOfLatestToast());

		band.off();
		AppRun.settle(500);
		assertEquals("0", DeviceRun.row("f1").getDeviceConnectStatus());
		band.on = true;
		d.run.click("连接设备");
		AppRun.settle(10000);
		assertEquals("1", DeviceRun.row("f1").getDeviceConnectStatus());
		d.run.back();
		assertTrue(AppRun.texts(d.run.click("设备操作")).contains("已连接"));
	}
}
