/*
 * Stores failed form submissions in the table offlineSaveData of a separate SQLite database, and
 * resends them one row per call. saveAutoSubmitOfflineData adds a submitTime to the parameters and
 * records the same timestamp as saveTime. submitOffLineSaveData posts the first stored row and
 * deletes it by that saveTime on success. One shared instance is created lazily by getInstance,
 * which BleConnectionManager uses when a status post fails.
 */
package com.rennonia.base.features.device;

import android.content.Context;

import com.rennonia.base.bean.AutoSubmitOfflineSaveData;
import com.rennonia.base.features.ParentDevice;
import com.rennonia.base.service.MyHttpClient;
import com.rennonia.base.service.SQLite;
import com.pellaDex.utils.LogUtils;
import com.cymevo.yd.MyApplication;

import java.util.List;

public class OfflineDataManager extends ParentDevice {
    private final String TAG = OfflineDataManager.class.getName();

    private static OfflineDataManager instance;

    public OfflineDataManager() {
        instance = this;
    }

    /**
     * @param mContext 当前Activity
     */
    public OfflineDataManager(Context mContext) {
        this.mContext = mContext;
        myApplication = (MyApplication) mContext.getApplicationContext();
    }

    /**
     * 返回当前实例
     *
     * @param mContext 当前Activity
     * @return 当前实例
     */
    public static OfflineDataManager getInstance(Context mContext) {
        // Double-checked lazy creation; only the first context is kept, and later arguments are
        // ignored.
        if (instance == null) {
            synchronized (OfflineDataManager.class) {
                if (instance == null) {
                    instance = new OfflineDataManager(mContext);
                }
            }
        }
        return instance;
    }

    /**
     * 保存自动提交的离线数据
     */
    public void saveAutoSubmitOfflineData(String address, String aspx, String params) {
        try {
            // Opens the offline database for each call; any exception is only logged, so a failed
            // save is lost.
            SQLite mLite = new SQLite(mContext, myApplication.Get_DbName_3());
            String currentTime = String.valueOf(System.currentTimeMillis());
            // One timestamp is used for both fields. If currentTimeMillis returns 12345, params
            // "&a=1" are stored as "&a=1&submitTime=12345" with saveTime "12345".
            String saveParams = params + "&submitTime=" + currentTime;
            Object[] object = {address, aspx, saveParams, currentTime};
            boolean isAddInToDB = mLite.addSQL(
                    "insert into offlineSaveData (address,aspx,params,saveTime)values(?,?,?,?)",
                    object);
            // The insert result is only logged; the caller is not told whether the save succeeded.
            if (isAddInToDB) {
                LogUtils.logI(TAG, ">>>自动离线数据写入成功<<<" + saveParams);
            } else {
                LogUtils.logI(TAG, ">>>自动离线数据写入失败<<<" + saveParams);
            }
        } catch (Exception e) {
            LogUtils.logI(TAG, e.toString());
        }
    }

    /**
     * 数据库提交一条离线保存数据
     */
    public void submitOffLineSaveData() {
        // The success callback deletes through this inherited field, so it has to point at the
        // offline database.
        sqLite = new SQLite(mContext, myApplication.Get_DbName_3());
        final List<AutoSubmitOfflineSaveData> autoSubmitOfflineSaveData = sqLite
                .getAutoSubmitOfflineSaveData();

        // Only the first row is sent per call; the remaining rows wait for later calls.
        if (!autoSubmitOfflineSaveData.isEmpty()) {

            LogUtils.logIAndSaveRecord(myApplication, TAG, "自动提交的离线保存数据数量>>>"
                    + autoSubmitOfflineSaveData.size());

            LogUtils.logIAndSaveRecord(myApplication, TAG, "开始提交>>>"
                    + autoSubmitOfflineSaveData.get(0).toString());

            String address = autoSubmitOfflineSaveData.get(0).getAddress();
            String aspx = autoSubmitOfflineSaveData.get(0).getAspx();
            String params = autoSubmitOfflineSaveData.get(0).getParams();
            // The key for the delete below; rows saved in the same millisecond share this value
            // and would be deleted together.
            final String saveTime = autoSubmitOfflineSaveData.get(0).getSaveTime();
            MyHttpClient mc = new MyHttpClient(mContext, address + aspx);
            mc.setOnPostByteArrayListener(new MyHttpClient.PostByteArrayListener() {

                @Override
                public void OnComeBackError(int whichFun, String errorMessage) {
                    // On error the row is kept, so the next call sends it again.
                    LogUtils.logIAndSaveRecord(myApplication, TAG, "自动提交离线数据出错: "
                            + errorMessage);

                }

                @Override
                public void OnComeBack(int whichFun, String responseData) {
                    LogUtils.logIAndSaveRecord(myApplication, TAG, "自动提交离线数据成功: "
                            + responseData);

                    // 提交成功后删除该条数据
                    sqLite.Delete("delete from offlineSaveData where saveTime = " + saveTime);
                }
            });

            // The stored parameters already contain submitTime, so the server gets the original
            // save time.
            mc.MyHttpPostString(params, 0, 40);
        } else {
            LogUtils.logIAndSaveRecord(myApplication, TAG, "无自动提交的离线保存数据");
        }

    }

}
