// Stand-in for the Weibo SDK demo helper UsersAPI (users/show): answers, on the main thread as the SDK's request
// runner does, from the Weibo account signed in on the device (WbSdk.setAccount) when the token is that account's,
// else with a WeiboException.
package com.WBLogin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {
    private final Oauth2AccessToken accessToken;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void show(final long uid, final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> answer(uid, listener));
    }

    private void answer(long uid, RequestListener listener) {
        Bundle account = WbSdk.getAccount();
        if (account == null || !accessToken.isSessionValid() || !accessToken.getToken().equals(account.getString("access_token"))) {
            listener.onWeiboException(new WeiboException("{\"error\":\"invalid_access_token\",\"error_code\":21332}"));
        } else if (!String.valueOf(uid).equals(account.getString("uid"))) {
            listener.onWeiboException(new WeiboException("{\"error\":\"User does not exists!\",\"error_code\":20003}"));
        } else {
            try {
                listener.onComplete(new JSONObject().put("id", uid).put("idstr", String.valueOf(uid))
                        .put("screen_name", account.getString("screen_name")).put("name", account.getString("screen_name"))
                        .put("profile_image_url", account.getString("profile_image_url")).toString());
            } catch (JSONException e) {
                listener.onWeiboException(new WeiboException(e.getMessage()));
            }
        }
    }
}
