package com.pellaDex.utils;

import android.text.TextUtils;

import com.rennonia.base.bean.DefineForm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the SQL condition fragments of the list search bar: exact matches for the select
 * boxes (field -> stored value) and LIKE matches for the text boxes and the keyword box.
 * Values are quoted with '' doubled.
 */
public class CombineUtils {

    /** "a = 'x' and b = 'y'" for the local tables. */
    public static String exactSearch(Map<String, String> fields) {
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            parts.add(e.getKey() + " = " + quote(e.getValue()));
        }
        return TextUtils.join(" and ", parts);
    }

    /**
     * The same condition for the server, in the URL-coded form conditions travel in
     * (DownloadFromServerThird turns %27, %3A ... back into symbols).
     */
    public static String exactSearchOnline(Map<String, String> fields) {
        return TextUtilsOA.shiftCharacterRealSymbolToURLCode(exactSearch(fields));
    }

    /** "(a like '%x%' and b like '%y%')": every text box must match. */
    public static String combineVagueSearch(Map<String, String> fields) {
        List<String> parts = new ArrayList<>();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            parts.add(e.getKey() + " like " + quote("%" + e.getValue() + "%"));
        }
        return "(" + TextUtils.join(" and ", parts) + ")";
    }

    /** Keyword search: "(f1 like '%k%' or f2 like '%k%')" over the form's list fields; "" if none. */
    public static String combineVagueSearch(DefineForm form, String content) {
        if (form == null || TextUtils.isEmpty(content) || TextUtils.isEmpty(form.getListFields())) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        for (String field : form.getListFields().split(",")) {
            if (!TextUtils.isEmpty(field.trim())) {
                parts.add(field.trim() + " like " + quote("%" + content + "%"));
            }
        }
        return parts.isEmpty() ? "" : "(" + TextUtils.join(" or ", parts) + ")";
    }

    private static String quote(String value) {
        return "'" + (value == null ? "" : value.replace("'", "''")) + "'";
    }
}
