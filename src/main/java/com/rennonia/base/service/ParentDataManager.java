package com.rennonia.base.service;

import android.content.Context;

import com.rennonia.base.bean.SaveSubmitData;
import com.cymevo.yd.MyApplication;

import java.util.List;
import java.util.Map;

/**
 * 数据处理管理
 */
public class ParentDataManager {
    protected List<SaveSubmitData> mSaveSubmitDataList;
    protected Context mContext;
    protected MyApplication myApplication;
    protected String formName = "";
    protected String id;
    protected String showType = "";
    protected String transfer = "";

    /*
    * 检查本地数据库是否存在该数据
    *
    * @param   id   数据id
    *
    * @result 如果存在，返回 true，  否则 返回 false
    *
     */
    protected boolean checkDataIsExistInDB(String dbPath, String formName, String id) {
        // Opens the database at dbPath and looks up a single record of formName by id; true only
        // when at least one row comes back.
        SQLite sqLite = new SQLite(mContext, dbPath);
        List<Map<String, String>> data = sqLite.getDataInDB(formName, new String[]{id}, "1");
        if (!data.isEmpty()) {//判断当前请求的数据在本地是否存在
            return true;
        }else{
            return false;
        }
    }
}
