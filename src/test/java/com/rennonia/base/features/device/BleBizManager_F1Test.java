package com.rennonia.base.features.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;
import com.rennonia.base.service.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Random;

import stubs.devices.BleDevices.F1Band;

@RunWith(RobolectricTestRunner.class)
public class BleBizManager_F1Test {

	/** 同步时间 sets the band's clock, 读取电量 stores its battery, shown by the page's battery field. */
	@Test
	public void timeSyncAndBattery() throws Exception {
		DeviceRun d = new DeviceRun();
		F1Band band = d.record("搜索手环", new F1Band("C0:11:22:33:44:02"));
		band.battery = 57;
		d.connect();
		d.run.click("同步时间");
		long set = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(band.clock).getTime();
		assertTrue(band.clock, Math.abs(System.currentTimeMillis() - set) < 60000);
		d.run.click("读取电量");
		assertEquals("57", DeviceRun.row("f1").getDeviceBattery());
	}

	/** 一键测量 posts the band's heart rate, blood oxygen and pressure; with the server down it is saved offline, then sent by 提交离线数据. */
	@Test
	public void measurementPostedOrSavedOfflineThenSent() throws Exception {
		DeviceRun d = new DeviceRun();
		F1Band band = d.record("搜索手环", new F1Band("C0:11:22:33:44:03"));
		Random r = new Random();
		band.heartRate = 130 + r.nextInt(60);
		band.systolic = 140 + r.nextInt(60);
		band.measureMillis = 10000;
		Activity ops = d.connect();
		d.run.click("一键测量");
		AppRun.settle(6000);
		String condition = "heartRate='" + band.heartRate + "' and bloodOxygen='98' and bloodPressure='" + band.systolic + "/80'";
		assertEquals(1, DeviceRun.serverRows(ops, "medicalCheck", condition, "heartRate").size());

		// the server goes down: the next measurement waits in the offline table until the server is back
		MyApplication app = (MyApplication) AppRun.app();
		String address = app.getString("ServiceAddress");
		int port;
		try (ServerSocket probe = new ServerSocket(0)) {
			port = probe.getLocalPort();
		}
		app.putString("ServiceAddress", "http://127.0.0.1:" + port + "/");
		band.heartRate++;
		d.run.click("一键测量");
		AppRun.settle(6000);
		SQLite offline = new SQLite(app, app.Get_DbName_3());
		assertEquals(1, offline.getAutoSubmitOfflineSaveData().size());
		try (ServerSocket back = forward(port)) {
			d.run.click("提交离线数据");
			AppRun.settle(3000);
		}
		app.putString("ServiceAddress", address);
		assertEquals(0, offline.getAutoSubmitOfflineSaveData().size());
		condition = "heartRate='" + band.heartRate + "' and bloodPressure='" + band.systolic + "/80'";
		assertEquals(1, DeviceRun.serverRows(ops, "medicalCheck", condition, "heartRate").size());
	}

	/** The server back at the port: each connection is passed on to the server replacement. */
	static ServerSocket forward(int port) throws IOException {
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread t = new Thread(() -> {
			while (true) {
				try {
					Socket in = server.accept(), out = new Socket(InetAddress.getLoopbackAddress(), 18080);
					pipe(in, out);
					pipe(out, in);
				} catch (IOException e) {
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return server;
	}

	static void pipe(Socket from, Socket to) {
		Thread t = new Thread(() -> {
			try {
				from.getInputStream().transferTo(to.getOutputStream());
				to.shutdownOutput();
			} catch (IOException e) {
				// closed
			}
		});
		t.setDaemon(true);
		t.start();
	}
}
