/*
 * Callback through which values, given as a key-to-object map, are pushed back to a template.
 */
package com.pellaDex.interfaces;

import java.util.Map;

public interface ICallBackTemplate {
    enum RESET_VALUE_TYPE {
        OCR_RESET
    }

    /**
     * 设置回调的值
     *
     * @param map
     */
    public void onResetValue(Map<String, Object> map);
}
