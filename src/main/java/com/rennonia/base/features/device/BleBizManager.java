/*
 * Base class for wristband business logic: it registers a broadcast receiver for one
 * data-available action and passes the byte array from each broadcast's "keyData" extra to
 * receivdeBleData, which subclasses override. It also holds a callback and the target device model
 * for subclasses. mContext comes from ParentDevice and must be set before registerBleReceiver is
 * called.
 */
package com.rennonia.base.features.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.rennonia.base.features.ParentDevice;
import com.pellaDex.interfaces.ICallBack;

/**
 * 手环业务的基类,业务功能:监听获取device和操作device
 */
public class BleBizManager extends ParentDevice {
    /**
     * One receiver per instance; registerBleReceiver creates it only once and reuses it after
     * that.
     */
    protected BleReceiver bleReceiver;// 广播接收器，用于获取BLE中的数值
    protected ICallBack iCallBack;
    protected String targetDeviceModel;


    /**
     * 注册广播接收器
     */
    protected void registerBleReceiver() {
        // The receiver is created lazily, so repeated calls register the same object again rather
        // than a new one.
        if (bleReceiver == null) {
            bleReceiver = new BleReceiver();
        }
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("co.megachps.chignonmonitor.ACTION_DATA_AVAILABLE");
        // Android 13 and later accept an export flag here; RECEIVER_NOT_EXPORTED limits delivery
        // to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(bleReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(bleReceiver, intentFilter);
        }
    }

    /**
     * Hook for subclasses; the base version drops the data. The array may be null when the
     * broadcast lacks the extra.
     */
    protected void receivdeBleData(byte[] receivdeData) {

    }

    /**
     * 记录目标设备的型号
     *
     * @param deviceModel
     */
    protected void getTargetDeviceModel(String deviceModel) {
        targetDeviceModel = deviceModel;
    }

    // 广播接收
    class BleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getSerializableExtra returns null when "keyData" is absent, and the cast throws if
            // the extra holds another type.
            byte[] receivdeData = (byte[]) intent
                    .getSerializableExtra("keyData");
            // 处理业务数据逻辑
            receivdeBleData(receivdeData);
        }

    }
}
