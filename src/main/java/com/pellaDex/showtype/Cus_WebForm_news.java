/*
 * Tracks how long a news page stays open after the reader scrolls, and reports the read to the
 * server once, at one chosen duration level. otherSetting registers the scroll listener and reads
 * that level from MyApp's cache. The first scroll of at least 30 starts a one-second Timer. Its
 * ticks run on the UI thread, count up in number and call subMit at fixed counts. subMit uploads
 * only when its level matches longLevel and then stops the ticks through timeThread, and
 * uploadResponse shows the reward message.
 */
package com.pellaDex.showtype;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.rennonia.view.ObservableScrollView;
import com.pellaDex.commandcenter.CommandCenter;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 新聞
 */
public class Cus_WebForm_news extends WebForm implements
        ObservableScrollView.ScrollViewListener, UploadDataIf {
    /**
     * Shared between the UI thread and the Timer thread; once it is false, the next tick cancels
     * the Timer. subMit, onDestroy and the count passing 20 all set it false.
     */
    private boolean timeThread = true;
    private ObservableScrollView sc_view;
    public int number = 0;
    /**
     * Only the first qualifying scroll schedules a Timer; after that this stays false.
     */
    private boolean is_start = true;
    /**
     * One of "1" to "4", compared with the level passed to subMit to pick which count triggers the
     * upload.
     */
    private String longLevel = "2";
    private UploadToServer uts;
    private Timer timer;

    @Override
    protected void otherSetting() {
        uts = new UploadToServer(context, this);
        sc_view = (ObservableScrollView) CommandCenter.rootViewCop.findViewById(R.id.main_sv);
        sc_view.setScrollViewListener(this);
        longLevel = MyApp.cacheValue.get("long");
        if (TextUtils.isEmpty(longLevel)) {
            longLevel = "2";
        }
        // The cached value is consumed here, so a later form that finds it empty falls back to
        // "2".
        MyApp.cacheValue.put("long", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timeThread = false;
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        // This runs on every scroll event, so is_start is what keeps it to one Timer.
        if (y > 0 && y >= 30) {
            if (is_start) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        // Once timeThread is false, the next tick cancels the Timer.
                        if (!timeThread) {
                            timer.cancel();
                        } else {
                            ((Activity) context).runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // The first tick runs at once, so number reaches 8 about seven
                                    // seconds after the scroll; with longLevel "2", count 10 calls
                                    // subMit("2"), which matches and uploads.
                                    number++;
                                    if (number == 8) {
                                        Log.i("weblog", "3秒了");
                                        subMit("1");
                                    } else if (number == 10) {
                                        Log.i("weblog", "5秒了");
                                        subMit("2");
                                    } else if (number == 15) {
                                        Log.i("weblog", "10秒了");
                                        subMit("3");
                                    } else if (number == 20) {
                                        Log.i("weblog", "15秒了");
                                        subMit("4");
                                    } else if (number > 20) {
                                        // Counts past 20 stop the Timer even when no level
                                        // matched.
                                        timeThread = false;
                                    }

                                }
                            });
                        }
                    }
                }, 0L, 1000L);
                is_start = false;
            }

        }
    }

    public void subMit(String str) {
        if (str.equals(this.longLevel)) {
            timeThread = false;
            String formName = "News_ScrollMid";
            String showType = "newForm";
            String msg = "";
            String[] key = {"uId"};
            String[] value = {MyApp.getUserID()};
            List<String> keys = Arrays.asList(key);
            List<String> values = Arrays.asList(value);
            // Sends the user's id as uId for the "News_ScrollMid" form; timeThread is already
            // false, so no later count reaches this again.
            uts.uploadStart(formName, "Id", "", showType, keys, values, "check", msg, 3);

        }
    }

    @Override
    public void uploadResponse(String jsonStr, String mobilestream) {
        // Only this exact reply is shown, with its "fail:" prefix removed; any other response is
        // ignored.
        if (jsonStr.equals("fail:恭喜您获得了3积分奖励")) {
            Toast.makeText(context, jsonStr.replace("fail:", ""), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, Activity activity) {


        boolean retValue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back on the form's starting url closes the Activity; anywhere else it steps back in
            // the WebView history. Back always returns false, while other keys return the parent's
            // result.
            if (this.mWebView.getUrl().equals(url)) {
                // 已在初始页面则关闭Activity
                MyApplication.CLOOSEVIEW = false;
                ((Activity) this.context).finish();

            } else {
                // 网页后退
                MyApplication.CLOOSEVIEW = true;
                mWebView.goBack();
            }
        } else {
            retValue = super.onKeyDown(keyCode, event, activity);
        }

        return retValue;
    }


    @Override
    public void onPause() {
        // Resets the flag that the back-key path sets true.
        MyApplication.CLOOSEVIEW = false;


    }


}
