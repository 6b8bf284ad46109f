// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk.share.WbShareHandler): a share succeeds when a Weibo account is
// signed in on the device (WbSdk.setAccount) and the handler is registered, else fails. The outcome comes back as the
// SDK's result intent, handed on the main thread to doResultIntent with the sharing activity as callback (when it
// is one), as that activity's onNewIntent would.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private static final String KEY_ERRCODE = "_weibo_resp_errcode";
    private static final int ERR_OK = 0, ERR_CANCEL = 1, ERR_FAIL = 2;
    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        WbSdk.checkInit();
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = true;
        return true;
    }

    public void setProgressColor(int color) {
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        boolean ok = registered && WbSdk.getAccount() != null && (message.textObject != null || message.mediaObject != null);
        final Intent result = new Intent().putExtra(KEY_ERRCODE, ok ? ERR_OK : ERR_FAIL);
        if (activity instanceof WbShareCallback) {
            new Handler(Looper.getMainLooper()).post(() -> doResultIntent(result, (WbShareCallback) activity));
        }
    }

    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || !intent.hasExtra(KEY_ERRCODE)) {
            return;
        }
        switch (intent.getIntExtra(KEY_ERRCODE, ERR_FAIL)) {
            case ERR_OK:
                callback.onWbShareSuccess();
                break;
            case ERR_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
