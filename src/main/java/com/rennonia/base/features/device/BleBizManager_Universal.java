/*
 * Routes Bluetooth LE commands from other BleBizManager subclasses onto a GATT connection held by
 * a shared BleService. bindBleService must run first so that mServiceConnection fills the static
 * mBleService. command then finds the characteristic whose UUID string matches, records its
 * service and characteristic UUIDs in uuidMap, and binds the service again through conn. When conn
 * connects, a background thread enables the characteristic's first descriptor and writes, reads or
 * subscribes according to the pending command type and the characteristic's property bits. Results
 * come back as broadcasts, which the registered receiver hands to BleBizManager_BluetoothBP when
 * that was the last caller.
 */
package com.rennonia.base.features.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.rennonia.base.service.SQLite;
import com.pellaDex.utils.LogUtils;
import com.cymevo.yd.MyApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 *	通讯业务管理类(综合型蓝牙)
 *
 */
public class BleBizManager_Universal extends BleBizManager {

    private final String TAG = BleBizManager_Universal.class.getName();
    /**
     * Set by the no-argument constructor and by getInstance; the Context constructor by itself
     * does not set it.
     */
    private static BleBizManager_Universal instance;
    /**
     * Caller of the most recent command; the broadcast receiver checks its type to decide where to
     * forward results.
     */
    BleBizManager bleBizManager; //当前要使用的蓝牙类型
    /**
     * Shared by both service connections: each overwrites it on connect and clears it on
     * disconnect. command dereferences it without a null check, so a connection must already
     * exist.
     */
    public static BleService mBleService; //专门为 BleBizManager_Universal 开辟的一个新的BleService
    /**
     * Only ever keyed by conn, so it holds a single entry: index 0 is the service UUID and index 1
     * the characteristic UUID from the latest matching command. Inside conn's callback, this is
     * that same object, which is how the entry is read back.
     */
    private Map<ServiceConnection,UUID[]> uuidMap = new HashMap<ServiceConnection,UUID[]>();
    /**
     * Copied into a local when conn connects, so the background thread acts on the type set by the
     * command that triggered that bind.
     */
    private String pendingCommandType;

    
	/**
	 * Sets neither mContext nor the receiver; it only records this object as the singleton.
	 */
	public BleBizManager_Universal(){ 
		instance = this;
	}
	
	public BleBizManager_Universal(Context context){ 
		
		mContext = context;
		myApplication = (MyApplication) mContext.getApplicationContext();
		sqLite = new SQLite(mContext);
		
		// Throws when this receiver is not registered; the exception is caught and logged, so
		// construction still goes on to register it.
		try {
			mContext.unregisterReceiver(mBroadcastReceiver);
		}catch(Exception e) {
			Log.w(TAG, e.toString());
		}
        // From here on, broadcasts for the actions in makeIntentFilter reach mBroadcastReceiver.
        mContext.registerReceiver(mBroadcastReceiver, makeIntentFilter());
	}

	 /**
	  * Double-checked creation under the class lock; once an instance exists, the context passed
	  * on later calls is ignored.
	  */
	 public static BleBizManager_Universal getInstance(Context ctx){
	        if (instance == null){
	            synchronized (BleBizManager_Universal.class){
	                if (instance == null){
	                    instance = new BleBizManager_Universal(ctx);
	                }
	            }
	        }
	        return instance;
	 }

	//接 收 BleBizManager 不同分支蓝牙 传递过来参数
     public void command(String commandType, String uuid, String dataPackage, final BleBizManager bleBizManager) {

		 // Drops any earlier binding of conn so that the bindService below delivers
		 // onServiceConnected again. Unbinding when not bound throws and is only logged.
		 this.bleBizManager = bleBizManager;
		 this.pendingCommandType = commandType;
		try {
			mContext.unbindService(conn);
		}catch(Exception e) {
			Log.w(TAG, e.toString());
		}


     	// Each branch scans every service of the current GATT connection. UUID.toString gives
     	// lowercase hex with hyphens, so uuid must be written that way to match.
     	if(TextUtils.equals(commandType, "writeCharacteristic")) {
     		//在已连接的所有service中遍历服务列表
     		for (BluetoothGattService gattService : mBleService.mBluetoothGatt.getServices()) {
     			LogUtils.logI(TAG, "serviceUuid: " + gattService.getUuid().toString());
     	        List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();

     	        for (final BluetoothGattCharacteristic gattCharacteristic : characteristics){
     	        	LogUtils.logI(TAG, "gattCharacteristic: " + gattCharacteristic.getUuid());
     	        	// The break below only leaves the characteristic loop, and the service loop
     	        	// goes on. A later service holding the same UUID therefore overwrites the map
     	        	// entry and binds again. If nothing matches, nothing is bound and the call has
     	        	// no effect.
     	        	if(gattCharacteristic.getUuid().toString().equals(uuid)) {
     	        		//遍历所有服务查找到特征值属性中 UUID 对上的特征值
     	        		uuidMap.put(conn, new UUID[]{gattService.getUuid(),gattCharacteristic.getUuid()});
                        LogUtils.logI(TAG, "这个UUID对上了: " + gattCharacteristic.getUuid());
                        LogUtils.logI(TAG, "对应的String: " + dataPackage.toString());
                        // Stores the parsed bytes as the characteristic's cached value; the actual
                        // write is issued later from conn's thread. Example: "1A2" becomes {0x01,
                        // (byte) 0xA2}.
                        byte[] bytes = str2Byte(dataPackage);
                        LogUtils.logI(TAG, "对应的bytes[]: " + bytes.toString());
                        gattCharacteristic.setValue(bytes);
         				// The bind is what triggers the operation: conn's onServiceConnected picks
         				// up the entry just stored.
         				mContext.bindService(new Intent(mContext, BleService.class),conn, Context.BIND_AUTO_CREATE);
     					break;
     				}
	        	}
	        }
     	}else if(TextUtils.equals(commandType, "readCharacteristic")){
			//在已连接的所有service中遍历服务列表
			for (BluetoothGattService gattService : mBleService.mBluetoothGatt.getServices()) {
				LogUtils.logI(TAG, "serviceUuid: " + gattService.getUuid().toString());
				List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();

				for (final BluetoothGattCharacteristic gattCharacteristic : characteristics){
					LogUtils.logI(TAG, "gattCharacteristic: " + gattCharacteristic.getUuid());
					if(gattCharacteristic.getUuid().toString().equals(uuid)) {
						//遍历所有服务查找到特征值属性中 UUID 对上的特征值
						uuidMap.put(conn, new UUID[]{gattService.getUuid(),gattCharacteristic.getUuid()});
						LogUtils.logI(TAG, "这个UUID对上了: " + gattCharacteristic.getUuid());
						mContext.bindService(new Intent(mContext, BleService.class),conn, Context.BIND_AUTO_CREATE);
						break;
					}
				}
			}
		}else if(commandType.startsWith("setCharacteristicNotification")){
     		//在已连接的所有service中遍历服务列表
     		for (BluetoothGattService gattService : mBleService.mBluetoothGatt.getServices()) {
     			LogUtils.logI(TAG, "serviceUuid: " + gattService.getUuid().toString());
     	        List<BluetoothGattCharacteristic> characteristics = gattService.getCharacteristics();

     	        for (final BluetoothGattCharacteristic gattCharacteristic : characteristics){
     	        	LogUtils.logI(TAG, "gattCharacteristic: " + gattCharacteristic.getUuid());
     	        	if(gattCharacteristic.getUuid().toString().equals(uuid)) {
     	        		//遍历所有服务查找到特征值属性中 UUID 对上的特征值
     	        		uuidMap.put(conn, new UUID[]{gattService.getUuid(),gattCharacteristic.getUuid()});
                        LogUtils.logI(TAG, "这个UUID对上了: " + gattCharacteristic.getUuid());
                        
                        // For any other setCharacteristicNotification suffix, the map entry is
                        // stored but no bind happens, so no descriptor write or notification
                        // change follows.
                        if(TextUtils.equals(commandType, "setCharacteristicNotificationTrue")){
         				   mContext.bindService(new Intent(mContext, BleService.class),conn, Context.BIND_AUTO_CREATE);
                           LogUtils.logI(TAG, "是否notification: true");
                        }else {
                           LogUtils.logI(TAG, "是否notification: false");
                        }
     					break;
     				}
	        	}
	        }
     	}
    }
     
	/**
	 * Must be called before command, because it is the path that first fills mBleService and runs
	 * its init.
	 */
	public void bindBleService() {

		Intent bindIntent = new Intent(mContext, BleService.class);
		mContext.bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Unbinding when not bound throws, and the exception is dropped without a log.
	 */
	public void unbindBleService(){
		try {
			mContext.unbindService(mServiceConnection);
		}catch(Exception e) {
		}
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className,
				IBinder service) {

			LogUtils.logI(TAG, "onServiceConnected---==---");
			mBleService = ((BleService.LocalBinder) service).getService();
			Log.i("zgy","onServiceConnected---==---");
			// A false init is only logged; mBleService stays set, so later calls still reach it.
			if (!mBleService.init()) {
				Log.e(TAG, "Unable to initialize Bluetooth");
				
			}
		}
		public void onServiceDisconnected(ComponentName classname) {
			LogUtils.logI(TAG, "onServiceDisconnected");
			mBleService = null;
			Log.i("zgy","onServiceDisconnected");
		}
	};
	
	  /**
	   * Rebound by every command that finds a match; on connect it performs the pending operation
	   * on the characteristic recorded in uuidMap.
	   */
	  private ServiceConnection conn = new ServiceConnection() {
		    @SuppressLint("NewApi")
			public void onServiceConnected(ComponentName componentName, IBinder service) {
				try {
					mBleService = ((BleService.LocalBinder) service).getService();
					// A missing entry, service or characteristic raises an exception that the
					// empty catch below swallows, so the command is dropped without a log. That
					// catch covers only this lookup and the thread start, not the thread's body.
					final BluetoothGattCharacteristic gattChar=mBleService.mBluetoothGatt
							.getService(uuidMap.get(this)[0])
							.getCharacteristic(uuidMap.get(this)[1]);
					final String cmd = pendingCommandType;

					// Runs on a new thread so the 2 s sleeps below do not hold up the thread
					// delivering onServiceConnected.
					new Thread(new java.lang.Runnable() {
						@Override
						public void run() {
							//配置特征值用作 通知
							if(gattChar.getDescriptors().size() != 0) {
								BluetoothGattDescriptor des = gattChar.getDescriptors().get(0);
								des.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
								mBleService.mBluetoothGatt.writeDescriptor(des);
							}

							// The command type picks the operation: a write command writes once,
							// a read command reads, each after its own 2 s pause.
							int prop=gattChar.getProperties();

							// PROPERTY_WRITE is checked before PROPERTY_WRITE_NO_RESPONSE. A
							// characteristic with neither flag gets no write, even for a write
							// command.
							if(TextUtils.equals(cmd, "writeCharacteristic") && (prop&BluetoothGattCharacteristic.PROPERTY_WRITE)>0){
								mBleService.mBluetoothGatt.setCharacteristicNotification(gattChar,false);
								try {
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								mBleService.mBluetoothGatt.writeCharacteristic(gattChar);
							}else if(TextUtils.equals(cmd, "writeCharacteristic") && (prop&BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)>0){
								mBleService.mBluetoothGatt.setCharacteristicNotification(gattChar,false);
								try {
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								mBleService.mBluetoothGatt.writeCharacteristic(gattChar);
							}
							if(TextUtils.equals(cmd, "readCharacteristic") && (prop&BluetoothGattCharacteristic.PROPERTY_READ)>0){
								mBleService.mBluetoothGatt.setCharacteristicNotification(gattChar,false);
								try {
									Thread.sleep(2000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								mBleService.mBluetoothGatt.readCharacteristic(gattChar);
							}
							// Runs after any read or write, whatever the command type, so a
							// characteristic with the notify flag always ends with notifications
							// enabled.
							if((prop&BluetoothGattCharacteristic.PROPERTY_NOTIFY)>0){
								mBleService.mBluetoothGatt.setCharacteristicNotification(gattChar,true);
							}
						}
					}).start();
				}catch(Exception e) {
				}
		    }
		 	public void onServiceDisconnected(ComponentName componentName) {
		        mBleService = null;
		    }
		};
		
	    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
	        @SuppressLint("NewApi") @Override
	        public void onReceive(Context context, Intent intent) {
	            //用 bizDataProcessing(intent) 处理 返回数据
	            if (bleBizManager instanceof BleBizManager_BluetoothBP){
	                // Only a BleBizManager_BluetoothBP caller gets results; intents arriving while
	                // any other caller type is current are ignored.
	                BleBizManager_BluetoothBP.getInstance(mContext).bizDataProcessing(intent);
	            }
	        }
	    };

	    /**
	     * Parses a hex string two digits per byte, padding an odd length with a leading zero:
	     * "A1F" becomes "0A1F" and then {0x0A, 0x1F}. An empty string gives an empty array, and a
	     * non-hex character makes Integer.parseInt throw NumberFormatException.
	     */
	    public static byte[] str2Byte(String initHex) {
        int re, len;

        //长度为奇数时在开头补0
        re = initHex.length() % 2;
        if (re != 0)
              initHex = "0" + initHex;

        String[] hex = new String[initHex.length() / 2];

        byte[] binary = new byte[initHex.length() / 2];

        for (len = 0; len < binary.length; len++) {
              hex[len] = initHex.substring(len * 2, len * 2 + 2);
        }


        for (len = 0; len < binary.length; len++) {
              // Values above 127 wrap when cast: "FF" parses to 255 and is stored as -1.
              binary[len] = (byte) Integer.parseInt(hex[len], 16);
        }

        return binary;
  }

	    /**
	     * Lists the seven actions mBroadcastReceiver is registered for; the receiver itself does
	     * not check which action arrived.
	     */
	    private IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_CHAR_READED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.BATTERY_LEVEL_AVAILABLE");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_RSSI");
        return intentFilter;
    }
}
