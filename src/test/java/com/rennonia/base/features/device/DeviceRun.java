package com.rennonia.base.features.device;

import android.app.Activity;

import com.cymevo.yd.AppRun;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.startActivity;
import com.jalvilio.manager.CommandManager;
import com.pellaDex.control.BleDeviceSearchActivity;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.asynchttp.DownloadFromServerThird;
import com.rennonia.base.bean.BleDevice;
import com.rennonia.base.service.SQLite;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import stubs.devices.BleDevices;

/** The app at its device menu (更多 > 设备) with the device stand-ins installed; the device managers' statics as at a fresh start. */
class DeviceRun {
	final AppRun run;

	DeviceRun() throws Exception {
		for (Class<?> c : new Class<?>[]{BleBizManager.class, BleBizManager_F1.class, BleBizManager_Universal.class,
				BleBizManager_BluetoothBP.class, BleBizManager_CareINJ.class, BleConnectionManager.class,
				OfflineDataManager.class, RedPacketManager.class, CommandManager.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					f.setAccessible(true);
					f.set(null, f.getType() == int.class ? (Object) 0 : f.getType() == boolean.class ? (Object) false : null);
				}
			}
		}
		startActivity.bleConnectionState = startActivity.BLUETOOTH_STATUS_DISCONNECTED;
		BleDeviceSearchActivity.tempMac = BleDeviceSearchActivity.tempBleDeviceName = BleDeviceSearchActivity.tempUUID = "";
		MyApplication.is_show_redpacket = true;
		MyApplication.isOnGPSSettingActivity = false;
		run = AppRun.home();
		BleDevices.install(AppRun.app(), BleService.class, BluetoothLeService_F1.class);
		run.click("更多");
		run.click("设备");
	}

	/** Records the device in range through the search screen the menu entry opens. */
	<D extends BleDevices.Device> D record(String entry, D device) throws Exception {
		BleDevices.advertise(AppRun.app(), device);
		run.click(entry);
		run.click(device.name + "\n" + device.mac);
		return device;
	}

	/** The device operations page; taps 连接设备 and waits out the reconnect sequence (about 8 s). */
	Activity connect() {
		run.click("设备操作");
		run.click("连接设备");
		AppRun.settle(10000);
		return run.top();
	}

	static BleDevice row(String model) {
		for (BleDevice d : new SQLite(AppRun.app()).getBleDeviceData())
			if (d.getDeviceModel().equals(model)) return d;
		return null;
	}

	/** The server's rows of a form matching an SQL condition, asked by the app's own getformdata3 client. */
	static List<String> serverRows(Activity a, String form, String condition, String field) {
		final List<String> values = new ArrayList<>();
		new DownloadFromServerThird(a, (DownloadDataIf) (rows, flag) -> {
			for (com.rennonia.base.bean.SaveDatafieldsValue r : rows) values.add(r.GetFieldValue(field));
		}).downloadStart(form, condition, "t");
		AppRun.settle(3000);
		return values;
	}
}
