package com.rennonia.base.features;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The current time as text. */
public class TimeUtil {

    /** The current time in the given SimpleDateFormat pattern, e.g. "yyyyMMddHHmmss". */
    public static String getNowTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }
}
