package com.rennonia.base.features.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

/**
 * Bound service for the F1 band, which talks over a UART service: CommandManager's frames are
 * written to its RX characteristic, and every frame the band notifies on TX goes out as the
 * app-local broadcast ACTION_DATA_AVAILABLE with the bytes in "keyData" (BleBizManager_F1 reads
 * them).
 */
public class BluetoothLeService_F1 extends BleService {
	private final String TAG = BluetoothLeService_F1.class.getName();

	public final static String ACTION_DATA_AVAILABLE = "co.megachps.chignonmonitor.ACTION_DATA_AVAILABLE";
	public static final UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
	public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	public class LocalBinder extends Binder {
		public BluetoothLeService_F1 getService() {
			return BluetoothLeService_F1.this;
		}
	}

	private final IBinder mF1Binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mF1Binder;
	}

	public boolean initialize() {
		return init();
	}

	/**
	 * Turns on the band's TX notifications.
	 */
	@Override
	protected void ServicesDiscovered(BluetoothGatt gatt) {
		BluetoothGattService service = gatt.getService(RX_SERVICE_UUID);
		BluetoothGattCharacteristic tx = service == null ? null : service.getCharacteristic(TX_CHAR_UUID);
		if (tx == null) {
			Log.w(TAG, "no UART service on the band");
			return;
		}
		try {
			gatt.setCharacteristicNotification(tx, true);
			BluetoothGattDescriptor descriptor = tx.getDescriptor(CCCD);
			if (descriptor != null) {
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(descriptor);
			}
		} catch (SecurityException e) {
			Log.w(TAG, e.toString());
		}
	}

	@Override
	protected void CharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
		if (TX_CHAR_UUID.equals(characteristic.getUuid()))
			broadcast(new Intent(ACTION_DATA_AVAILABLE).putExtra("keyData", value));
	}

	/**
	 * Writes one command frame to the band; false when it is not connected.
	 */
	public boolean writeRXCharacteristic(byte[] value) {
		BluetoothGattService service = mBluetoothGatt == null ? null : mBluetoothGatt.getService(RX_SERVICE_UUID);
		BluetoothGattCharacteristic rx = service == null ? null : service.getCharacteristic(RX_CHAR_UUID);
		if (rx == null)
			return false;
		try {
			rx.setValue(value);
			return mBluetoothGatt.writeCharacteristic(rx);
		} catch (SecurityException e) {
			Log.w(TAG, e.toString());
			return false;
		}
	}
}
