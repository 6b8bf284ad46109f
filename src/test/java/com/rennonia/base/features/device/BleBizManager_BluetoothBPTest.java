package com.rennonia.base.features.device;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.cymevo.yd.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import stubs.devices.BleDevices.BpMeter;
import stubs.devices.BleDevices.F1Band;

@RunWith(RobolectricTestRunner.class)
public class BleBizManager_BluetoothBPTest {

	/** With the band connected, 测量血压 switches to the meter, waits for it to connect, measures and posts the result. */
	@Test
	public void switchesToTheMeterAndPostsTheMeasurement() throws Exception {
		DeviceRun d = new DeviceRun();
		BpMeter meter = d.record("搜索血压计", new BpMeter("C0:11:22:33:55:01"));
		meter.systolic = 100 + new Random().nextInt(60);
		meter.pulse = 60 + new Random().nextInt(40);
		d.record("搜索手环", new F1Band("C0:11:22:33:44:04"));
		Activity ops = d.connect();
		d.run.click("测量血压");
		AppRun.settle(15000);
		assertEquals("1", DeviceRun.row("bp").getDeviceConnectStatus());
		assertEquals("您测量结果是：\n收缩压：" + meter.systolic + "mmHg\n舒张压：80mmHg\n心率：" + meter.pulse + "次/分",
				ShadowToast.getTextOfLatestToast());
		String condition = "heartRate='" + meter.pulse + "' and bloodPressure='" + meter.systolic + "/80' and deviceType='1'";
		assertEquals(1, DeviceRun.serverRows(ops, "medicalCheck", condition, "heartRate").size());
	}

	/** A meter that is switched off never connects: after 12 polls the code gives up with its own message. */
	@Test
	public void meterSwitchedOffIsGivenUp() throws Exception {
		DeviceRun d = new DeviceRun();
		d.record("搜索血压计", new BpMeter("C0:11:22:33:55:02")).on = false;
		d.run.click("设备操作");
		d.run.click("测量血压");
		AppRun.settle(16000);
		assertEquals("精准测量仪已12次未连接不再等待了", ShadowToast.getTextOfLatestToast());
		assertEquals("0", DeviceRun.row("bp").getDeviceConnectStatus());
	}
}
