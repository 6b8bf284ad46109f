/*
 * Builds a back button for a screen described by field definitions. After the base class is
 * initialised, the title decides whether an image view or a text view is created, and that view is
 * returned. A task posted 100 ms later reads the application's DeleteActivity list. It then either
 * hides the button, or shows it with a click handler that finishes the hosting activity and drops
 * the last list entry. The other lifecycle callbacks do nothing.
 */
package com.pellaDex.viewtype;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennonia.base.bean.DefineFields;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.SetAttributeUtils;
import com.cymevo.yd.MyApplication;

import java.util.Map;

/**
 * UI元素----NaviBackBtn视图类
 */
public class NaviBackBtn extends ParentView {
    /**
     * Stays null when the title is empty, so createView then returns null and the delayed task
     * does nothing to it.
     */
    private View mView;
    MyApplication myapp;

    @Override
    public View createView(final Context context, DefineFields dfBean,
                           RelativeLayout showTypeRL, Map<String, Object> mMap) {
        super.init(context, showTypeRL, dfBean, mMap);
        // Supplies the screen width, height and density used to convert the text size below.
        myapp = (MyApplication) context.getApplicationContext();
        if (!TextUtils.isEmpty(attributeBean.getTitle())) {
            // A title such as "back.png" produces a 50x50 image view loaded from that value; any
            // other non-empty title is shown as text.
            if (attributeBean.getTitle().endsWith(".png")) {
                mView = new ImageView(context);
                RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(50, 50);
                mView.setLayoutParams(parm);
                mView.setPadding(5, 0, 5, 0);
                bsu.showImageLoaderBitmap(attributeBean.getTitle(), (ImageView) mView);
                super.initAttribute(mView, NaviBackBtn.this, showTypeRL);

            } else {
                // The base text size of 16 is converted with the screen metrics, so it scales with
                // the device.
                mView = new TextView(context);
                ((TextView) mView).setTextSize(SetAttributeUtils.sizeTransform(myapp.screenWidth, myapp.screenHeight, 16, myapp.densityDPI));
                ((TextView) mView).setText(attributeBean.getTitle());
                super.initAttribute(mView, NaviBackBtn.this, showTypeRL);
            }
        }
        // Decide visibility once the activity stack has been updated
        Handler handler = new Handler();
        // Until this runs, the new view keeps its default visibility. When DeleteActivity holds
        // exactly 2 entries the view is hidden; with any other count it becomes visible and
        // clickable.
        handler.postDelayed(new Runnable() {
            public void run() {
                LogUtils.logI("ClearStackBiz", "生成返回键前" + mMyApplication.DeleteActivity.size());
                if (mMyApplication.DeleteActivity.size() == 2) {
                    if (mView != null) {
                        mView.setVisibility(View.GONE);
                    }
                } else {
                    if (mView != null) {
                        mView.setVisibility(View.VISIBLE);
                        // The handler casts context to Activity, so this view must be created with
                        // an activity context.
                        mView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                ((Activity) context).finish();
                                // Removing the last entry keeps DeleteActivity in step with the
                                // activity just finished.
                                mMyApplication.DeleteActivity.remove(mMyApplication.DeleteActivity.size() - 1);
                            }
                        });
                    }


                }
            }
        }, 100);
        return mView;
    }

    @Override
    public void setChildViewAttribute() {

    }

    @Override
    public void onDestroy() {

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
        // Always returns false, so this view never reports the key as handled.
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
    public void onResetValue(Map<String, Object> mMap) {
        // Resetting is left entirely to the base class.
        super.onResetValue(mMap);
    }
}
