// Stand-in for the Baidu Map SDK internals (com.baidu.platform.comjni.util.AppMD5): URL value encoding and the MD5
// request signature.
package com.baidu.platform.comjni.util;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppMD5 {
    public static String encodeUrlParamsValue(String value) {
        return Uri.encode(value);
    }

    /** Lower-case hex MD5 of the text. */
    public static String getSignMD5String(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
