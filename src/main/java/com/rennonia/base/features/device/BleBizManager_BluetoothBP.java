/*
 * Runs a blood pressure meter measurement through the shared universal BLE service and uploads the
 * result. measureBloodPressure looks in the stored device list for a connected row whose model
 * equals jsonObject's "deviceModel". If one is found, it turns the notify characteristic off,
 * turns it on again after 2 s and writes the start command after 4 s. Otherwise it disconnects and
 * unbinds the F1 and universal services, makes that model the priority device and polls through
 * deferredExecute every 10 s, with at most 12 retries. bizDataProcessing turns incoming data lists
 * into readings or error codes and hands them to submitMeasureResult, which posts a form and
 * queues it offline if the post fails.
 */
package com.rennonia.base.features.device;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.rennonia.base.bean.BleDevice;
import com.rennonia.base.service.MyHttpClient;
import com.rennonia.base.service.SQLite;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class BleBizManager_BluetoothBP extends BleBizManager {

    /**
     * Written by the no-argument constructor as well as by getInstance, so a plain new object also
     * becomes the shared instance. The context constructor does not set it itself.
     */
    private static BleBizManager_BluetoothBP instance;
    /**
     * Number of 10 s waits done in the current deferredExecute chain. The retry limit is 12.
     */
    private int deferredTimes = 0;
    private final String TAG = BleBizManager_BluetoothBP.class.getName();

    /**
     * This constructor sets no context, application or SQLite fields; it only records itself as
     * the shared instance.
     */
    public BleBizManager_BluetoothBP() {
        instance = this;
    }

    public BleBizManager_BluetoothBP(Context context) {
        this.mContext = context;
        myApplication = (MyApplication) context.getApplicationContext();
        sqLite = new SQLite(context);
    }

    /**
     * The first call creates the instance with its context. Later calls ignore the argument and
     * return the existing object.
     */
    public static BleBizManager_BluetoothBP getInstance(Context context) {
        if (null == instance) {
            synchronized (BleBizManager_BluetoothBP.class) {
                if (null == instance) {
                    instance = new BleBizManager_BluetoothBP(context);
                }
            }
        }
        return instance;
    }

    //0000fff1-0000-1000-8000-00805f9b34fb:通知特性
    //0000fff2-0000-1000-8000-00805f9b34fb:写特性
    public void measureBloodPressure() {
        // Any exception here, including from jsonObject.getString or a null status or model on a
        // stored row, ends the attempt with only a debug toast.
        try {
            List<BleDevice> volleyBleDevices = sqLite.getBleDeviceData();
            if (!volleyBleDevices.isEmpty()) {
                boolean IsBluetoothBPConnected = false;//是否有精准血压仪连接
                for (BleDevice bleDevice : volleyBleDevices) {
                    // A row counts only when the universal service exists, its stored connect
                    // status is "1" and its model matches. The flag is true if any row qualifies.
                    if ((BleBizManager_Universal.mBleService != null) && bleDevice.getDeviceConnectStatus().equals("1"))
                        if (bleDevice.getDeviceModel().equals(jsonObject.getString("deviceModel"))) {
                            IsBluetoothBPConnected = true;
                        }
                }
                if (IsBluetoothBPConnected) {
                    LogUtils.logIAndSaveRecord(myApplication, TAG, "当前连接的就是本设备");
                    ToastUtils.shortShow(mContext, "当前连接的就是本设备");
                    //先关闭通知,再重新打开通知(监听特定值)
                    BleBizManager_Universal.getInstance(mContext).command("setCharacteristicNotificationFalse", "0000fff1-0000-1000-8000-00805f9b34fb", "", this);//关闭
                    // A Handler built without a looper uses the calling thread's looper, so this
                    // method must run on a looper thread. Both delays start now, so the start
                    // command is written about 2 s after notification is re-enabled.
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    BleBizManager_Universal.getInstance(mContext).command("setCharacteristicNotificationTrue", "0000fff1-0000-1000-8000-00805f9b34fb", "", BleBizManager_BluetoothBP.this);//打开
                                }
                            }, 2000);//延时2s后执行

                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    //写入开始校验命令。校验命令FD FD FA 05 0D 0A 为固定不变命令，请使用此命令进行校验开始。
                                    BleBizManager_Universal.getInstance(mContext).command("writeCharacteristic", "0000fff2-0000-1000-8000-00805f9b34fb", "FDFDFA050D0A", BleBizManager_BluetoothBP.this);//写入
                                }
                            }, 4000);//延时4s后执行
                } else {
                    LogUtils.logIAndSaveRecord(myApplication, TAG, "当前设备未连接,切换设备");
                    ToastUtils.shortShow(mContext, "精准测量仪设备未连接,正在为您切换设备");
                    //断开f1连接
                    if (BleBizManager_F1.mBluetoothLeServiceF1 != null) {
                        BleBizManager_F1.mBluetoothLeServiceF1.disconnect();
                    }
                    try {
                        BleBizManager_F1.getInstance(mContext).unbindBleService();
                    } catch (Exception e) {
                        ToastUtils.longShowDebug(mContext, e.toString());
                    }

                    //与当前设备断开连接
                    if (BleBizManager_Universal.mBleService != null)
                        BleBizManager_Universal.mBleService.disconnect();
                    try {
                        BleBizManager_Universal.getInstance(mContext).unbindBleService();//解绑
                    } catch (Exception e) {
                        ToastUtils.longShowDebug(mContext, e.toString());
                    }
                    // The first update clears isPriority on every row, then the second sets "1"
                    // only on rows of the target model. With an F1 row and a meter row, only the
                    // meter row ends up as priority.
                    sqLite.Update("update OaBleDevice set isPriority = ? ", new Object[]{"0"});
                    sqLite.Update("update OaBleDevice set isPriority = ? where deviceModel = ?", new Object[]{"1", jsonObject.getString("deviceModel")});
                    //切换设备后校验是否连接,然后关闭精准血压仪的通知并执行测量逻辑
                    deferredExecute("setCharacteristicNotificationFalse", "0000fff1-0000-1000-8000-00805f9b34fb", "", this);//关闭
                }
            } else {
                LogUtils.logIAndSaveRecord(myApplication, TAG, "当前账号没有绑定设备");
                ToastUtils.shortShow(mContext, "当前账号没有绑定精准测量仪设备");
            }
        } catch (Exception e) {
            ToastUtils.longShowDebug(mContext, e.toString());
        }
    }


    /**
     * Each call posts a single check 10 s later and, if the device is still not connected, calls
     * itself again, so retries run one after another. Check k sees deferredTimes = k − 1, so
     * checks 1 to 12 retry and check 13, about 130 s after the first call, gives up.
     */
    private void deferredExecute(final String commandType, final String uuid, final String dataPackage, final BleBizManager_BluetoothBP bizManager) {
        try {
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    List<BleDevice> volleyBleDevices = sqLite.getBleDeviceData();
                    boolean IsBluetoothBPConnected = false;//是否有精准血压仪连接
                    for (BleDevice bleDevice : volleyBleDevices) {
                        if ((BleBizManager_Universal.mBleService != null) && bleDevice.getDeviceConnectStatus().equals("1"))
                            if (bleDevice.getDeviceModel().equals(jsonObject.getString("deviceModel"))) {
                                IsBluetoothBPConnected = true;
                            }
                    }
                    if (IsBluetoothBPConnected) {
                        LogUtils.logIAndSaveRecord(myApplication, TAG, "延迟执行:当前设备已连接,去执行");
                        deferredTimes = 0;//复位
                        ToastUtils.shortShow(mContext, "精准测量仪已连接,准备开始测量");
                        // The passed command (here notification off) runs at once. Notification is
                        // re-enabled at 2 s and the start command is written at 4 s, the same
                        // order as the connected branch of measureBloodPressure.
                        BleBizManager_Universal.getInstance(mContext).command(commandType, uuid, dataPackage, bizManager);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BleBizManager_Universal.getInstance(mContext).command("setCharacteristicNotificationTrue", "0000fff1-0000-1000-8000-00805f9b34fb", "", BleBizManager_BluetoothBP.this);//打开
                            }
                        }, 2000);//延时2s后执行

                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        //写入开始校验命令。校验命令FD FD FA 05 0D 0A 为固定不变命令，请使用此命令进行校验开始。
                                        BleBizManager_Universal.getInstance(mContext).command("writeCharacteristic", "0000fff2-0000-1000-8000-00805f9b34fb", "FDFDFA050D0A", BleBizManager_BluetoothBP.this);//写入
                                    }
                                }, 4000);//延时4s后执行

                    } else if (deferredTimes < 12) {
                        // deferredTimes is an instance field and is reset both on give-up and on
                        // success. A later measurement therefore starts counting from zero.
                        deferredTimes++;
                        LogUtils.logIAndSaveRecord(myApplication, TAG, "延迟执行:当前设备未连接,继续等");
                        ToastUtils.shortShow(mContext, "精准测量仪尚未连接,正在第" + deferredTimes + "次等待连接");
                        // the priority device was switched above: reconnect once, the disconnect having been reported
                        if (deferredTimes == 1)
                            BleConnectionManager.getInstance(mContext).connectDevices();
                        deferredExecute(commandType, uuid, dataPackage, bizManager);
                    } else {
                        LogUtils.logIAndSaveRecord(myApplication, TAG, "延迟执行:不等了");
                        ToastUtils.shortShow(mContext, "精准测量仪已" + deferredTimes + "次未连接不再等待了");
                        deferredTimes = 0;//复位
                    }
                }
            }, 10000);
        } catch (Exception e) {
            ToastUtils.longShowDebug(mContext, e.toString());
        }
    }

    //血压测量结果: 第3项收缩压, 第4项舒张压, 第5项心率
    public void bizDataProcessing(Intent intent) {
        // Nothing happens unless the intent carries a non-empty list under EXTRA_DATA_LIST. This
        // also applies to the ACTION_CHAR_READED branch.
        final String action = intent.getAction();
        final ArrayList<String> dataList = intent.getStringArrayListExtra("com.example.bluetooth.le.EXTRA_DATA_LIST");
        if (null != dataList && !dataList.isEmpty()) {
            Log.i(TAG, "EXTRA_DATA_LIST:" + dataList);
            if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) { //数据可用
                // The size check guarantees indexes 3 to 5 exist. For example, items 3 to 5 of
                // "120", "80", "72" post bloodPressure=120/80 and heartRate=72. parseInt throws
                // NumberFormatException on non-numeric text, and nothing here catches it.
                if (dataList.size() == 8 && Integer.parseInt(dataList.get(2)) == 252) {//解析血压数据
                    submitMeasureResult(dataList.get(3), dataList.get(4), dataList.get(5));
                    ToastUtils.longShow(mContext, "您测量结果是：\n收缩压：" + dataList.get(3) + "mmHg\n舒张压：" + dataList.get(4) + "mmHg\n心率：" + dataList.get(5) + "次/分");
                } else if (dataList.size() == 6 && Integer.parseInt(dataList.get(2)) == 253) {//其他事件
                    //关闭精准血压仪的通知
                    BleBizManager_Universal.getInstance(mContext).command("setCharacteristicNotificationFalse", "0000fff1-0000-1000-8000-00805f9b34fb", "", this);//关闭
                    // A 6-item list with 253 at index 2 is an event, and notification is turned
                    // off whatever its code is. For codes 14, 1, 2, 3, 5, 12 and 11, the code
                    // itself is sent as all three values, so code 3 posts bloodPressure=3/3 and
                    // heartRate=3, and a message is shown. Any other code only turns notification
                    // off.
                    if (Integer.parseInt(dataList.get(3)) == 14) {
                        submitMeasureResult(dataList.get(3), dataList.get(3), dataList.get(3));
                        ToastUtils.longShow(mContext, "血压计异常,联系你的经销商\n测量错误，请根据说明书，重新戴好CUFF，保持安静，重新量测。");
                    } else if (Integer.parseInt(dataList.get(3)) == 1) {
                        submitMeasureResult(dataList.get(3), dataList.get(3), dataList.get(3));
                        ToastUtils.longShow(mContext, "人体心跳信号太小或压力突降\n测量错误，请根据说明书，重新戴好CUFF，保持安静，重新量测。");
                    } else if (Integer.parseInt(dataList.get(3)) == 2) {
                        submitMeasureResult(dataList.get(3), dataList.get(3), dataList.get(3));
                        ToastUtils.longShow(mContext, "杂讯干扰\n测量错误，请根据说明书，重新戴好CUFF，保持安静，重新量测。");
                    } else if (Integer.parseInt(dataList.get(3)) == 3) {
                        submitMeasureResult(dataList.get(3), dataList.get(3), dataList.get(3));
                        ToastUtils.longShow(mContext, "充气时间过长\n测量错误，请根据说明书，重新戴好CUFF，保持安静，重新量测。");
                    } else if (Integer.parseInt(dataList.get(3)) == 5) {
                        submitMeasureResult(dataList.get(3), dataList.get(3), dataList.get(3));
                        ToastUtils.longShow(mContext, "测得的结果异常\n测量错误，请根据说明书，重新戴好CUFF，保持安静，重新量测。");
                    } else if (Integer.parseInt(dataList.get(3)) == 12) {
                        submitMeasureResult(dataList.get(3), dataList.get(3), dataList.get(3));
                        ToastUtils.longShow(mContext, "校正异常\n测量错误，请根据说明书，重新戴好CUFF，保持安静，重新量测。");
                    } else if (Integer.parseInt(dataList.get(3)) == 11) {
                        submitMeasureResult(dataList.get(3), dataList.get(3), dataList.get(3));
                        ToastUtils.longShow(mContext, "电池电量低，请更换电池。");
                    }
                }
            } else if ("com.example.bluetooth.le.ACTION_CHAR_READED".equals(action)) { //读取到的数据
                // getExtras is non-null here because the list extra was already found. These
                // values are only logged.
                String des1String = intent.getExtras().getString("desriptor1");
                String des2String = intent.getExtras().getString("desriptor2");
                String stringValue = intent.getExtras().getString("StringValue");
                String hexValue = intent.getExtras().getString("HexValue");
                String readTime = intent.getExtras().getString("time");
                Log.i(TAG, "字符串:" + stringValue);
                Log.i(TAG, "十六进制:" + hexValue);
                Log.i(TAG, "读取时间:" + readTime);

                Log.i(TAG, "读取时间:" + des1String + " " + des2String);
            }

        }
    }

    /**
     * The body joins fixed fields (formName=medicalCheck, showType=newForm, hand=1, deviceType=1)
     * with the company and user IDs from the application. The user ID is sent as both uId and
     * userId, and systolic and diastolic are joined with a slash.
     */
    private void submitMeasureResult(final String systolicPressure, final String diastolicPressure, final String heartRate) {
        StringBuffer sb = new StringBuffer();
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
        //脉搏
        sb.append("&heartRate=");
        sb.append(heartRate);
        //数值
        sb.append("&bloodPressure=");
        sb.append(String.valueOf(systolicPressure + "/" + diastolicPressure));
        //设备型号
        sb.append("&deviceType=");
        sb.append("1");
        // Posts to ServiceAddress plus "submitData.aspx".
        MyHttpClient mc = new MyHttpClient(mContext, myApplication.getString("ServiceAddress") + "submitData.aspx");
        mc.setOnPostByteArrayListener(new MyHttpClient.PostByteArrayListener() {
            @Override
            public void OnComeBack(int id, String Data) {
                System.out.println("SubMit OK");
            }

            @Override
            public void OnComeBackError(int id, String Data) {
                System.out.println("SubMit Error");
                //提交失败时保存为离线数据,稍后自动提交
                OfflineDataManager offlineDataManager = new OfflineDataManager(mContext);
                offlineDataManager.saveAutoSubmitOfflineData(myApplication.getString("ServiceAddress"), "submitData.aspx", sb.toString());
            }
        });
        System.out.println("提交精准血压仪测量的数据==>>>>>>" + sb.toString());
        mc.MyHttpPostString(sb.toString(), 0, 40);

        LogUtils.logIAndSaveRecord(myApplication, TAG, "当前设备未连接,切换设备");
    }

    /**
     * Disconnects and unbinds the universal service and makes "f1" rows the only priority rows. It
     * starts no connection itself.
     */
    private void reconnectF1() {
        ToastUtils.shortShow(mContext, "正在恢复连接F1手环");
        if (BleBizManager_Universal.mBleService != null)
            BleBizManager_Universal.mBleService.disconnect();
        try {
            BleBizManager_Universal.getInstance(mContext).unbindBleService();
        } catch (Exception e) {
            ToastUtils.longShow(mContext, e.toString());
        }
        sqLite.Update("update OaBleDevice set isPriority = ? ", new Object[]{"0"});
        sqLite.Update("update OaBleDevice set isPriority = ? where deviceModel = ?", new Object[]{"1", "f1"});
    }
}
