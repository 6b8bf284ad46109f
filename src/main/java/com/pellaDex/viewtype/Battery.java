/*
 * Shows a battery-level view for a form field and refreshes it every five seconds. createView
 * inflates the layout, stores the instance statically, and starts a loop. In that loop, the
 * runnable reads stored BLE devices from SQLite and takes the battery value of model "f1", then
 * sends message 1 to the handler. The handler pushes the level into BatteryView while isOnTop is
 * true and schedules the runnable again. onDestroy removes every pending callback, which ends the
 * loop.
 */
package com.pellaDex.viewtype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.rennonia.base.bean.BleDevice;
import com.rennonia.base.bean.DefineFields;
import com.rennonia.base.service.SQLite;
import com.rennonia.view.BatteryView;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.cymevo.yd.R;

import java.util.List;
import java.util.Map;

public class Battery extends ParentView {
    /**
     * Overwritten by each createView, so it refers to the most recently created battery view.
     */
    public static Battery instance;
    private View rootView;
    private SQLite sl;

    /**
     * The last parsed level. It stays at its previous value, 0 at first, when no "f1" device is
     * found or the read fails.
     */
    private int power;
    /**
     * 5 * 1000 ms gives a 5-second gap between reads.
     */
    private long intervalTime = 5 * 1000;//间隔时间
    private BatteryView batteryView;

    /**
     * A Handler built with no Looper argument binds to the creating thread's looper. createView
     * must therefore run on a thread that has one, and the SQLite read then also runs on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // When the view is not on top, only the display update is skipped. The loop
                    // keeps rescheduling.
                    if (isOnTop)
                        setPower();

                    // Each handled message schedules the next read, so the loop continues until
                    // onDestroy clears the handler.
                    handler.postDelayed(runnable, intervalTime);
                    break;

                default:
                    break;
            }
        }
    };
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 1;
            // The read happens before the message is sent, so the handler always displays the
            // freshest value.
            getPower();
            handler.sendMessage(msg);
        }
    };


    @Override
    public View createView(Context context, DefineFields dfBean, RelativeLayout showTypeRL, Map<String, Object> mMap) {
        // init sets isOnTop and sl first. powerLaunch runs last so that batteryView already exists
        // when the first update arrives.
        init(context, showTypeRL, dfBean, mMap);
        instance = this;
        loadView();
        findView();
        initAttribute(rootView, this, showTypeRL);
        powerLaunch();
        return rootView;
    }

    @Override
    protected void init(Context context, RelativeLayout showTypeRL, DefineFields dfBean, Map<String, Object> mMap) {
        super.init(context, showTypeRL, dfBean, mMap);
        isOnTop = true;
        sl = new SQLite(context);
    }

    private void loadView() {
        rootView = LayoutInflaterUtils.actView(context, R.layout.view_type_battery);
    }

    private void findView() {
        batteryView = (BatteryView) rootView.findViewById(R.id.BatteryView);
    }

    @Override
    public void setChildViewAttribute() {

    }

    private void powerLaunch() {
        // Posting with no delay makes the first read immediate. Later reads follow every
        // intervalTime.
        handler.post(runnable);
    }

    private void getPower() {
        String Stbattery;
        try {
            List<BleDevice> bleDeviceData = sl.getBleDeviceData();
            for (BleDevice bleDevice : bleDeviceData) {
                // The model comparison ignores case. If several devices match, the last one in the
                // list sets power.
                if (bleDevice.getDeviceModel().equalsIgnoreCase("f1")) {
                    Stbattery = bleDevice.getDeviceBattery();
                    power = Integer.parseInt(Stbattery);
                }

            }
        } catch (NumberFormatException e) {
            // The level is left unchanged when the stored value is not a number.
            e.printStackTrace();
        } catch (Exception e) {
            // Any other failure, such as a null model, also stops the scan and leaves power as it
            // was.
            e.printStackTrace();
        }
    }

    private void setPower() {
        try {
            // Exceptions from the view are swallowed, so a failed update does not break the
            // refresh loop.
            batteryView.setPower(power);
        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroy() {
        // A null token removes all pending runnables and messages on this handler, which stops the
        // refresh loop.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onResume() {

    }


    @Override
    public void onPause() {

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, Activity activity) {
        // Returning false leaves the key event unconsumed.
        return false;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }


    @Override
    public void onStart() {

    }


    @Override
    public void onBackPressed() {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }


    @Override
    public void onResetValue(Map<String, Object> ocrReset) {

    }

}
