package com.rennonia.base.features.device;

import static org.junit.Assert.assertEquals;

import com.cymevo.yd.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.devices.BleDevices.F1Band;
import stubs.devices.BleDevices.InfusionPump;

@RunWith(RobolectricTestRunner.class)
public class BleBizManager_CareINJTest {

	/** 开始注射 switches from the band to the pump and writes the start command once it is connected. */
	@Test
	public void requestsAnInjection() throws Exception {
		DeviceRun d = new DeviceRun();
		InfusionPump pump = d.record("搜索输注设备", new InfusionPump("C0:11:22:33:66:01"));
		d.record("搜索手环", new F1Band("C0:11:22:33:44:05"));
		d.connect();
		d.run.click("开始注射");
		AppRun.settle(15000);
		assertEquals("1", DeviceRun.row("inj").getDeviceConnectStatus());
		assertEquals(1, pump.injections);
	}
}
