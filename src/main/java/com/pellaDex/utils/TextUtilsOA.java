/*
 * Case-insensitive string comparisons, plus conversion of a few characters to and from percent
 * codes.
 */
package com.pellaDex.utils;

import android.text.TextUtils;

public class TextUtilsOA {

    public static boolean equalsIgnoreCase(CharSequence a, CharSequence b) {
        // Both sides are lowercased in the default locale. A null on either side gives false
        // rather than an exception.
        return (a != null) && (b != null)
                && TextUtils.equals(a.toString().toLowerCase(), b.toString().toLowerCase());
    }

    public static boolean containsIgnoreCase(CharSequence a, CharSequence b) {
        // True when b, ignoring case, occurs anywhere in a.
        return (a != null) && (b != null)
                && a.toString().toLowerCase().contains(b.toString().toLowerCase());
    }

    /** 将特性 真实 符号转换成 URL 编码 **/
    public static String shiftCharacterRealSymbolToURLCode(String realSymbol){

        // realSymbol must be non-null. replaceAll takes regular expressions, and these patterns
        // match literally.
        realSymbol = realSymbol.replaceAll("'", "%27");
        realSymbol = realSymbol.replaceAll(":", "%3A");
        realSymbol = realSymbol.replaceAll(">", "%3E");
        realSymbol = realSymbol.replaceAll("<", "%3C");
        realSymbol = realSymbol.replaceAll("©", "%c2%a9");

        return realSymbol;
    }

    /** 将特性 URL 编码 转换成  真实 符号 **/
    public static String shiftCharacterURLCodeToRealSymbol(String urlCode){

        // Empty or null input gives "". Matching is case-sensitive, so "%3a" is left as it is.
        // "%26" also becomes '&', a code the forward method never writes.
        if (TextUtils.isEmpty(urlCode)) {
            return "";
        }

        urlCode = urlCode.replaceAll("%27", "'");
        urlCode = urlCode.replaceAll("%3A", ":");
        urlCode = urlCode.replaceAll("%3E", ">");
        urlCode = urlCode.replaceAll( "%3C", "<");
        urlCode = urlCode.replaceAll("%c2%a9", "©");
        urlCode = urlCode.replaceAll( "%26", "&");

        return urlCode;
    }

}
