/*
 * Holds a form definition in three parts: a map of form-level settings, a map of per-row field
 * settings, and a separate list of DefineFields objects. Rows are keyed by their row number as
 * text. The two lookup methods turn a missing key, a missing row or a failed lookup into an empty
 * string, so callers never get null from them.
 */
package com.rennonia.base.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FormDefineBean implements Serializable {

	private HashMap<String, String> DefineForm = new HashMap<String, String>();

	private HashMap<String, HashMap<String, String>> Definefields = new HashMap<String, HashMap<String, String>>();

	List<DefineFields> DefineFields = new ArrayList<DefineFields>();

	public void setFormDefine(HashMap<String, String> formDefine) {
		this.DefineForm = formDefine;
	}

	/**
	 * 设置fields的每一行
	 * 
	 * @param FieldName
	 *            依次递增的表记
	 * @param fields
	 */
	public void setFormfields(String FieldName, HashMap<String, String> fields) {

		// GetDefinefields finds a row only if FieldName is the decimal text of its number, such as
		// "0"; storing the same FieldName again replaces the earlier row.
		Definefields.put(FieldName, fields);

	}

	/**
	 * 获取Main 的 值
	 * 
	 * @param key
	 * @return
	 */
	public String GetDefineForm(String key) {
		String value = "";
		try {
			value = DefineForm.get(key);
			if (value == null) {
				value = "";
			}
		} catch (Exception e) {

		}
		return value;
	}

	/**
	 * This counts the stored rows, so it equals the highest row number plus one only when rows
	 * were added as "0" to "n-1" with no gaps.
	 */
	public int GetDefinefieldsSize() {
		return Definefields.size();
	}

	/**
	 * 从fields中获取每一行的配置项
	 * 
	 * @param Itemposition
	 *            行号
	 * @param key
	 *            配置的标签
	 * @return
	 */
	public String GetDefinefields(int Itemposition, String key) {
		String value = "";
		try {
			// Row 3 is looked up under the key "3". If that row is missing, the second get throws
			// NullPointerException and the catch leaves value as the empty string.
			value = Definefields.get(String.valueOf(Itemposition)).get(key);
			if (value == null) {
				value = "";
			}
		} catch (Exception e) {

		}
		return value;
	}

	public List<DefineFields> getDefineFields() {
		return DefineFields;
	}

	public void setDefineFields(List<DefineFields> defineFields) {
		DefineFields = defineFields;
	}

}
