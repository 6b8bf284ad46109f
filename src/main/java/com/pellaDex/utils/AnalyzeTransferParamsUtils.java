package com.pellaDex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cymevo.yd.MyApplication;
import com.pellaDex.utils.constant.C;
import com.rennonia.base.bean.SaveDatafieldsValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and fills transfer parameters, the strings that travel with a target.
 * <p>
 * Shape: {@code form:CONDITION$OTHER}, several of them chained with "[^]", e.g.
 * {@code contact:$groupField=dept} or {@code orders:$lonlat=113.2,23.1}. Colons inside values
 * travel as %3A, so the first ":" ends the form name and the first "$" ends the condition.
 * <p>
 * Placeholders filled by {@link #formatter}: {@code {field}} takes the field of the given row,
 * {@code {fromGlobal_key}} (also bare {@code fromGlobal_key}, as SMS templates write it) takes
 * MyApplication.cacheValue[key]. A "[^]" segment {@code globalVariable:key=field,...} stores the
 * row's field into cacheValue[key] and is removed. Everything else ("$$", "{^}", "Ψ",
 * "$LOCALFILE", "╗" ...) is left as it is.
 */
public class AnalyzeTransferParamsUtils {

    public static final String FORM_NAME_OR_ID = "formNameoOrId", CONDITION = "CONDITION//", OTHER = "OTHER//";

    private static final Pattern FIELD = Pattern.compile("\\{(\\w+)\\}");
    private static final Pattern GLOBAL = Pattern.compile("(?i)" + C.tp.cachePrefix + "(\\w+)");

    /**
     * Splits the first "[^]" segment of transferParams into form name (or id), condition and
     * other part. Each key is always present and never null ("" when missing).
     */
    public static Map<String, Object> getFormNameOrIdAndCondition(Context context, String transferParams) {
        String form = "", condition = "", other = "";
        if (!TextUtils.isEmpty(transferParams)) {
            String segment = transferParams.split("\\[\\^\\]")[0];
            int colon = segment.indexOf(':');
            if (colon >= 0) {
                form = segment.substring(0, colon).trim();
                segment = segment.substring(colon + 1);
            }
            int dollar = segment.indexOf('$');
            condition = dollar >= 0 ? segment.substring(0, dollar) : segment;
            other = dollar >= 0 ? segment.substring(dollar + 1) : "";
        }
        Map<String, Object> map = new HashMap<>();
        map.put(FORM_NAME_OR_ID, form);
        map.put(CONDITION, condition);
        map.put(OTHER, other);
        return map;
    }

    /**
     * Fills the placeholders of params from the row sdv (may be null: row fields then become "")
     * and from the global cache; see the class comment.
     */
    public static String formatter(Context context, String params, SaveDatafieldsValue sdv) {
        if (TextUtils.isEmpty(params)) {
            return params;
        }
        if (params.contains(C.tp.globalFormNameStart)) {
            List<String> kept = new ArrayList<>();
            for (String segment : params.split("\\[\\^\\]", -1)) {
                if (segment.trim().startsWith(C.tp.globalFormNameStart)) {
                    saveGlobal(segment.trim().substring(C.tp.globalFormNameStart.length()), sdv);
                } else {
                    kept.add(segment);
                }
            }
            params = TextUtils.join("[^]", kept);
        }
        StringBuffer sb = new StringBuffer();
        Matcher m = FIELD.matcher(params);
        while (m.find()) {
            String key = m.group(1), value;
            if (key.toLowerCase().startsWith(C.tp.cachePrefix)) {
                value = global(key.substring(C.tp.cachePrefix.length()));
            } else {
                value = sdv == null ? null : sdv.GetFieldValue(key);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(value == null ? "" : value));
        }
        m.appendTail(sb);
        m = GLOBAL.matcher(sb.toString());
        sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(global(m.group(1))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** "key=field,key2=field2": cacheValue[key] = the row's field, for rows that have it. */
    private static void saveGlobal(String pairs, SaveDatafieldsValue sdv) {
        if (sdv == null) {
            return;
        }
        for (String pair : pairs.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = sdv.GetFieldValue(pair.substring(eq + 1).trim());
                if (value != null) {
                    // cacheValue keys are kept in lower case.
                    MyApplication.cacheValue.put(pair.substring(0, eq).trim().toLowerCase(), value);
                }
            }
        }
    }

    private static String global(String key) {
        String value = MyApplication.cacheValue.get(key.toLowerCase());
        if (value == null) {
            value = MyApplication.cacheValue.get(key);
        }
        return value == null ? "" : value;
    }
}
