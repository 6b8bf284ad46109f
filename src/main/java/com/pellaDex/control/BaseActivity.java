/*
 * Shows a placeholder layout and a progress dialog, then about 40 ms later builds the real screen.
 * Intent parameters are turned into control data by ControlDataUtils, and CommandCenter composes
 * that data into a view. Components that register through setOnICallBackLife receive this
 * activity's key, back, lifecycle, result and first-focus events in registration order. Each
 * activity is appended to the application's DeleteActivity list, which refresh and back handling
 * read and trim. A static first-registered instance, a static saved Bundle and static status-bar
 * helpers are also kept here.
 */
package com.pellaDex.control;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pellaDex.commandcenter.CommandCenter;
import com.pellaDex.interfaces.ICallBackLifeCycleAndEvent;
import com.pellaDex.showtype.MapNavigationForm;
import com.pellaDex.showtype.ParentForm;
import com.pellaDex.showtype.WebForm;
import com.pellaDex.utils.ControlDataUtils;
import com.pellaDex.utils.IntentUtils;
import com.pellaDex.utils.LayoutInflaterUtils;
import com.pellaDex.utils.SystemProgressUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创Activity基础模板
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getStatusBarHeight(this);

        try {
            super.onCreate(savedInstanceState);
            // Static, so every new BaseActivity overwrites the Bundle seen by all others; it is
            // null on a fresh start.
            BaseActivity.savedInstanceState = savedInstanceState;
            //加载父布局
            View rootViewCop = LayoutInflaterUtils.actView(this, R.layout.command_center_parent_layout);
            // Placeholder content shown while the template is prepared; the delayed runnable below
            // replaces it.
            setContentView(rootViewCop);
            //加载显示对话框
            mSystemProgressUtils = new SystemProgressUtils();
            mSystemProgressUtils.showProgressDialog(BaseActivity.this,"正在加载，请稍候");
            // The Handler is created on the main thread, so the runnable runs there about 40 ms
            // later, after the placeholder and dialog can be drawn. It first clears the static
            // drawDone flag so the next focus gain is forwarded once. Until it runs, myApp, mMap,
            // copModelMaps and rootView are still null.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //判断是否显示模板
                    MyApplication.drawDone = false;
                    myApp = (MyApplication) getApplicationContext();
                    // Appended at the end; refresh removes the last entry, and onKeyDown chooses
                    // between backgrounding and finishing from this list's size.
                    myApp.DeleteActivity.add(BaseActivity.this);
                    //获取传递的参数
                    mMap = IntentUtils.getIntentData(BaseActivity.this);

                    //获取模板解析模板数据
                    ControlDataUtils mControlDataUtils = new ControlDataUtils();
                    // Parses the intent parameters into one HashMap per control; CommandCenter
                    // builds the composite view from this list.
                    copModelMaps = mControlDataUtils.getCopModelMap(mMap, BaseActivity.this);

                    //加载模板
                    rootView = CommandCenter.compositeTemplate(BaseActivity.this, copModelMaps);
                    BaseActivity.this.setContentView(rootView);
                    // Dismissed only after the template is set. An exception inside this runnable
                    // is not caught by the surrounding try, which has already returned.
                    mSystemProgressUtils.closeProgressDialog();
                }
            }, 40);
        } catch (Exception e) {
            // Failures from super.onCreate or from inflating the placeholder are only printed; if
            // one happens before postDelayed, the template build is never scheduled.
            e.printStackTrace();
        }
    }

    /**
     * getIdentifier returns 0 when the platform dimen is absent, so the result stays 0 in that
     * case instead of throwing.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen","android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Sets or clears only the translucent-status bit and leaves the other window flags as they
     * were, then writes the attributes back so the window applies them.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
    /**
     * 刷新本页面
     */
    public void refresh(){
        // Finishes first, then drops the last DeleteActivity entry on the assumption that it is
        // this activity, then starts a new screen from the same parameter map. The list must not
        // be empty, since remove(-1) throws IndexOutOfBoundsException.
        finish();
        myApp.DeleteActivity.remove(myApp.DeleteActivity.size()-1);
        IntentUtils.jumpToWhere(this,mMap);
    }
    //注册本Activity的生命周期监听
    public void setOnICallBackLife(ICallBackLifeCycleAndEvent mCallBackLifeCycleAndEvent) {
        // Loads or creates this activity's list and puts it back in the map, which is how a newly
        // created list gets stored. The same listener added twice receives every event twice.
        getICallBackLifeCycleAndEvents();
        iCallBackLifeCycleAndEvents.add(mCallBackLifeCycleAndEvent);
        iCallBackLifeCycleMap.put(this, iCallBackLifeCycleAndEvents);
    }
    //拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent mEvent) {
        // Collects WebForms whose isCanGoBack returns true; any entry here stops the activity from
        // handling the key.
        ArrayList<ParentForm> mStopFinishList = new ArrayList<ParentForm>();
        // Expects iCallBackLifeCycleMap to exist already; getICallBackLifeCycleAndEvents creates
        // it in onStart, which runs before key events can arrive.
        List<ICallBackLifeCycleAndEvent> iCallBackLifeCycleAndEvents = iCallBackLifeCycleMap.get(this);
        if (iCallBackLifeCycleAndEvents != null) {
            for (ICallBackLifeCycleAndEvent iCallBackLifeCycleAndEvent : iCallBackLifeCycleAndEvents) {
                if (iCallBackLifeCycleAndEvent != null) {
                    //对返回键分发
                    iCallBackLifeCycleAndEvent.onKeyDown(keyCode, mEvent, this);
                    //判断是否是WebForm
                    if (iCallBackLifeCycleAndEvent instanceof WebForm) {
                        boolean canGoBack = ((WebForm) iCallBackLifeCycleAndEvent).isCanGoBack();
                        if (canGoBack) {
                            mStopFinishList.add((WebForm) iCallBackLifeCycleAndEvent);
                        }
                    }
                }
            }
        }
        // Returns false without calling super when such a WebForm exists or the global CLOOSEVIEW
        // flag is set, so neither this class nor the base activity handles the key.
        if (!mStopFinishList.isEmpty() || MyApplication.CLOOSEVIEW) {
            return false;
        }else if(mEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // With exactly two entries in DeleteActivity the task is sent to the background
            // instead of finishing. Otherwise this activity is removed from the list and finished,
            // and super.onKeyDown still runs afterwards.
            if(myApp.DeleteActivity.size() == 2) {
                moveTaskToBack(true);
            }else{
                myApp.DeleteActivity.remove(this);
                finish();
            }
        }
        return super.onKeyDown(keyCode, mEvent);
    }

    @Override
    public void onBackPressed() {
        // The base behaviour runs before any listener is told of the back press.
        super.onBackPressed();
        //分发order流程
        List<ICallBackLifeCycleAndEvent> iCallBackLifeCycleAndEvents = iCallBackLifeCycleMap.get(this);
        if (iCallBackLifeCycleAndEvents != null) {
            for (ICallBackLifeCycleAndEvent iCallBackLifeCycleAndEvent : iCallBackLifeCycleAndEvents) {
                if (iCallBackLifeCycleAndEvent != null) {
                    iCallBackLifeCycleAndEvent.onBackPressed();
                    if (MapNavigationForm.aBoolean) {

                    }
                }
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same class lock as getInstance and clears the static instance only if it still
        // refers to this activity.
        synchronized (BaseActivity.class) {
            if (instance == this) {
                instance = null;
            }
        }
        //分发order流程
        getICallBackLifeCycleAndEvents();
        // The helper above always leaves a non-null list, which is empty when nothing was
        // registered.
        if (iCallBackLifeCycleAndEvents != null) {
            for (ICallBackLifeCycleAndEvent iCallBackLifeCycleAndEvent : iCallBackLifeCycleAndEvents) {
                if (iCallBackLifeCycleAndEvent != null) {
                    iCallBackLifeCycleAndEvent.onDestroy();
                    if (MapNavigationForm.aBoolean) {

                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //分发order流程
        getICallBackLifeCycleAndEvents();
        if (iCallBackLifeCycleAndEvents != null) {
            for (ICallBackLifeCycleAndEvent iCallBackLifeCycleAndEvent : iCallBackLifeCycleAndEvents) {
                if (iCallBackLifeCycleAndEvent != null) {
                    iCallBackLifeCycleAndEvent.onResume();
                    if (MapNavigationForm.aBoolean) {

                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //分发order流程
        getICallBackLifeCycleAndEvents();
        if (iCallBackLifeCycleAndEvents != null) {
            for (ICallBackLifeCycleAndEvent iCallBackLifeCycleAndEvent : iCallBackLifeCycleAndEvents) {
                if (iCallBackLifeCycleAndEvent != null) {
                    iCallBackLifeCycleAndEvent.onPause();
                    if (MapNavigationForm.aBoolean) {

                    }
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //分发order流程
        getICallBackLifeCycleAndEvents();
        if (iCallBackLifeCycleAndEvents != null) {
            for (ICallBackLifeCycleAndEvent iCallBackLifeCycleAndEvent : iCallBackLifeCycleAndEvents) {
                // Unlike onStart, onResume, onPause and onDestroy, this method and
                // onConfigurationChanged forward the call only while MapNavigationForm.aBoolean is
                // true.
                if (iCallBackLifeCycleAndEvent != null
                        && MapNavigationForm.aBoolean) {
                    iCallBackLifeCycleAndEvent.onSaveInstanceState(outState);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //分发order流程
        getICallBackLifeCycleAndEvents();
        if (iCallBackLifeCycleAndEvents != null) {
            for (ICallBackLifeCycleAndEvent iCallBackLifeCycleAndEvent : iCallBackLifeCycleAndEvents) {
                if (iCallBackLifeCycleAndEvent != null
                        && MapNavigationForm.aBoolean) {
                    iCallBackLifeCycleAndEvent.onConfigurationChanged(newConfig);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //分发order流程
        getICallBackLifeCycleAndEvents();
        if (iCallBackLifeCycleAndEvents != null) {
            for (ICallBackLifeCycleAndEvent iCallBackLifeCycleAndEvent : iCallBackLifeCycleAndEvents) {
                if (iCallBackLifeCycleAndEvent != null) {
                    iCallBackLifeCycleAndEvent.onStart();
                    if (MapNavigationForm.aBoolean) {

                    }
                }
            }
        }
    }

    /**
     * 单例拿Activity
     *
     * @param context
     * @return 单例Activity
     */
    public static BaseActivity getInstance(Context context) {
        // Only the first context passed is kept until that activity is destroyed; later calls
        // return that activity. A non-BaseActivity context throws ClassCastException.
        if (instance == null) {
            // Second null check under the lock, so two racing first calls cannot both assign the
            // instance.
            synchronized (BaseActivity.class) {
                if (instance == null) {
                    instance = (BaseActivity) context;
                }
            }
        }
        return instance;
    }

    /**
     * 分发onActivityResult流程事件
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //分发order流程
        List<ICallBackLifeCycleAndEvent> iCallBackLifeCycleAndEvents = iCallBackLifeCycleMap.get(this);
        if (iCallBackLifeCycleAndEvents != null) {
            for (ICallBackLifeCycleAndEvent iCallBackLifeCycleAndEvent : iCallBackLifeCycleAndEvents) {
                // Entries are not null-checked here, unlike the other dispatchers, and the map
                // must already exist.
                iCallBackLifeCycleAndEvent.onActivityResult(requestCode, resultCode, data);
            }
        }

        //判断GPS状态
        if (MyApplication.isOnGPSSettingActivity){
            MyApplication.isOnGPSSettingActivity = false;
        }
    }

    /**
     * 分发窗口显示等事件
     */
    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // A worker thread reads the listener list and the flag, but every listener call is posted
        // back to the UI thread with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //分发order流程
                getICallBackLifeCycleAndEvents();
                if (hasFocus) {
                    // drawDone is static on MyApplication and is reset only in onCreate's delayed
                    // runnable, so only the first focus gain after that runs the dispatch; focus
                    // loss never does.
                    if (!MyApplication.drawDone) {
                        MyApplication.drawDone = true;
                        for (final ICallBackLifeCycleAndEvent iCallBackLifeCycleAndEvent : iCallBackLifeCycleAndEvents) {
                            if (iCallBackLifeCycleAndEvent != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        iCallBackLifeCycleAndEvent.onWindowFocusChanged(hasFocus);
                                    }
                                });
                                if (MapNavigationForm.aBoolean) {

                                }
                            }
                        }

                    }
                }
            }
        }).start();

    }

    /**
     * 防止频繁new ArrayList
     */
    private void getICallBackLifeCycleAndEvents() {
        // Lazily creates the map and points the field at this activity's list. A fresh empty list
        // made here is not stored, so only setOnICallBackLife adds entries to the map.
        if (iCallBackLifeCycleMap == null) {
            iCallBackLifeCycleMap = new HashMap<>();
        }
        iCallBackLifeCycleAndEvents = iCallBackLifeCycleMap.get(this);
        if (iCallBackLifeCycleAndEvents == null) {
            iCallBackLifeCycleAndEvents = new ArrayList<>();
        }
    }

    /*************************************
     * 状态栏
     ****************************************/

    public static void setColor(Activity activity, int statusColor) {
        // Below KITKAT nothing changes. Otherwise the status bar becomes translucent, a coloured
        // view the height of the bar is added to the decor view, and the first child of the
        // content frame fits system windows so it is padded below the bar. setContentView must
        // already have been called, or that child is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View statusBarView = createStatusView(activity, statusColor);
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            decorView.addView(statusBarView);
            ViewGroup rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
        }
    }

    private static View createStatusView(Activity activity, int color) {
        // Unlike getStatusBarHeight, there is no zero check here; if the dimen is absent,
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        View statusView = new View(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
        statusView.setLayoutParams(layoutParams);
        statusView.setBackgroundColor(color);
        return statusView;
    }

    /**
     * Set by the first getInstance call and cleared when that activity is destroyed.
     */
    private static BaseActivity instance;//单例模式拿到本体
    /**
     * Intent parameters read in the delayed build; refresh reuses them to restart this screen.
     */
    private Map<String, Object> mMap;//当前Activity本体参数
    /**
     * Only ever holds an entry keyed by this activity.
     */
    private Map<Activity, List<ICallBackLifeCycleAndEvent>> iCallBackLifeCycleMap;//本Activity的生命周期Map集合
    /**
     * Working copy refreshed by getICallBackLifeCycleAndEvents before most dispatches.
     */
    private List<ICallBackLifeCycleAndEvent> iCallBackLifeCycleAndEvents;//本Activity的生命周期集合
    ArrayList<HashMap<String, Object>> copModelMaps;//控件数据集合
    public static Bundle savedInstanceState;//全局变量
    /**
     * 当前界面
     */
    protected View rootView;
    protected MyApplication myApp;
    private IntentFilter intentFilter;
    /**
     * Created in onCreate and closed once the template view is set.
     */
    SystemProgressUtils mSystemProgressUtils;
}
