// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.auth.sso.SsoHandler): sign-in answered, on the main thread, for
// the Weibo account signed in on the device (WbSdk.setAccount; none: failure "Weibo is not available"); an SSO answer
// arriving through onActivityResult goes through authorizeCallBack.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    private static final int REQUEST_CODE_SSO_AUTH = 32973;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) {
        WbSdk.checkInit();
    }

    public void authorize(final WbAuthListener listener) {
        this.listener = listener;
        final Bundle account = WbSdk.getAccount();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null) {
                listener.onFailure(new WbConnectErrorMessage("-1", "Weibo is not available"));
            } else {
                listener.onSuccess(Oauth2AccessToken.parseAccessToken(account));
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_SSO_AUTH || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK || data == null || data.getExtras() == null) {
            listener.cancel();
            return;
        }
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(data.getExtras());
        if (token.isSessionValid()) {
            listener.onSuccess(token);
        } else {
            listener.onFailure(new WbConnectErrorMessage(data.getStringExtra("error_code"), data.getStringExtra("error")));
        }
    }
}
