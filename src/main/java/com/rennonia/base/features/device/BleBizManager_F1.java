/*
 * Drives the F1 wristband through the CommandManager singleton: text commands and the direct
 * methods check that a matching connected device is stored, then send find, measure, battery,
 * time-sync or switch requests. A one-key measurement sets the shared isMeasuring flag, starts
 * after 5 s with a progress dialog over the newest activity, and stops at 55 s; while the flag is
 * set, battery and time-sync requests are skipped. Replies arrive in receivdeBleData, which stores
 * the values in the application, posts measurement results to the server or saves them offline,
 * and then unregisters bleReceiver. bindBleService and unbindBleService manage the
 * BluetoothLeService_F1 binding, whose service object is kept in a static field.
 */
package com.rennonia.base.features.device;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.rennonia.base.bean.BleDevice;
import com.rennonia.base.service.MyHttpClient;
import com.rennonia.base.service.SQLite;
import com.pellaDex.Const;
import com.pellaDex.interfaces.ICallBack;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.ProgressDialogUtil;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;
import com.jalvilio.manager.CommandManager;

import java.util.Arrays;
import java.util.List;

public class BleBizManager_F1 extends BleBizManager {
    private final String TAG = BleBizManager_F1.class.getName();
    private static BleBizManager_F1 instance;
    /**
     * Set when the service binds and cleared on disconnect; static, so other managers such as
     * BleBizManager_CareINJ reach it directly.
     */
    public static BluetoothLeService_F1 mBluetoothLeServiceF1;
    /**
     * Reassigned from CommandManager.getInstance at the start of each command method, so it holds
     * a value only after one of them has run.
     */
    public static CommandManager manager;
    /**
     * Static and shared by all instances; true from the moment a measure is requested until the 55
     * s stop runs.
     */
    private static boolean isMeasuring = false;
    /**
     * Message code that receivdeBleData posts to handler when a measurement reply arrives.
     */
    public static final int ONE_KEY_MEASURE_OK = 1;


    /**
     * Registers the new object as the shared instance but sets no context, application or SQLite
     * fields.
     */
    public BleBizManager_F1() {
        instance = this;
    }

    /**
     * Sets the context, the application and a new SQLite helper, without storing itself in
     * instance.
     */
    public BleBizManager_F1(Context mContext) {
        this.mContext = mContext;
        this.myApplication = (MyApplication) mContext.getApplicationContext();
        this.sqLite = new SQLite(mContext);

    }

    /**
     * Creates the instance lazily from the first context given; later calls ignore their argument.
     */
    public static BleBizManager_F1 getInstance(Context mContext) {
        if (BleBizManager_F1.instance == null) {    //当实例未创建时才执行同步
            synchronized (BleBizManager_F1.class) {
                if (BleBizManager_F1.instance == null) {
                    BleBizManager_F1.instance = new BleBizManager_F1(mContext);
                }
            }
        }
        return BleBizManager_F1.instance;
    }

    //f1手环
    public void bleCommand(final String currentTarget, ICallBack iCallBack) {
        this.iCallBack = iCallBack;
        manager = CommandManager.getInstance(mContext);
        List<BleDevice> datas = sqLite.getBleDeviceData();
        if (!datas.isEmpty()) {
            for (BleDevice bleDevice : datas) {
                // Acts only on the first stored row that is an f1 device with status "1"; break
                // then ends the loop, and rows of other models are ignored.
                if (bleDevice.getDeviceConnectStatus().equals("1") && bleDevice.getDeviceModel().equals("f1")) {
                    // Precondition: the target contains "f1_", so index 1 exists; for example
                    // "f1_getBattery" splits into "" and "getBattery". A target without it throws
                    // here, and nothing in this method catches it.
                    String[] f1_ble = currentTarget.split("f1_");
                    LogUtils.logIAndSaveRecord(myApplication, TAG, "currentTarget:" + currentTarget + " context:" + mContext);
                    // Actions match case-insensitively; switchdevice is matched by containment
                    // because its target carries a "$" suffix after the action.
                    if (f1_ble[1].equalsIgnoreCase("disconnect")) {
                        if (mBluetoothLeServiceF1 != null) {
                            mBluetoothLeServiceF1.disconnect();
                        }
                        LogUtils.logIAndSaveRecord(myApplication, TAG, "disconnect()" + "  context:" + mContext);
                    } else if (f1_ble[1].equalsIgnoreCase("findband")) {
                        manager.findBand();
                        LogUtils.logIAndSaveRecord(myApplication, TAG, "findBand()" + "  context:" + mContext);
                    } else if (f1_ble[1].equalsIgnoreCase("oneKeyMeasure")) {
                        // Starts after 5 s and a second timer stops at 55 s, so the device
                        // measures for about 50 s; both timers run on the calling thread's Looper.
                        isMeasuring = true;
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                registerBleReceiver();
                                manager.oneKeyMeasure(1);
                                // The dialog goes on the last activity in DeleteActivity, so that
                                // list must not be empty when this runs.
                                Activity activity = myApplication.DeleteActivity.get(myApplication.DeleteActivity.size() - 1);
                                ProgressDialogUtil.showPrgressDialog(activity, "正在为您测量,请不要操作设备\n测量大约需要1分钟,请耐心等候...", Const.ONLY_ONE_TIME);
                                LogUtils.logIAndSaveRecord(myApplication, TAG, "oneKeyMeasure(1)" + "  context:" + mContext);
                            }
                        }, 5000);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                manager.oneKeyMeasure(0);
                                ProgressDialogUtil.closeProgressDialog(Const.ONLY_ONE_TIME);
                                LogUtils.logIAndSaveRecord(myApplication, TAG, "oneKeyMeasure(0)" + "  context:" + mContext);
                                isMeasuring = false;

                            }
                        }, 55000);
                    } else if (f1_ble[1].equalsIgnoreCase("getBattery")) {
                        // Skipped while isMeasuring is true, and the receiver is registered before
                        // the request is sent.
                        if (!isMeasuring) {
                            registerBleReceiver();
                            manager.getBattery();
                            LogUtils.logIAndSaveRecord(myApplication, TAG, "getBattery()" + "  context:" + mContext);
                        }
                    } else if (f1_ble[1].equalsIgnoreCase("toast")) {
                        // Shows the first stored row's toString, or a no-device message when
                        // nothing is stored.
                        List<BleDevice> data = sqLite.getBleDeviceData();
                        if (!data.isEmpty()) {
                            Toast.makeText(mContext, data.get(0).toString(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "没蓝牙设备", Toast.LENGTH_LONG).show();
                        }
                    } else if (f1_ble[1].equalsIgnoreCase("setTimeSync")) {
                        if (!isMeasuring) {
                            manager.setTimeSync();
                            LogUtils.logIAndSaveRecord(myApplication, TAG, "setTimeSync()" + "  context:" + mContext);
                        }
                    } else if (f1_ble[1].toLowerCase().contains("switchdevice")) {
                        if (mBluetoothLeServiceF1 != null) {
                            mBluetoothLeServiceF1.disconnect();
                        }
                        sqLite.Update("update OaBleDevice set isPriority = ? ", new Object[]{"0"});
                        // The MAC is the text after the first "$" in the target, upper-cased
                        // before matching deviceMac; clear-then-set leaves only that row as
                        // priority. A target with no "$" throws here.
                        sqLite.Update("update OaBleDevice set isPriority = ? where deviceMac = ?", new Object[]{"1", currentTarget.split("\\$")[1].toUpperCase()});
                        LogUtils.logIAndSaveRecord(myApplication, TAG, "disconnect()" + "  context:" + mContext);
                    }
                    break;
                }
            }
            LogUtils.logIAndSaveRecord(myApplication, TAG, "当前连接的不是F1手环，操作不起效");
        } else {
            LogUtils.logIAndSaveRecord(myApplication, TAG, "当前账号没有绑定设备");
        }
    }

    /**
     * Unlike bleCommand, this matches the model from jsonObject rather than "f1", then sends only
     * if no measurement is running.
     */
    public void setTimeSync() {
        manager = CommandManager.getInstance(mContext);
        List<BleDevice> datas = sqLite.getBleDeviceData();
        if (!datas.isEmpty()) {
            for (BleDevice bleDevice : datas) {
                if (bleDevice.getDeviceConnectStatus().equals("1") && bleDevice.getDeviceModel().equals(jsonObject.getString("deviceModel"))) {
                    if (!isMeasuring) {
                        manager.setTimeSync();
                        LogUtils.logIAndSaveRecord(myApplication, TAG, "setTimeSync()" + "  context:" + mContext);
                    }
                    break;
                }
            }
            LogUtils.logIAndSaveRecord(myApplication, TAG, "当前连接的不是F1手环，操作不起效");
        }
    }

    /**
     * Registers the receiver before asking; receivdeBleData unregisters it after any reply, so
     * each request needs a fresh registration.
     */
    public void getBattery() {
        manager = CommandManager.getInstance(mContext);
        List<BleDevice> datas = sqLite.getBleDeviceData();
        if (!datas.isEmpty()) {
            for (BleDevice bleDevice : datas) {
                if (bleDevice.getDeviceConnectStatus().equals("1") && bleDevice.getDeviceModel().equals(jsonObject.getString("deviceModel"))) {
                    if (!isMeasuring) {
                        registerBleReceiver();
                        manager.getBattery();
                        LogUtils.logIAndSaveRecord(myApplication, TAG, "getBattery()" + "  context:" + mContext);
                    }
                    break;
                }
            }
            LogUtils.logIAndSaveRecord(myApplication, TAG, "当前连接的不是F1手环，操作不起效");
        }
    }

    /**
     * Same 5 s start and 55 s stop sequence as the oneKeyMeasure action of bleCommand, but for the
     * model named in jsonObject.
     */
    public void kReceiveMeasureAll() {
        manager = CommandManager.getInstance(mContext);
        List<BleDevice> datas = sqLite.getBleDeviceData();
        if (!datas.isEmpty()) {
            for (BleDevice bleDevice : datas) {
                if (bleDevice.getDeviceConnectStatus().equals("1") && bleDevice.getDeviceModel().equals(jsonObject.getString("deviceModel"))) {
                    isMeasuring = true;
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            registerBleReceiver();
                            manager.oneKeyMeasure(1);
                            Activity activity = myApplication.DeleteActivity.get(myApplication.DeleteActivity.size() - 1);
                            ProgressDialogUtil.showPrgressDialog(activity, "正在为您测量,请不要操作设备\n测量大约需要1分钟,请耐心等候...", Const.ONLY_ONE_TIME);
                            LogUtils.logIAndSaveRecord(myApplication, TAG, "oneKeyMeasure(1)" + "  context:" + mContext);
                        }
                    }, 5000);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            manager.oneKeyMeasure(0);
                            ProgressDialogUtil.closeProgressDialog(Const.ONLY_ONE_TIME);
                            LogUtils.logIAndSaveRecord(myApplication, TAG, "oneKeyMeasure(0)" + "  context:" + mContext);
                            isMeasuring = false;
                        }
                    }, 55000);
                    break;
                }
            }
            LogUtils.logIAndSaveRecord(myApplication, TAG, "当前连接的不是F1手环，操作不起效");
        }
    }

    //自定义F1手环结果通知类
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ONE_KEY_MEASURE_OK:
                    ToastUtils.longShow(mContext, "测量完毕，正在为您提交测量数据");
                    LogUtils.logIAndSaveRecord(myApplication, TAG, "测量完毕，正在为您提交测量数据");
                    break;
            }
        }
    };

    @Override
    protected void receivdeBleData(byte[] received) {
        // Base handling runs first; byte 4 then selects the reply type, and other values are only
        // logged.
        super.receivdeBleData(received);
        try {
            Log.i("ble_data", Arrays.toString(received));
            // Bytes 6 and 7 become heart rate and blood oxygen, and bytes 8 and 9 are joined as
            // "x/y" blood pressure; each is masked with 0xFF to read as 0 to 255, so 0x78 and 0x50
            // give "120/80". A reply shorter than 10 bytes throws and is caught below.
            if (received[4] == 0x32) {
                //oneKeyMeasure
                LogUtils.logIAndSaveRecord(myApplication, TAG, "oneKeyMeasure received: " + received[6] + " " + received[7] + received[8] + received[9]);
                handler.sendEmptyMessage(ONE_KEY_MEASURE_OK);

                myApplication.putString("bleDataF1HeartRate", String.valueOf(received[6] & 0xFF));
                myApplication.putString("bleDataF1bloodOxygen", String.valueOf(received[7] & 0xFF));
                myApplication.putString("bleDataF1BloodPressure", String.valueOf((received[8] & 0xFF) + "/" + (received[9] & 0xFF)));
                // Form body for submitData.aspx: uId and userId both carry the user ID, and hand
                // is always 1.
                final StringBuffer sb = new StringBuffer();
                sb.append("formName=");
                sb.append("medicalCheck");
                sb.append("&showType=");
                sb.append("newForm");
                sb.append("&Company_Id=");
                sb.append(myApplication.getString("CompanyId"));
                sb.append("&uId=");
                sb.append(myApplication.getUserID());
                sb.append("&userId=");
                sb.append(myApplication.getUserID());
                sb.append("&hand=");
                sb.append("1");
                sb.append("&heartRate=");
                sb.append(String.valueOf(received[6] & 0xFF));
                sb.append("&bloodOxygen=");
                sb.append(String.valueOf(received[7] & 0xFF));
                sb.append("&bloodPressure=");
                sb.append(String.valueOf((received[8] & 0xFF) + "/" + (received[9] & 0xFF)));
                MyHttpClient mc = new MyHttpClient(mContext, myApplication.getString("ServiceAddress") + "submitData.aspx");
                mc.setOnPostByteArrayListener(new MyHttpClient.PostByteArrayListener() {
                    public void OnComeBack(
                            int id, String Data) {
                        System.out.println("SubMit OK");
                    }

                    public void OnComeBackError(
                            int id, String Data) {
                        System.out.println("SubMit Error");
                        // On failure the same body is saved with the service address and page name
                        // for later submission.
                        OfflineDataManager offlineDataManager = new OfflineDataManager(mContext);
                        offlineDataManager.saveAutoSubmitOfflineData(myApplication.getString("ServiceAddress"), "submitData.aspx", sb.toString());
                    }
                });
                System.out.println("提交蓝牙的数据==>>>>>>" + sb.toString());
                mc.MyHttpPostString(sb.toString(), 0, 40);
            } else if (received[4] == (byte) 0x91) {
                //getBattery
                myApplication.putString("bleDataF1Battery", String.valueOf(received[7] & 0xFF));
                sqLite.Update("update OaBleDevice set deviceBattery = ? where deviceModel = ?", new Object[]{String.valueOf(received[7] & 0xFF), "f1"});//更新到手机内存
                LogUtils.logIAndSaveRecord(myApplication, TAG, "getBattery received: " + (int)received[7]);
            }
        } catch (Exception e) {
            ToastUtils.longShowDebug(mContext, e.toString());
        }
        // Runs after every reply, recognised or not and even after a failure above; errors from
        // unregistering, such as when no receiver is registered, are ignored.
        try {
            mContext.unregisterReceiver(bleReceiver);
            bleReceiver = null;
        } catch (Exception e) {
        }
    }

    // Code to manage Service lifecycle.
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            LogUtils.logIAndSaveRecord(myApplication, TAG, "onServiceConnected---==---");
            // Casts the binder to the F1 service's LocalBinder, so any other service bound through
            // this connection would throw here.
            mBluetoothLeServiceF1 = ((BluetoothLeService_F1.LocalBinder) service).getService();
            Log.i("bletag", "onServiceConnected---==---");
            if (!mBluetoothLeServiceF1.initialize()) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtils.logIAndSaveRecord(myApplication, TAG, "onServiceDisconnected");
            // Cleared on an unexpected disconnect, so callers must null-check before use.
            // bleCommand checks it before disconnecting.
            mBluetoothLeServiceF1 = null;
            Log.i("bletag", "onServiceDisconnected");
        }
    };

    /**
     * BIND_AUTO_CREATE starts the service if needed; mBluetoothLeServiceF1 is set only later, when
     * onServiceConnected runs, not when this returns.
     */
    public void bindBleService() {
        Intent bindIntent = new Intent(mContext, BluetoothLeService_F1.class);
        mContext.bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Unbinding when not bound throws an exception, which is swallowed, so this can be called
     * repeatedly.
     */
    public void unbindBleService() {
        try {
            mContext.unbindService(mServiceConnection);
        } catch (Exception e) {
        }
    }
}
