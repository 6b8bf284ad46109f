/*
 * Asks the user to confirm a module update and, on confirm, stops the app's services,
 * reinitialises the basic data service and starts its network parse. When the parse reports back,
 * the new database name is saved under a key prefixed by the index type, services are reopened,
 * the menu icon is removed, and after 2.5 seconds the launch activity is started again. One shared
 * instance serves all callers, holding the latest context and a one-shot flag for the delayed
 * message.
 */
package com.pellaDex.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.rennonia.base.service.AutoServiceManager;
import com.rennonia.base.service.BasicDataServices;
import com.rennonia.base.viewitems.MessageDialog;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;
import com.cymevo.yd.R;

public class UpdateDataBaseBiz {
    private static UpdateDataBaseBiz mUpdateDataBaseBiz;
    private Context context;
    private MyApplication myApp;
    /**
     * Starts true and is only ever set to false, so the delayed message is sent at most once per
     * instance.
     */
    private boolean STARTUPDATA = true;


    private UpdateDataBaseBiz( Context context) {
        this.context = context;
        // The cast fails with ClassCastException unless the application object is a MyApplication.
        myApp = (MyApplication) context.getApplicationContext();
    }
    /**
     * Double-checked creation; each call replaces the kept context with the one passed, so the
     * dialog is shown on the latest caller's window.
     */
    public static UpdateDataBaseBiz getInstance( Context context) {
        if (mUpdateDataBaseBiz == null) {
            synchronized (UpdateDataBaseBiz.class) {
                if (mUpdateDataBaseBiz == null)
                    mUpdateDataBaseBiz = new UpdateDataBaseBiz( context);
            }
        }
        mUpdateDataBaseBiz.context = context;
        return mUpdateDataBaseBiz;
    }
    public void updateDataBase(){
        // Built on the kept context, which must be able to show a dialog window.
        MessageDialog mdl = new MessageDialog(context,R.layout.myview_alertdialog_twobutton);
        mdl.setTitle("提示");
        mdl.setMessage("您是否确定需要更新模块");
        mdl.Show();
        mdl.setOnMessageDialogListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void OnSecondClick(View bt) {

            }

            @Override
            public void OnFristClick(View bt) {

                // Runs on every confirm; only the delayed message below is limited by the flag.
                StartUpdateALL();
                if (STARTUPDATA) {
                    Message msg = Message.obtain();
                    msg.what = 0;
                    handler.sendMessageDelayed(msg, 3000);
                    STARTUPDATA = false;
                }

            }
        });
    }

    private void StartUpdateALL() {
        // The running flag is cleared here and restored only when OnComeBack fires.
        AutoServiceManager.isRunning = false;
        myApp.ColseSerivce();
        BasicDataServices DataServices = BasicDataServices.getInstance();
        DataServices.init(context,true);
        //监听更新结束的，在结束的线程中，开启本地服务服务与轮询服务
        DataServices.setOnUpdateListener(new BasicDataServices.UpdateListener() {

            @Override
            public void OnComeBack(String xmlDatabaseName) {
                //保存更新id
                myApp.putString(myApp.getIndexType() + "Now_DbName", xmlDatabaseName);
                //开启服务
                AutoServiceManager.isRunning = true;
                myApp.OpenService();
                myApp.DeleteMenuIcon();
                System.gc();
                ToastUtils.longShow(context, "数据配置更新完毕，即将为您自动更新。");
                // new Handler() binds to the looper of the thread running OnComeBack, so that
                // thread must have one.
                new Handler().postDelayed(new Runnable() {
                    public void run() {

                        restart();
                    }
                }, 2500);

            }
        });
        DataServices.ParserInNetWork(true, 0, 1, 2, 3, 4, 5, 6);

    }

    public void restart()  {

        // getLaunchIntentForPackage returns null when the package has no launcher activity, which
        // would make addFlags throw.
        Intent intent = context
                .getPackageManager()
                .getLaunchIntentForPackage(
                        context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);


    }


    /**
     * Bound to the looper of the thread that creates the instance.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    STARTUPDATA = false;
                    break;

            }

        }

    };
}
