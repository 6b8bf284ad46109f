/*
 * Hooks that a host forwards to an object, matching the Activity callbacks of the same names. They
 * let the receiver react to resume, start, pause, saved state, focus, activity results, back and
 * key presses, destruction and configuration changes. Calls arrive in whatever order the host
 * invokes them.
 */
package com.pellaDex.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * @desc <p>描述：Activity和fragment共同实现的生命周期接口和home，Back按钮的点击监听</p>
 */

public interface ICallBackLifeCycleAndEvent {
    /**
     * activity的onResume生命周期
     */
    public void onResume();

    /**
     * activity的onStart生命周期
     */
    public void onStart();

    /**
     * activity的onPause生命周期
     */
    public void onPause();


    /**
     * activity的onSaveInstanceState生命周期
     *
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState);

    /**
     * activity的onWindowFocusChanged生命周期
     *
     * @param hasFocus
     */
    public void onWindowFocusChanged(boolean hasFocus);


    /**
     * activity的onActivityResult生命周期
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data);

    /**
     * activity的onBackPressed生命周期
     */
    public void onBackPressed();

    /**
     * Unlike the other hooks, this one also receives the Activity. The boolean result follows
     * Activity.onKeyDown, where true means the key event was handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event, Activity activity);

    public void onDestroy();

    void onConfigurationChanged(Configuration newConfig);
}
