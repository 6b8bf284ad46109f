package com.pellaDex.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as used by the SMS gateway (hex) and the parcel-tracking request signature. */
public class MD5 {

    /** Lower-case hex MD5 of the UTF-8 bytes of text. */
    public static String getMD5(String text) {
        return hex(text, Charset.forName("UTF-8"));
    }

    /** Request signature: Base64 of the hex MD5 of content + key, both taken in charset. */
    public String encrypt(String content, String key, String charset) {
        Charset cs = Charset.forName(charset);
        return Base64.encodeToString(hex(content + key, cs).getBytes(cs), Base64.NO_WRAP);
    }

    private static String hex(String text, Charset charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
