package com.rennonia.base.features.device;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Bound service holding one GATT link to a BLE device (blood pressure meter, infusion pump).
 * BleBizManager_Universal stages its reads and writes on mBluetoothGatt; the GATT events go out as
 * app-local broadcasts com.example.bluetooth.le.*, the bytes read or notified in EXTRA_DATA_LIST
 * as unsigned decimals (FD FD FC 78 50 48 0D 0A gives [253, 253, 252, 120, 80, 72, 13, 10]).
 * Connects and disconnects are also handed to BleConnectionManager.connectStatus.
 */
public class BleService extends Service {
	private final String TAG = BleService.class.getName();

	public final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	public final static String ACTION_CHAR_READED = "com.example.bluetooth.le.ACTION_CHAR_READED";
	public final static String EXTRA_DATA_LIST = "com.example.bluetooth.le.EXTRA_DATA_LIST";

	public BluetoothGatt mBluetoothGatt;
	private BluetoothAdapter mBluetoothAdapter;
	private String mBluetoothDeviceAddress;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public class LocalBinder extends Binder {
		public BleService getService() {
			return BleService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * Called once the last client has unbound: the link is closed.
	 */
	@Override
	public boolean onUnbind(Intent intent) {
		close();
		return super.onUnbind(intent);
	}

	public boolean init() {
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = manager == null ? null : manager.getAdapter();
		return mBluetoothAdapter != null;
	}

	public boolean connect(String address) {
		return connect(address, false);
	}

	/**
	 * Connects to the device with this MAC; the same device again only reconnects its link.
	 */
	public boolean connect(String address, boolean autoConnect) {
		if (mBluetoothAdapter == null || address == null)
			return false;
		try {
			if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null)
				return mBluetoothGatt.connect();
			close();
			mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, autoConnect, mGattCallback);
			mBluetoothDeviceAddress = address;
			return mBluetoothGatt != null;
		} catch (Exception e) {
			// a malformed MAC, or no Bluetooth permission
			Log.w(TAG, e.toString());
			return false;
		}
	}

	public void disconnect() {
		try {
			if (mBluetoothGatt != null)
				mBluetoothGatt.disconnect();
		} catch (SecurityException e) {
			Log.w(TAG, e.toString());
		}
	}

	public void close() {
		try {
			if (mBluetoothGatt != null)
				mBluetoothGatt.close();
		} catch (SecurityException e) {
			Log.w(TAG, e.toString());
		}
		mBluetoothGatt = null;
		mBluetoothDeviceAddress = null;
	}

	protected void broadcast(Intent intent) {
		sendBroadcast(intent.setPackage(getPackageName()));
	}

	/** The services are known: the managers may now look up their characteristics. */
	protected void ServicesDiscovered(BluetoothGatt gatt) {
		broadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
	}

	/** A notification from the device. */
	protected void CharacteristicChanged(BluetoothGattCharacteristic characteristic, byte[] value) {
		broadcast(new Intent(ACTION_DATA_AVAILABLE).putStringArrayListExtra(EXTRA_DATA_LIST, toList(value)));
	}

	/** A value read from the device, with the values of its first two descriptors and the time. */
	protected void CharacteristicRead(BluetoothGattCharacteristic characteristic, byte[] value) {
		List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();
		Intent intent = new Intent(ACTION_CHAR_READED).putStringArrayListExtra(EXTRA_DATA_LIST, toList(value))
				.putExtra("desriptor1", descriptors.size() > 0 ? toHex(descriptors.get(0).getValue()) : "")
				.putExtra("desriptor2", descriptors.size() > 1 ? toHex(descriptors.get(1).getValue()) : "")
				.putExtra("StringValue", value == null ? "" : new String(value))
				.putExtra("HexValue", toHex(value))
				.putExtra("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		broadcast(intent);
	}

	private void ConnectStatus(final BaseEvent.EventType type) {
		mHandler.post(new Runnable() {
			public void run() {
				BleConnectionManager.getInstance(getApplicationContext()).connectStatus(type);
			}
		});
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Log.i(TAG, "Connected to GATT server " + mBluetoothDeviceAddress);
				broadcast(new Intent(ACTION_GATT_CONNECTED));
				ConnectStatus(BaseEvent.EventType.BLUETOOTH_CONNECTED);
				try {
					gatt.discoverServices();
				} catch (SecurityException e) {
					Log.w(TAG, e.toString());
				}
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				Log.i(TAG, "Disconnected from GATT server " + mBluetoothDeviceAddress);
				broadcast(new Intent(ACTION_GATT_DISCONNECTED));
				ConnectStatus(BaseEvent.EventType.BLUETOOTH_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS)
				ServicesDiscovered(gatt);
		}

		// before API 33 the value is on the characteristic; from 33 it comes as an argument
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS)
				CharacteristicRead(characteristic, characteristic.getValue());
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS)
				CharacteristicRead(characteristic, value);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			CharacteristicChanged(characteristic, characteristic.getValue());
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
			CharacteristicChanged(characteristic, value);
		}
	};

	private static ArrayList<String> toList(byte[] value) {
		ArrayList<String> list = new ArrayList<String>();
		if (value != null)
			for (byte b : value)
				list.add(String.valueOf(b & 0xFF));
		return list;
	}

	private static String toHex(byte[] value) {
		StringBuilder sb = new StringBuilder();
		if (value != null)
			for (byte b : value)
				sb.append(String.format("%02X", b));
		return sb.toString();
	}
}
