/*
 * Logs the current account out by emptying the OaUser table in the database named by Get_DbName1
 * and then resetting the user identity. Whether the identity is blanked or replaced by fixed
 * values depends on the force-login setting held in MyApplication.mOaSystemSettingBean.
 */
package com.pellaDex.biz;

import android.content.Context;
import android.text.TextUtils;

import com.rennonia.base.service.SQLite;
import com.cymevo.yd.MyApplication;

public class LogoutBiz {

    private static LogoutBiz mLogoutBiz;

    private Context context;
    private MyApplication myApp;
    private SQLite sqLite;

    public static LogoutBiz getInstance(Context context) {
        if (mLogoutBiz == null) {
            synchronized (LogoutBiz.class) {
                if (mLogoutBiz == null) {
                    mLogoutBiz = new LogoutBiz(context);
                }
            }
        }
        // the caller's screen, not the first one (which may be gone, with its application)
        mLogoutBiz.context = context;
        mLogoutBiz.myApp = (MyApplication) context.getApplicationContext();
        return mLogoutBiz;
    }

    private LogoutBiz(Context context) {
        this.context = context;
        myApp = (MyApplication) context.getApplicationContext();
    }

    /**
     * 清除账号信息
     */
    public void clearLoginAccountInfomation() {
        // A new SQLite helper is opened on each call, using the context last passed to
        // getInstance.
        sqLite = new SQLite(context, myApp.Get_DbName1());
        // 删除OaUser表
        sqLite.DeleteTableData("OaUser");
        // 强制登录时清空账号信息,否则切换为游客账号
        if (!TextUtils.isEmpty(MyApplication.mOaSystemSettingBean.getIsForceLogin())
                && !TextUtils.equals(MyApplication.mOaSystemSettingBean.getIsForceLogin(), "0")) {
            // Each value is set both in memory and in the stored strings, so the two stay in step.
            // A null or empty setting, or "0", leads to the else branch instead.
            myApp.setCompanyId("");
            myApp.setUserName("");
            myApp.setUserID("");
            myApp.putString("UserID", "");
            myApp.putString("UserName", "");
            myApp.putString("CompanyId", "");
            myApp.putString("ofpassword", "");
        } else {
            myApp.setCompanyId(MyApplication.mOaSystemSettingBean.getCompanyId());
            myApp.setUserName("youke");
            myApp.setUserID("-1");
            myApp.putString("UserID", "-1");
            myApp.putString("UserName", "youke");
            myApp.putString("CompanyId", MyApplication.mOaSystemSettingBean.getCompanyId());
            myApp.putString("ofpassword", "123");
        }
    }
}
