// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.WbSdk): keeps the app's AuthInfo, and the Weibo account signed
// in on the device that a test sets with setAccount (sign-in and share answer for it).
package com.sina.weibo.sdk;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {
    private static AuthInfo authInfo;
    private static Bundle account;

    public static void install(Context context, AuthInfo info) {
        authInfo = info;
    }

    /** Signs a Weibo account in on the device (null uid signs it out); expiresIn in seconds. */
    public static void setAccount(String uid, String accessToken, long expiresIn, String screenName, String profileImageUrl) {
        if (uid == null) {
            account = null;
            return;
        }
        account = new Bundle();
        account.putString("uid", uid);
        account.putString("access_token", accessToken);
        account.putString("expires_in", String.valueOf(expiresIn));
        account.putString("screen_name", screenName);
        account.putString("profile_image_url", profileImageUrl);
    }

    /** The signed-in account (uid, access_token, expires_in, screen_name, profile_image_url), or null. */
    public static Bundle getAccount() {
        return account == null ? null : new Bundle(account);
    }

    /** Throws unless install was called, as the SDK does. */
    public static void checkInit() {
        if (authInfo == null) {
            throw new RuntimeException("please init sdk before use it. Wb.install()");
        }
    }
}
