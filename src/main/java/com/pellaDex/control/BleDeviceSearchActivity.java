package com.pellaDex.control;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rennonia.base.service.SQLite;
import com.pellaDex.utils.IntentUtils;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 蓝牙设备搜索(showType为BleDeviceSearchController): 扫描附近的BLE设备并列出,
 * 选中的设备记为OaBleDevice中的优先设备(型号取页面的formName, 如f1),
 * 并把其地址、名称、UUID留在tempMac/tempBleDeviceName/tempUUID, 供BleConnectionManager连接成功时上报。
 */
public class BleDeviceSearchActivity extends Activity {

    public static String tempMac = "";
    public static String tempBleDeviceName = "";
    public static String tempUUID = "";

    private static final long SCAN_PERIOD = 10000;//每次扫描10秒

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApp = (MyApplication) getApplicationContext();
        myApp.DeleteActivity.add(this);
        Map<String, Object> mMap = IntentUtils.getIntentData(this);
        deviceModel = mMap.get("formName") == null ? "" : (String) mMap.get("formName");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tipTV = new TextView(this);
        tipTV.setPadding(20, 20, 20, 20);
        tipTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
        root.addView(tipTV);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseDevice(position);
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            tipTV.setText("本机不支持蓝牙");
            return;
        }
        if (Build.VERSION.SDK_INT >= 31 && checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, 1);
        } else {
            startScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startScan();
        } else {
            tipTV.setText("没有蓝牙权限,无法搜索设备");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //打开蓝牙后开始搜索
        if (requestCode == 2 && resultCode == RESULT_OK) {
            startScan();
        }
    }

    private void startScan() {
        if (scanning) {
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            tipTV.setText("请先打开蓝牙");
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 2);
            return;
        }
        scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            tipTV.setText("请先打开蓝牙");
            return;
        }
        try {
            scanner.startScan(scanCallback);
            scanning = true;
            tipTV.setText("正在搜索蓝牙设备...");
            handler.postDelayed(stopRunnable, SCAN_PERIOD);
        } catch (SecurityException e) {
            tipTV.setText("没有蓝牙权限,无法搜索设备");
        }
    }

    private void stopScan() {
        handler.removeCallbacks(stopRunnable);
        if (scanning && scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        scanning = false;
        tipTV.setText("搜索到" + macs.size() + "个设备,点击此处重新搜索");
    }

    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, final ScanResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addDevice(result);
                }
            });
        }
    };

    /** 同一地址只列出一次 */
    private void addDevice(ScanResult result) {
        String mac = result.getDevice().getAddress();
        if (macs.contains(mac)) {
            return;
        }
        String name = null;
        try {
            name = result.getDevice().getName();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(name) && result.getScanRecord() != null) {
            name = result.getScanRecord().getDeviceName();
        }
        String uuid = "";
        if (result.getScanRecord() != null && result.getScanRecord().getServiceUuids() != null
                && !result.getScanRecord().getServiceUuids().isEmpty()) {
            uuid = result.getScanRecord().getServiceUuids().get(0).toString();
        }
        macs.add(mac);
        names.add(name == null ? "" : name);
        uuids.add(uuid);
        items.add((TextUtils.isEmpty(name) ? "未知设备" : name) + "\n" + mac);
        adapter.notifyDataSetChanged();
    }

    /** 记录选中的设备: 本型号只保留这一台, 并设为唯一的优先连接设备 */
    private void chooseDevice(int position) {
        stopScan();
        tempMac = macs.get(position);
        tempBleDeviceName = names.get(position);
        tempUUID = uuids.get(position);
        SQLite sqLite = new SQLite(this);
        sqLite.Delete("delete from OaBleDevice where deviceMac = ? or deviceModel = ?", new String[]{tempMac, deviceModel});
        sqLite.Update("update OaBleDevice set isPriority = ?", new Object[]{"0"});
        sqLite.addSQL("insert into OaBleDevice (uId,deviceModel,deviceName,deviceMac,deviceUUID,deviceBattery,deviceConnectStatus,isPriority) values(?,?,?,?,?,?,?,?)",
                new Object[]{myApp.getUserID(), deviceModel, tempBleDeviceName, tempMac, tempUUID, "", "0", "1"});
        ToastUtils.shortShow(this, "已选择蓝牙设备" + tempBleDeviceName);
        setResult(RESULT_OK);
        myApp.DeleteActivity.remove(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bluetoothAdapter != null) {
            stopScan();
        }
        myApp.DeleteActivity.remove(this);
    }

    private MyApplication myApp;
    private String deviceModel;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner scanner;
    private boolean scanning;
    private final Handler handler = new Handler();
    private TextView tipTV;
    private ArrayAdapter<String> adapter;
    private final List<String> items = new ArrayList<String>();
    private final List<String> macs = new ArrayList<String>();
    private final List<String> names = new ArrayList<String>();
    private final List<String> uuids = new ArrayList<String>();
}
