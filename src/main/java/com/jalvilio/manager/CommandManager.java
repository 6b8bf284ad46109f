package com.jalvilio.manager;

import android.content.Context;

import com.cymevo.yd.MyApplication;
import com.pellaDex.utils.LogUtils;
import com.rennonia.base.features.device.BleBizManager_F1;
import com.rennonia.base.features.device.BluetoothLeService_F1;

import java.util.Calendar;

/**
 * Commands of the F1 band, written through the bound BluetoothLeService_F1. A frame is
 * AB 00 &lt;length&gt; FF &lt;command&gt; 80 &lt;data...&gt;, the length counting the bytes after it.
 * The band answers in the same layout (command at index 4, data from index 6): 32 gives heart
 * rate, blood oxygen, systolic and diastolic pressure; 91 gives the battery level at index 7.
 */
public class CommandManager {
	private final String TAG = CommandManager.class.getName();
	private static final byte FIND_BAND = 0x71;
	private static final byte ONE_KEY_MEASURE = 0x32;
	private static final byte BATTERY = (byte) 0x91;
	private static final byte TIME_SYNC = (byte) 0x93;

	private static CommandManager instance;
	private MyApplication myApplication;

	private CommandManager(Context context) {
		myApplication = (MyApplication) context.getApplicationContext();
	}

	public static synchronized CommandManager getInstance(Context context) {
		if (instance == null)
			instance = new CommandManager(context);
		return instance;
	}

	/** The band vibrates. */
	public void findBand() {
		write(FIND_BAND);
	}

	/** 1 starts measuring heart rate, blood oxygen and blood pressure at once, 0 stops. */
	public void oneKeyMeasure(int status) {
		write(ONE_KEY_MEASURE, (byte) status);
	}

	public void getBattery() {
		write(BATTERY);
	}

	/** Sets the band's clock to the phone's: year (2 bytes), month, day, hour, minute, second. */
	public void setTimeSync() {
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		write(TIME_SYNC, (byte) (year >> 8), (byte) year, (byte) (c.get(Calendar.MONTH) + 1),
				(byte) c.get(Calendar.DAY_OF_MONTH), (byte) c.get(Calendar.HOUR_OF_DAY),
				(byte) c.get(Calendar.MINUTE), (byte) c.get(Calendar.SECOND));
	}

	private void write(byte command, byte... data) {
		byte[] frame = new byte[6 + data.length];
		frame[0] = (byte) 0xAB;
		frame[1] = 0;
		frame[2] = (byte) (data.length + 3);
		frame[3] = (byte) 0xFF;
		frame[4] = command;
		frame[5] = (byte) 0x80;
		System.arraycopy(data, 0, frame, 6, data.length);
		BluetoothLeService_F1 service = BleBizManager_F1.mBluetoothLeServiceF1;
		if (service == null || !service.writeRXCharacteristic(frame))
			LogUtils.logIAndSaveRecord(myApplication, TAG, "F1手环未连接,命令未发送: " + Integer.toHexString(command & 0xFF));
	}
}
