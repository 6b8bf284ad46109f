/*
 * Splits a pipe-separated form name into its master name and alternating detail form and field
 * names, appending them to lists the caller has already put in the same map.
 */
package com.pellaDex.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 解析详情表所需信息工具类
 *
 */
public class MDFormsUtil {
	@SuppressWarnings("unchecked")
	public static Map<String, Object> analyseMDInfo(
			Map<String, Object> analyseMDInfoMap) {
		String formName = (String) analyseMDInfoMap.get("formName");
		String[] formNamesValue = (String[]) analyseMDInfoMap.get("formNames");
		// Both lists must already be in the map, or the add calls throw NullPointerException; they
		// are appended to, not cleared.
		ArrayList<String> detailFormNames = (ArrayList<String>) analyseMDInfoMap
				.get("detailFormNames");
		ArrayList<String> detailFieldNames = (ArrayList<String>) analyseMDInfoMap
				.get("detailFieldNames");

		// 奇数位为详情表名，偶数位为对应字段名
		String[] formNames = TextUtils.split(formName, "\\|");
		if (formNames.length > 1) {
			for (int i = 1; i < formNames.length; i++) {
				if (i % 2 != 0) {
					detailFormNames.add(formNames[i]);
				} else {
					detailFieldNames.add(formNames[i]);
				}
			}
		}

		analyseMDInfoMap.put("formName", formName);
		// The map is updated in place and returned, and "formNames" now holds the split array.
		analyseMDInfoMap.put("formNames", formNames);
		analyseMDInfoMap.put("detailFormNames", detailFormNames);
		analyseMDInfoMap.put("detailFieldNames", detailFieldNames);
		return analyseMDInfoMap;
	}
}
