package com.pellaDex.control;

import android.os.Bundle;

import com.pellaDex.utils.SerializableHashMap;

import java.util.Map;

/**
 * 标签页Fragment: 用setData传入模板参数, 以"data"为键放入arguments(IntentUtils.getFragmentData读取)
 */
public class TabFragment extends CommonFragment {

    public void setData(Map<String, Object> map) {
        SerializableHashMap mSerializableHashMap = new SerializableHashMap();
        mSerializableHashMap.setMap(map);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mSerializableHashMap);
        setArguments(bundle);
    }
}
