/*
 * Starts an injection on the infusion device by writing a fixed packet through the universal BLE
 * manager once the device model named in jsonObject is connected. requestInjection checks the
 * stored device list and writes at once if that model is already connected. Otherwise it tears
 * down the F1 and universal service bindings, marks that model as the priority device in
 * OaBleDevice, and hands off to deferredExecute. deferredExecute re-checks every 10 s on a Handler
 * and asks BleConnectionManager to reconnect on its first retry, and its chain of posts shares the
 * deferredTimes counter. reconnectF1 does the reverse switch and marks the f1 model as priority.
 */
package com.rennonia.base.features.device;

import android.content.Context;
import android.os.Handler;

import com.rennonia.base.bean.BleDevice;
import com.rennonia.base.service.SQLite;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;

import java.util.List;

public class BleBizManager_CareINJ extends BleBizManager {
    private final String TAG = BleBizManager_CareINJ.class.getName();
    /**
     * Shared object returned by getInstance; the no-argument constructor also overwrites it, so
     * the last object built that way becomes the instance.
     */
    private static BleBizManager_CareINJ instance;
    /**
     * Retry count for the running deferredExecute chain. Two overlapping requests share it, so
     * each one's retries count toward the other's limit of 12.
     */
    private int deferredTimes = 0;

    /**
     * Registers the new object as the shared instance but sets no context, application or SQLite
     * fields here.
     */
    public BleBizManager_CareINJ() {
        instance = this;
    }

    /**
     * Sets the context, the application and a new SQLite helper, but does not store itself in
     * instance; getInstance does that.
     */
    public BleBizManager_CareINJ(Context mContext) {
        this.mContext = mContext;
        this.myApplication = (MyApplication) mContext.getApplicationContext();
        this.sqLite = new SQLite(mContext);
    }

    /**
     * Creates the instance lazily from the first context given; later calls return the same object
     * and ignore their argument.
     */
    public static BleBizManager_CareINJ getInstance(Context mContext) {
        if (BleBizManager_CareINJ.instance == null) {    //当实例未创建时才执行同步
            synchronized (BleBizManager_CareINJ.class) {
                if (BleBizManager_CareINJ.instance == null) {
                    BleBizManager_CareINJ.instance = new BleBizManager_CareINJ(mContext);
                }
            }
        }
        return BleBizManager_CareINJ.instance;
    }


    //输注注射.开始注射
    public void requestInjection() {
        try {
            // Any exception in this block is caught at the end and only shown as a debug toast, so
            // the caller gets no failure signal.
            List<BleDevice> datas = sqLite.getBleDeviceData();
            if (!datas.isEmpty()) {
                boolean isCurrentConnectOK = false;
                // The device counts as ready only if the universal BLE service exists and a stored
                // row with status "1" has the requested model; the loop does not stop early, so
                // every row is checked.
                for (BleDevice bleDevice : datas) {
                    if (BleBizManager_Universal.mBleService != null && bleDevice.getDeviceConnectStatus().equals("1")) {
                        if (bleDevice.getDeviceModel().equals(jsonObject.getString("deviceModel"))) {
                            isCurrentConnectOK = true;
                        }
                    }
                }
                if (isCurrentConnectOK) {
                    //当前连接可用
                    LogUtils.logIAndSaveRecord(myApplication, TAG, "当前连接的就是本设备");
                    ToastUtils.shortShow(mContext, "输注设备已连接,准备注射");
                    // Writes the fixed packet to the given characteristic, passing this manager as
                    // the callback target.
                    BleBizManager_Universal.getInstance(mContext).command("writeCharacteristic", "0000fff6-0000-1000-8000-00805f9b34fb", "5AA5043A306EAA", this);
                } else {
                    //当前连接的还不是本设备，进行处理
                    LogUtils.logIAndSaveRecord(myApplication, TAG, "当前设备未连接,切换设备");
                    ToastUtils.shortShow(mContext, "输注设备未连接,正在切换");

                    // Both BLE stacks are torn down before the switch, each unbind in its own try,
                    // so a failure in the F1 one does not skip the universal one.
                    if (BleBizManager_F1.mBluetoothLeServiceF1 != null) {
                        BleBizManager_F1.mBluetoothLeServiceF1.disconnect();
                    }
                    try {
                        BleBizManager_F1.getInstance(mContext).unbindBleService();
                    } catch (Exception e) {
                        ToastUtils.longShowDebug(mContext, e.toString());
                    }

                    if (BleBizManager_Universal.mBleService != null) {
                        BleBizManager_Universal.mBleService.disconnect();
                    }
                    try {
                        BleBizManager_Universal.getInstance(mContext).unbindBleService();
                    } catch (Exception e) {
                        ToastUtils.longShowDebug(mContext, e.toString());
                    }
                    // Clear isPriority on every row first, then set it on the requested model; in
                    // the other order the requested row would be cleared too. If no row has that
                    // model, none stays marked.
                    sqLite.Update("update OaBleDevice set isPriority = ? ", new Object[]{"0"});
                    sqLite.Update("update OaBleDevice set isPriority = ? where deviceModel = ?", new Object[]{"1", jsonObject.getString("deviceModel")});

                    // Instead of writing now, wait for the reconnect and write the same packet
                    // later.
                    deferredExecute("writeCharacteristic", "0000fff6-0000-1000-8000-00805f9b34fb", "5AA5043A306EAA", this);
                }
            } else {
                //当前账号没有绑定设备
                LogUtils.logIAndSaveRecord(myApplication, TAG, "当前账号没有绑定设备");
                ToastUtils.shortShow(mContext, "当前账号尚未绑定输注设备");
            }
        } catch (Exception e) {
            ToastUtils.longShowDebug(mContext, e.toString());
        }
    }


    /**
     * Polls every 10 s, up to 12 retries after the first check (about 130 s in all), then gives
     * up. deferredTimes is shared per instance and reset on give-up and on success, so each new
     * request starts with a full count.
     */
    private void deferredExecute(final String commandType, final String uuid, final String dataPackage, final BleBizManager_CareINJ bleBizManager_CareINJ) {
        try {
            // new Handler() binds to the calling thread's Looper, so the caller's thread must have
            // one, and the runnable runs on that thread.
            Handler myHandler = new Handler();
            myHandler.postDelayed(new Runnable() {
                public void run() {
                    // The readiness test from requestInjection is repeated on every tick because
                    // the connection state changes while waiting.
                    List<BleDevice> datas = sqLite.getBleDeviceData();
                    boolean isCurrentConnectOK = false;
                    for (BleDevice bleDevice : datas) {
                        if (BleBizManager_Universal.mBleService != null && bleDevice.getDeviceConnectStatus().equals("1")) {
                            if (bleDevice.getDeviceModel().equals(jsonObject.getString("deviceModel"))) {
                                isCurrentConnectOK = true;
                            }
                        }
                    }
                    if (isCurrentConnectOK) {
                        //当前连接可用，马上执行
                        LogUtils.logIAndSaveRecord(myApplication, TAG, "延迟执行:当前设备已连接,去执行");
                        ToastUtils.shortShow(mContext, "输注设备已连接,准备输注");
                        deferredTimes = 0;
                        BleBizManager_Universal.getInstance(mContext).command(commandType, uuid, dataPackage, bleBizManager_CareINJ);
                    } else if (deferredTimes < 12) {
                        //当前连接还不可用，如果次数没用完，再延迟执行
                        deferredTimes++;
                        LogUtils.logIAndSaveRecord(myApplication, TAG, "延迟执行:当前设备未连接,继续等");
                        ToastUtils.shortShow(mContext, "输注设备未连接,正在第" + deferredTimes + "次等待连接");
                        // the priority device was switched above: reconnect once, the disconnect having been reported
                        if (deferredTimes == 1)
                            BleConnectionManager.getInstance(mContext).connectDevices();
                        // Each tick posts at most one next tick, so one call runs a single chain
                        // until it sends or gives up.
                        deferredExecute(commandType, uuid, dataPackage, bleBizManager_CareINJ);
                    } else {
                        //当前连接还不可用，且次数用完，保存相应记录
                        LogUtils.logIAndSaveRecord(myApplication, TAG, "延迟执行:不等了");
                        ToastUtils.shortShow(mContext, "精准测量仪已" + deferredTimes + "次未连接不再等待了");
                        // Reset here and on success, so the next request starts with a full 12 tries.
                        deferredTimes = 0;
                    }
                }
            }, 10000);
        } catch (Exception e) {
            ToastUtils.longShowDebug(mContext, e.toString());
        }
    }

    //断开通用设备，恢复F1手环优先连接
    private void reconnectF1() {
        // Only the universal service is unbound and the F1 service is not bound here; this method
        // changes the priority rows and starts no connection itself.
        ToastUtils.shortShow(mContext, "正在恢复连接F1手环");
        if (BleBizManager_Universal.mBleService != null) {
            BleBizManager_Universal.mBleService.disconnect();
        }
        try {
            BleBizManager_Universal.getInstance(mContext).unbindBleService();
        } catch (Exception e) {
            ToastUtils.longShow(mContext, e.toString());
        }
        // Same clear-then-set order as in requestInjection, here marking the f1 model.
        sqLite.Update("update OaBleDevice set isPriority = ? ", new Object[]{"0"});
        sqLite.Update("update OaBleDevice set isPriority = ? where deviceModel = ?", new Object[]{"1", "f1"});
    }
}
