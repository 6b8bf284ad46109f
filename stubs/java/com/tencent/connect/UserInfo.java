// Stand-in for the QQ open SDK (com.tencent.connect.UserInfo): answers get_user_info for the token of the QQ account
// signed in on the device (Tencent.setAccount); any other token gets error 100016 (access token check failed).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        JSONObject account = Tencent.getAccount();
        Handler handler = new Handler(Looper.getMainLooper());
        if (account == null || !token.isSessionValid() || !account.optString("openid").equals(token.getOpenId())
                || !account.optString("access_token").equals(token.getAccessToken())) {
            handler.post(() -> listener.onError(new UiError(100016, "access token check failed", null)));
            return;
        }
        try {
            final JSONObject info = new JSONObject().put("ret", 0).put("nickname", account.optString("nickname"))
                    .put("figureurl_qq_2", account.optString("figureurl_qq_2"));
            handler.post(() -> listener.onComplete(info));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
