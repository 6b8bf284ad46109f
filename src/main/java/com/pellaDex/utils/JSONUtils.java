/*
 * Turns a string holding a JSON array into the array's first element as a JSONObject, replacing
 * each "%27" with a double quote before parsing.
 */
package com.pellaDex.utils;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * json工具类
 *
 */
public class JSONUtils {

    /**
     * 将字符串转换为jsonObject
     */
    public static JSONObject convertJSONStringToJSONObject(String str) {
        JSONObject jsonObject = JSONObject.fromObject(JSONArray.fromObject(str.replaceAll("%27", "\"")).get(0));
        return jsonObject;
    }

}
