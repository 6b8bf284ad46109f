package com.pellaDex.control;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennonia.base.bean.MainMenu;
import com.rennonia.base.service.SQLite;
import com.pellaDex.interfaces.ICallBackLifeCycleAndEvent;
import com.pellaDex.showtype.MapNavigationForm;
import com.pellaDex.showtype.WebForm;
import com.pellaDex.utils.BitmapShowUtils;
import com.pellaDex.utils.IntentUtils;
import com.pellaDex.viewtype.ParentView;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签栏页面(showType为tabBarForm): 底部标签取自OaMenu中MenuName为formName的菜单,
 * 每个标签是一个承载模板的TabFragment; 首次显示的标签为homepage:命令缓存的cacheValue["homepageindex"]。
 */
public class AllTabActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        myApp = (MyApplication) getApplicationContext();
        myApp.DeleteActivity.add(this);
        MyApplication.nowInAllTabActivity = true;
        mMap = IntentUtils.getIntentData(this);
        tabList = new SQLite(this).getMainMenuData((String) mMap.get("formName"));
        fragments = new TabFragment[tabList.size()];
        bsu = new BitmapShowUtils(this);

        //内容区 + 底部标签栏
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        content.setId(contentId);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(this);
        tabBar.setOrientation(LinearLayout.HORIZONTAL);
        tabBar.setBackgroundColor(getResources().getColor(android.R.color.white));
        for (int i = 0; i < tabList.size(); i++) {
            tabBar.addView(createTab(i), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(tabBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        tabBar.post(new Runnable() {
            @Override
            public void run() {
                MyApplication.tabBarHeight = tabBar.getHeight();//标签栏高度,模板计算剩余高度时扣除
            }
        });
        if (!tabList.isEmpty()) {
            selectTab(getHomePageIndex());
        }
    }

    /** homepage:form,showType,index 缓存的首页标签序号, 无效时为0 */
    private int getHomePageIndex() {
        String index = MyApplication.cacheValue.get("homepageindex");
        if (TextUtils.isEmpty(index)) {
            return 0;
        }
        try {
            int i = Integer.parseInt(index.split("\\[\\^\\]")[0].trim());
            return i >= 0 && i < tabList.size() ? i : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private View createTab(final int index) {
        MainMenu mainMenu = tabList.get(index);
        LinearLayout tab = new LinearLayout(this);
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 8, 0, 8);
        String iconName = mainMenu.geticon();
        if (!TextUtils.isEmpty(iconName)) {
            ImageView iv = new ImageView(this);
            if (iconName.contains(".")) {
                iconName = iconName.substring(0, iconName.indexOf("."));
            }
            bsu.showImageLoaderBitmap(iconName + ".png", iv);
            int size = MyApplication.screenWidth > 0 ? MyApplication.screenWidth / 14 : 48;
            tab.addView(iv, new LinearLayout.LayoutParams(size, size));
        }
        TextView tv = new TextView(this);
        tv.setText(mainMenu.getTitle());
        tv.setGravity(Gravity.CENTER);
        tab.addView(tv);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        return tab;
    }

    /** 显示第index个标签, 首次显示时创建其Fragment */
    private void selectTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
            topChanged(currentFragment, false);
        }
        if (fragments[index] == null) {
            MainMenu mainMenu = tabList.get(index);
            Map<String, Object> map = new HashMap<>();
            map.put("formName", mainMenu.getFormName());
            map.put("showType", mainMenu.getshowType());
            map.put("showPage", mainMenu.getShowPage());
            map.put("transferParams", mainMenu.getTransferParams());
            map.put("title", mainMenu.getTitle());
            map.put("isForceLoginPage", "0");
            fragments[index] = new TabFragment();
            fragments[index].setData(map);
            ft.add(contentId, fragments[index]);
        } else {
            ft.show(fragments[index]);
            topChanged(fragments[index], true);
        }
        ft.commit();
        currentIndex = index;
        currentFragment = fragments[index];
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabBar.getChildAt(i);
            ((TextView) tab.getChildAt(tab.getChildCount() - 1)).setTextColor(getResources()
                    .getColor(i == index ? R.color.theme_color : R.color.black));
        }
        //新标签的模板在创建视图后才注册, 已获得焦点时补发窗口焦点事件
        tabBar.post(new Runnable() {
            @Override
            public void run() {
                if (hasWindowFocus()) {
                    dispatchWindowFocus();
                }
            }
        });
    }

    /** 通知属于该Fragment的控件其页面置顶/离开 */
    private void topChanged(CommonFragment fragment, boolean top) {
        for (ICallBackLifeCycleAndEvent callBack : new ArrayList<>(callBacks)) {
            if (callBack instanceof ParentView) {
                if (top) {
                    ((ParentView) callBack).topUp(fragment);
                } else {
                    ((ParentView) callBack).topDown(fragment);
                }
            }
        }
    }

    /** 当前显示的标签页 */
    public CommonFragment getCurrentTabFragment() {
        return currentFragment;
    }

    /**
     * 刷新本页面: 以相同参数重新打开, 停留在当前标签
     */
    public void refresh() {
        finish();
        myApp.DeleteActivity.remove(this);
        MyApplication.cacheValue.put("homepageindex", String.valueOf(currentIndex));
        IntentUtils.jumpToWhere(this, mMap);
    }

    //注册本Activity的生命周期监听
    public void setOnICallBackLife(ICallBackLifeCycleAndEvent mCallBackLifeCycleAndEvent) {
        callBacks.add(mCallBackLifeCycleAndEvent);
    }

    private void dispatchWindowFocus() {
        for (; focusDispatched < callBacks.size(); focusDispatched++) {
            ICallBackLifeCycleAndEvent callBack = callBacks.get(focusDispatched);
            if (callBack != null) {
                callBack.onWindowFocusChanged(true);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            dispatchWindowFocus();
        }
    }

    //拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean stopFinish = MyApplication.CLOOSEVIEW;
        for (ICallBackLifeCycleAndEvent callBack : new ArrayList<>(callBacks)) {
            if (callBack != null) {
                callBack.onKeyDown(keyCode, event, this);
                //当前标签中的WebForm可以后退时不关闭页面
                if (callBack instanceof WebForm && ((WebForm) callBack).isCanGoBack()) {
                    stopFinish = true;
                }
            }
        }
        if (stopFinish) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (myApp.DeleteActivity.size() == 2) {
                moveTaskToBack(true);
            } else {
                myApp.DeleteActivity.remove(this);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (ICallBackLifeCycleAndEvent callBack : new ArrayList<>(callBacks)) {
            if (callBack != null) callBack.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.nowInAllTabActivity = true;
        for (ICallBackLifeCycleAndEvent callBack : new ArrayList<>(callBacks)) {
            if (callBack != null) callBack.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.nowInAllTabActivity = false;
        for (ICallBackLifeCycleAndEvent callBack : new ArrayList<>(callBacks)) {
            if (callBack != null) callBack.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ICallBackLifeCycleAndEvent callBack : new ArrayList<>(callBacks)) {
            if (callBack != null) callBack.onDestroy();
        }
        callBacks.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ICallBackLifeCycleAndEvent callBack : new ArrayList<>(callBacks)) {
            if (callBack != null) callBack.onActivityResult(requestCode, resultCode, data);
        }
        if (MyApplication.isOnGPSSettingActivity) {
            MyApplication.isOnGPSSettingActivity = false;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (ICallBackLifeCycleAndEvent callBack : new ArrayList<>(callBacks)) {
            if (callBack != null && MapNavigationForm.aBoolean) callBack.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (ICallBackLifeCycleAndEvent callBack : new ArrayList<>(callBacks)) {
            if (callBack != null && MapNavigationForm.aBoolean) callBack.onConfigurationChanged(newConfig);
        }
    }

    private final int contentId = View.generateViewId();
    private MyApplication myApp;
    private Map<String, Object> mMap;//本Activity参数
    private List<MainMenu> tabList;//标签菜单
    private TabFragment[] fragments;
    private CommonFragment currentFragment;
    private int currentIndex;
    private LinearLayout tabBar;
    private BitmapShowUtils bsu;
    private final List<ICallBackLifeCycleAndEvent> callBacks = new ArrayList<>();//本Activity的生命周期集合
    private int focusDispatched;//已分发窗口焦点事件的回调数
}
