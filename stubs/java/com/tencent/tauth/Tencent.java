// Stand-in for the QQ open SDK (com.tencent.tauth.Tencent): login and share-to-QQ answered for the QQ account a test
// signs in with setAccount (none: error -6, QQ not available). Answers go, as the SDK's result intents do, through
// handleResultData to the listener, on the main thread.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.connect.share.QQShare;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final int REQUEST_LOGIN = 11101;
    private static final int REQUEST_QQ_SHARE = 10103;
    private static final int REQUEST_QZONE_SHARE = 10104;
    private static final String KEY_RESPONSE = "key_response", KEY_ERROR_CODE = "key_error_code",
            KEY_ERROR_MSG = "key_error_msg";

    private static JSONObject account;
    private final QQToken token;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    /** Signs a QQ account in on the device (null openId signs it out); expiresIn in seconds. */
    public static void setAccount(String openId, String accessToken, String expiresIn, String nickname, String figureUrl) {
        try {
            account = openId == null ? null : new JSONObject().put("openid", openId).put("access_token", accessToken)
                    .put("expires_in", expiresIn).put("nickname", nickname).put("figureurl_qq_2", figureUrl);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static JSONObject getAccount() {
        return account;
    }

    public static Tencent createInstance(String appId, Context context) {
        return TextUtils.isEmpty(appId) ? null : new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject answer = null;
        if (account != null) {
            try {
                answer = new JSONObject().put("ret", 0).put("openid", account.getString("openid"))
                        .put("access_token", account.getString("access_token")).put("expires_in", account.getString("expires_in"));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        answer(answer, listener);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (TextUtils.isEmpty(params.getString(QQShare.SHARE_TO_QQ_TARGET_URL))) {
            answer(-6, "targetUrl is empty", listener);
            return;
        }
        JSONObject answer = null;
        if (account != null) {
            try {
                answer = new JSONObject().put("ret", 0);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        answer(answer, listener);
    }

    private void answer(JSONObject response, IUiListener listener) {
        if (response == null) {
            answer(-6, "QQ is not available", listener);
        } else {
            Intent data = new Intent().putExtra(KEY_RESPONSE, response.toString());
            handler.post(() -> handleResultData(data, listener));
        }
    }

    private void answer(int code, String message, IUiListener listener) {
        Intent data = new Intent().putExtra(KEY_ERROR_CODE, code).putExtra(KEY_ERROR_MSG, message);
        handler.post(() -> handleResultData(data, listener));
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    /** Hands a login or share result of onActivityResult to the listener; false for other requests. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else {
            handleResultData(data, listener);
        }
        return true;
    }

    public static void handleResultData(Intent data, IUiListener listener) {
        String response = data == null ? null : data.getStringExtra(KEY_RESPONSE);
        if (data != null && data.hasExtra(KEY_ERROR_CODE)) {
            listener.onError(new UiError(data.getIntExtra(KEY_ERROR_CODE, -1), data.getStringExtra(KEY_ERROR_MSG), null));
        } else if (response == null) {
            listener.onCancel();
        } else {
            try {
                listener.onComplete(new JSONObject(response));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "response is not json", response));
            }
        }
    }
}
