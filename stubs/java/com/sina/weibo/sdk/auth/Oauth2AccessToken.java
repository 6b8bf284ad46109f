// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.auth.Oauth2AccessToken): uid, token and expiry of a sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid = "", token = "", refreshToken = "";
    private long expiresTime;
    private Bundle bundle;

    public Oauth2AccessToken() {
    }

    /** From the sign-in answer: uid, access_token, refresh_token, expires_in (seconds), kept as getBundle(). */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (values != null) {
            t.bundle = values;
            t.uid = values.getString("uid", "");
            t.token = values.getString("access_token", "");
            t.refreshToken = values.getString("refresh_token", "");
            String expiresIn = values.getString("expires_in");
            if (!TextUtils.isEmpty(expiresIn) && !"0".equals(expiresIn)) {
                t.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
            }
        }
        return t;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
    }

    public Bundle getBundle() {
        return bundle == null ? new Bundle() : bundle;
    }

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }
    public long getExpiresTime() { return expiresTime; }
    public void setExpiresTime(long expiresTime) { this.expiresTime = expiresTime; }
}
