// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.auth.AuthInfo): the app's sign-in settings (not kept).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
