/*
 * Keeps one shared instance that reconnects the app to a stored Bluetooth device and reports the
 * connection state to a server. connectDevices reads the stored devices from SQLite and branches
 * on startActivity.bleConnectionState. When it is 1 (not connected), a background thread takes the
 * first device whose priority is "1". That thread unbinds the matching service, turns the adapter
 * off and on, rebinds the service and connects by MAC, with 2-second pauses between steps. When it
 * is 0 (connected), it only counts non-F1 connections. connectStatus handles connect and
 * disconnect events: it updates the device table, the shared flag and the server through
 * submitConnectStatus, which hands failed posts to OfflineDataManager. The MAC passes between
 * these steps through BleDeviceSearchActivity.tempMac.
 */
package com.rennonia.base.features.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rennonia.base.bean.BleDevice;
import com.rennonia.base.features.ParentDevice;
import com.rennonia.base.location.RedLocationManager;
import com.rennonia.base.service.MyHttpClient;
import com.rennonia.base.service.SQLite;
import com.pellaDex.control.BleDeviceSearchActivity;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.startActivity;

import java.util.List;

public class BleConnectionManager extends ParentDevice {
    private final String TAG = BleConnectionManager.class.getName();

    private static BleConnectionManager instance;

    /**
     * Static counters shared by every instance. notF1TimesN counts reconnect attempts to a non-F1
     * priority device, and notF1TimeC counts checks made while a non-F1 priority device is
     * connected. Both return to 0 on BLUETOOTH_CONNECTED or after the priority is switched back to
     * F1.
     */
    private static int notF1TimesN = 0;
    private static int notF1TimeC = 0;

    /**
     * Message codes read by handler; each one selects one bind or unbind call on the F1 or the
     * universal manager.
     */
    public static final int UNBIND_SERVICE_F1 = 0;
    public static final int BIND_SERVICE_F1 = 1;
    public static final int UNBIND_SERVICE_UNIVERSAL = 2;
    public static final int BIND_SERVICE_UNIVERSAL = 3;

    /**
     * Registers itself as the shared instance, but sets no context, application or database field
     * itself.
     */
    public BleConnectionManager() {
        instance = this;
    }

    /**
     * @param mContext 当前Activity
     */
    public BleConnectionManager(Context mContext) {
        // This constructor does not store itself in instance; only getInstance does that.
        this.mContext = mContext;
        myApplication = (MyApplication) mContext.getApplicationContext();
        sqLite = new SQLite(mContext);
    }

    /**
     * 返回当前实例
     *
     * @param mContext 当前Activity
     * @return 当前实例
     */
    public static BleConnectionManager getInstance(Context mContext) {
        // Lazily creates the instance once, using double-checked locking. Later calls ignore their
        // mContext argument. The first context must be an Activity, because several methods cast
        // it to Activity and would throw ClassCastException otherwise.
        if (instance == null) {
            synchronized (BleConnectionManager.class) {
                if (instance == null) {
                    instance = new BleConnectionManager(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * 连接蓝牙设备
     */
    public void connectDevices() {
        try {
            // Read once on the calling thread and shared by both branches; the worker thread uses
            // this same list, so priority changes made during the attempt only take effect on the
            // next call.
            List<BleDevice> bleDeviceData = sqLite.getBleDeviceData();
            // 1 means not connected and 0 means connected, as set by connectStatus on the
            // disconnect and connect events.
            if (startActivity.bleConnectionState == 1) {
                // The work below sleeps about 8 seconds in total, so it runs on its own thread
                // instead of the caller's.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.logIAndSaveRecord(myApplication, TAG, "蓝牙设备未连接");
                        // 提交蓝牙连接状态为未连接
                        submitConnectStatus(0);

                        if (!bleDeviceData.isEmpty()) {
                            // Only the first device with isPriority "1" is tried, because of the
                            // break at the end; if no row has "1", nothing is connected.
                            for (int i = 0; i < bleDeviceData.size(); i++) {
                                // 查询优先级字段为1的设备
                                if (TextUtils.equals(bleDeviceData.get(i).getIsPriority(),
                                        "1")) {
                                    // Counts this attempt on the UI thread. If the device is not
                                    // F1, the first three calls raise the counter to 1, 2 and 3.
                                    // The fourth call resets every priority to F1 and sets the
                                    // counter back to 0.
                                    dfrSpecialWayNConnected(bleDeviceData.get(i));
                                    boolean enable = RedLocationManager.isGpsEnable(mContext);
                                    // The connection goes ahead even when GPS is off. The flag is
                                    // set below, so while it stays true, later attempts do not
                                    // open the settings screen again.
                                    if (!enable && !MyApplication.isOnGPSSettingActivity) {
                                        // 前往GPS配置界面
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        ((Activity) mContext).startActivityForResult(intent, 1);
                                        ((Activity) mContext)
                                                .runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastUtils.shortShow(
                                                                mContext,
                                                                "您需要打开GPS定位通道方可连接蓝牙设备。");
                                                    }
                                                });
                                        MyApplication.isOnGPSSettingActivity = true;
                                    }
                                    // 先解绑蓝牙服务

                                    if (TextUtils.equals(
                                            bleDeviceData.get(i).getDeviceModel(),
                                            "f1")) {
                                        // Messages are only queued here. The sleeps below are what
                                        // space the unbind, the adapter toggle and the rebind
                                        // apart.
                                        handler.sendEmptyMessage(UNBIND_SERVICE_F1);

                                    } else {
                                        handler.sendEmptyMessage(UNBIND_SERVICE_UNIVERSAL);
                                    }
                                    BluetoothManager mBluetoothManager = (BluetoothManager) mContext
                                            .getSystemService(Context.BLUETOOTH_SERVICE);
                                    // 获取BluetoothAdapter对象
                                    BluetoothAdapter mBluetoothAdapter = mBluetoothManager
                                            .getAdapter();

                                    // 关闭蓝牙设备
                                    try {
                                        // The first of four 2-second pauses; an interrupt is only
                                        // printed, and the sequence carries on.
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // Turning the adapter off and then on again; each step is
                                    // guarded by isEnabled, so the adapter is not asked to repeat
                                    // a state it is already in.
                                    if (mBluetoothAdapter.isEnabled()) {
                                        mBluetoothAdapter.disable();
                                    }

                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    // 开启蓝牙设备
                                    if (!mBluetoothAdapter.isEnabled()) {
                                        mBluetoothAdapter.enable();
                                    }

                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // The same model test as the unbind step decides which service
                                    // is rebound, so the service that was unbound is the one bound
                                    // again.
                                    if (TextUtils.equals(bleDeviceData.get(i).getDeviceModel(),
                                            "f1")) {
                                        // 绑定F1手环服务
                                        handler.sendEmptyMessage(BIND_SERVICE_F1);
                                    } else {
                                        handler.sendEmptyMessage(BIND_SERVICE_UNIVERSAL);
                                    }

                                    // 2秒后连接设备
                                    try {
                                        Thread.sleep(2000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    LogUtils.logIAndSaveRecord(myApplication, TAG,
                                            "本地数据库已有蓝牙设备:"
                                                    + bleDeviceData.get(i)
                                                    .getDeviceMac()
                                                    + " 开始连接设备");
                                    // 本地数据库已连接状态重置
                                    sqLite.Update("update OaBleDevice set deviceConnectStatus=?",
                                            new Object[]{"0"});
                                    // connectStatus marks and reports the device by this MAC
                                    BleDeviceSearchActivity.tempMac = bleDeviceData.get(i).getDeviceMac();
                                    // If the F1 service is still null after rebinding, no connect
                                    // is attempted and nothing is logged.
                                    if (TextUtils.equals(bleDeviceData.get(i).getDeviceModel(),
                                            "f1")) {
                                        if (BleBizManager_F1.mBluetoothLeServiceF1 != null) {
                                            BleBizManager_F1.mBluetoothLeServiceF1.connect(
                                                    bleDeviceData.get(i).getDeviceMac(), false);
                                        }
                                    } else {
                                        // getInstance runs before the null check, so the universal
                                        // manager exists even when its service is not yet
                                        // available.
                                        BleBizManager_Universal.getInstance(mContext);
                                        if (BleBizManager_Universal.mBleService != null) {
                                            BleBizManager_Universal.getInstance(mContext);
                                            BleBizManager_Universal.mBleService.connect(bleDeviceData.get(i)
                                                    .getDeviceMac());
                                        }
                                    }
                                    // Stops the loop after the first priority device, whether or
                                    // not a connect call was made.
                                    break;
                                }
                            }

                        } else {
                            // With an empty table, the status 0 report above is the only effect.
                            LogUtils.logIAndSaveRecord(myApplication, TAG,
                                    "本地数据库没有蓝牙");
                        }
                    }
                }).start();

            } else if (startActivity.bleConnectionState == 0) {

                // This branch runs on the caller's thread; the counting itself is posted to the UI
                // thread.
                LogUtils.logIAndSaveRecord(myApplication, TAG, "蓝牙设备已连接");
                // F1特权连接
                dfrSpecialWayConnected(bleDeviceData);
            }
        } catch (Exception e) {
            // Only catches exceptions thrown on the calling thread; failures inside the worker
            // thread are not caught here.
            LogUtils.logI(TAG, e.toString());
        }
    }

    /**
     * 蓝牙连接状态变化
     *
     * @param type 连接状态变化通知
     */
    public void connectStatus(BaseEvent.EventType type) {
        // Event types other than these two are ignored.
        switch (type) {
            case BLUETOOTH_CONNECTED:
                Log.e("BleConn", "BLUETOOTH_CONNECTED");
                SQLite sqLite = new SQLite(mContext);
                // Uses the MAC being connected (set by connectDevices or the search screen); it must
                // be read before the fields below are cleared.
                sqLite.Update("update OaBleDevice set deviceConnectStatus= ? where deviceMac = ?",
                        new Object[]{"1", BleDeviceSearchActivity.tempMac});
                // Saves the MAC under "bleDataMac" in the application store before tempMac is
                // cleared below.
                myApplication.putString("bleDataMac", BleDeviceSearchActivity.tempMac);
                // Makes the next connectDevices call take the connected branch.
                startActivity.bleConnectionState = 0;
                // 提交蓝牙连接状态
                submitConnectStatus(1);
                BleDeviceSearchActivity.tempMac = "";
                BleDeviceSearchActivity.tempBleDeviceName = "";
                BleDeviceSearchActivity.tempUUID = "";
                Toast.makeText(mContext, "蓝牙设备已连接", Toast.LENGTH_SHORT).show();
                // A successful connection clears both non-F1 counters.
                notF1TimesN = 0;
                notF1TimeC = 0;
                break;

            case BLUETOOTH_DISCONNECTED:
                Log.e("BleConn", "BLUETOOTH_DISCONNECTED");
                SQLite sQLite = new SQLite(mContext);
                // Marks every stored device as disconnected, not just the last one connected.
                sQLite.Update("update OaBleDevice set deviceConnectStatus=?",
                        new Object[]{"0"});
                // Makes the next connectDevices call take the reconnect branch.
                startActivity.bleConnectionState = 1;
                // 提交蓝牙连接状态
                submitConnectStatus(0);
                Toast.makeText(mContext, "蓝牙设备已断开", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 提交蓝牙设备连接状态 （1：已连接；0：未连接）
     *
     * @param deviceConnectStatus 连接状态标识
     */
    public void submitConnectStatus(int deviceConnectStatus) {
        // Final so the error listener can resave the same text. For status 0 the body is
        // "&Company_Id=<id>&formName=OaBleDevice&showType=newForm&deviceConnectStatus=0&UserId=<user>",
        // starting with "&".
        final StringBuffer sb = new StringBuffer();
        // Only 0 and 1 are handled; any other value builds and sends nothing.
        switch (deviceConnectStatus) {
            case 0:
                sb.append("&Company_Id=");
                sb.append(myApplication.getString("CompanyId"));
                sb.append("&formName=");
                sb.append("OaBleDevice");
                sb.append("&showType=");
                sb.append("newForm");
                sb.append("&deviceConnectStatus=");
                sb.append("0");
                sb.append("&UserId=");
                sb.append(myApplication.getUserID());

                // Posts to the server address with "submitData.aspx" appended.
                MyHttpClient mc = new MyHttpClient(mContext,
                        myApplication.getString("ServiceAddress") + "submitData.aspx");
                mc.setOnPostByteArrayListener(new MyHttpClient.PostByteArrayListener() {

                    @Override
                    public void OnComeBackError(int whichFun, String errorMessage) {
                        System.out.println("SubMit Error");
                        // On failure, the same address, page and body are stored so that
                        // OfflineDataManager.submitOffLineSaveData can send them later.
                        OfflineDataManager.getInstance(mContext).saveAutoSubmitOfflineData(
                                myApplication.getString("ServiceAddress"), "submitData.aspx",
                                sb.toString());
                    }

                    @Override
                    public void OnComeBack(int whichFun, String responseData) {
                        System.out.println("SubMit OK");
                    }
                });
                System.out.println("提交蓝牙连接状态的数据==>>>>>>" + sb.toString());
                mc.MyHttpPostString(sb.toString(), 0, 20);
                break;
            // Like case 0, but it adds deviceMac from tempMac, which is empty once connectStatus
            // has cleared it.
            case 1:
                sb.append("&Company_Id=");
                sb.append(myApplication.getString("CompanyId"));
                sb.append("&formName=");
                sb.append("OaBleDevice");
                sb.append("&showType=");
                sb.append("newForm");
                sb.append("&deviceMac=");
                sb.append(BleDeviceSearchActivity.tempMac);
                sb.append("&deviceConnectStatus=");
                sb.append("1");
                sb.append("&UserId=");
                sb.append(myApplication.getUserID());

                MyHttpClient mc1 = new MyHttpClient(mContext,
                        myApplication.getString("ServiceAddress") + "submitData.aspx");
                mc1.setOnPostByteArrayListener(new MyHttpClient.PostByteArrayListener() {

                    @Override
                    public void OnComeBackError(int whichFun, String errorMessage) {
                        System.out.println("SubMit Error");
                        OfflineDataManager.getInstance(mContext).saveAutoSubmitOfflineData(
                                myApplication.getString("ServiceAddress"), "submitData.aspx",
                                sb.toString());
                    }

                    @Override
                    public void OnComeBack(int whichFun, String responseData) {
                        System.out.println("SubMit OK");
                    }
                });
                System.out.println("提交蓝牙连接状态的数据==>>>>>>" + sb.toString());
                mc1.MyHttpPostString(sb.toString(), 0, 20);
                break;
        }
    }

    /**
     * F1特权：非F1设备尝试连接超过3次后，将优先级切回F1手环
     *
     * @param bleDevice 当前优先连接的设备
     */
    private void dfrSpecialWayNConnected(final BleDevice bleDevice) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // F1 devices never change the counter; it applies only to non-F1 priority devices.
                if (!TextUtils.equals(bleDevice.getDeviceModel(), "f1")) {
                    // 连接非F1手环三次之内
                    if (notF1TimesN < 3) {
                        notF1TimesN++;
                        ToastUtils.shortShow(mContext, "正尝试第" + notF1TimesN + "次连接蓝牙设备,且不是F1手环");
                    } else {
                        ToastUtils.shortShow(mContext, "蓝牙设备尝试连接次数超过" + notF1TimesN + "次,立即切换回F1");
                        // 修改数据库蓝牙设备非F1优先级（所有优先级清空，F1优先级改变）
                        sqLite.Update("update OaBleDevice set isPriority = ? ", new Object[]{"0"});
                        // The order matters: all priorities are cleared first, then every F1 row
                        // is set to 1. If no F1 row exists, no device has priority and the next
                        // connectDevices connects nothing.
                        sqLite.Update("update OaBleDevice set isPriority = ? where deviceModel = ?",
                                new Object[]{"1", "f1"});
                        // 复位计数
                        notF1TimesN = 0;
                    }
                }
            }
        });
    }

    /**
     * F1特权：非F1设备已连接超过3次后，断开非F1设备并将优先级切回F1手环
     *
     * @param bleDeviceData 本地数据库所有蓝牙设备
     */
    private void dfrSpecialWayConnected(final List<BleDevice> bleDeviceData) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            // Every row with priority "1" that is not F1 is counted, so with two such rows the
            // counter rises by two in one call.
            @Override
            public void run() {
                for (BleDevice bleDevice : bleDeviceData) {
                    if (TextUtils.equals(bleDevice.getIsPriority(), "1")
                            && !TextUtils.equals(bleDevice.getDeviceModel(), "f1")) {
                        // 连接非F1手环三次之内
                        if (notF1TimeC < 3) {
                            notF1TimeC++;
                            ToastUtils.shortShow(mContext, "非F1蓝牙设备已连接,第" + notF1TimeC + "次后将自动恢复F1手环");
                        } else {
                            ToastUtils.shortShow(mContext, "非F1蓝牙设备连接已满" + notF1TimeC
                                    + "次,正在恢复连接F1手环");
                            // 关闭蓝牙手环连接（非F1）
                            if (BleBizManager_Universal.mBleService != null) {
                                // The non-F1 link is dropped before the universal service is
                                // unbound; an error from unbinding is only shown as a long toast.
                                BleBizManager_Universal.mBleService.disconnect();
                            }
                            try {
                                // 解绑蓝牙（非F1）
                                BleBizManager_Universal.getInstance(mContext)
                                        .unbindBleService();
                            } catch (Exception e) {
                                ToastUtils.longShow(mContext, e.toString());
                            }

                            // 修改数据库蓝牙设备非F1优先级（所有优先级清空，F1优先级改变）
                            sqLite.Update("update OaBleDevice set isPriority = ? ",
                                    new Object[]{"0"});
                            sqLite.Update(
                                    "update OaBleDevice set isPriority = ? where deviceModel = ?",
                                    new Object[]{"1", "f1"});
                            // 复位计数
                            notF1TimeC = 0;
                            // Stops the loop once the priority has moved to F1, so no other row is
                            // counted in this call.
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Created without a Looper argument, so messages run on the looper of the thread that
     * constructs this instance, not on the worker thread that sends them.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UNBIND_SERVICE_F1:
                    BleBizManager_F1.getInstance(mContext).unbindBleService();
                    break;

                case BIND_SERVICE_F1:
                    BleBizManager_F1.getInstance(mContext).bindBleService();
                    break;

                case UNBIND_SERVICE_UNIVERSAL:
                    BleBizManager_Universal.getInstance(mContext).unbindBleService();
                    break;

                case BIND_SERVICE_UNIVERSAL:
                    BleBizManager_Universal.getInstance(mContext).bindBleService();
                    break;

                default:
                    break;
            }
        }
    };

}
