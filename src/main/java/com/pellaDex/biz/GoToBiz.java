/*
 * Opens a page by packing the target form name, show type and, depending on the overload, page,
 * transfer parameters and display content into a map. The map is handed to
 * IntentUtils.jumpToWhere, which acts on it. The singleton holds no state. The overloads differ
 * only in which keys they put, so a key may be absent from the map.
 */
package com.pellaDex.biz;

import android.content.Context;

import com.rennonia.base.bean.DisPlayContent;
import com.pellaDex.utils.IntentUtils;

import java.util.HashMap;
import java.util.Map;

public class GoToBiz {
    private static GoToBiz mGoToBiz;

    public static GoToBiz getInstance() {
        if (mGoToBiz == null) {
            synchronized (GoToBiz.class) {
                if (mGoToBiz == null) {
                    mGoToBiz = new GoToBiz();
                }
            }
        }
        return mGoToBiz;
    }

    private GoToBiz() {

    }

    /**
     * 跳转指定页面
     *
     * @param formName
     * @param showType
     */
    public void startAcitivity(Context context, String formName, String showType) {
        // Delegates with an empty showPage, so the map always carries that key.
        startAcitivity(context, formName, showType, "");
    }

    /**
     * 跳转指定页面
     *
     * @param formName
     * @param showType
     * @param showPage
     */
    public void startAcitivity(Context context, String formName, String showType, String showPage) {
        // Puts no transferParams key at all, unlike the two longer overloads.
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("formName", formName);
        mMap.put("showType", showType);
        mMap.put("showPage", showPage);
        IntentUtils.jumpToWhere(context, mMap);
    }

    /**
     * 跳转指定页面
     *
     * @param formName
     * @param showType
     * @param showPage
     * @param transferParams
     */
    public void startAcitivity(Context context, String formName, String showType, String showPage, String transferParams) {
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("formName", formName);
        mMap.put("showType", showType);
        mMap.put("showPage", showPage);
        mMap.put("transferParams", transferParams);
        IntentUtils.jumpToWhere(context, mMap);
    }

    /**
     * 跳转指定页面
     *
     * @param formName
     * @param showType
     * @param showPage
     * @param transferParams
     * @param disPlayContent
     */
    public void startAcitivity(Context context, String formName, String showType,
                               String showPage, String transferParams, DisPlayContent disPlayContent) {
        Map<String, Object> mMap = new HashMap<>();
        mMap.put("formName", formName);
        mMap.put("showType", showType);
        mMap.put("showPage", showPage);
        mMap.put("transferParams", transferParams);
        // This key is spelled "DisPlayContent", starting with a capital unlike the other keys, and
        // lookups must use that exact spelling.
        mMap.put("DisPlayContent", disPlayContent);

        IntentUtils.jumpToWhere(context, mMap);
    }

}
