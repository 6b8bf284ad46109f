// Stand-in for the Baidu Map SDK internals (com.baidu.mapapi.http.HttpClient): result callback, error kinds, the
// permission token (null: the stand-in has no key check) and the device part of request URLs.
package com.baidu.mapapi.http;

import android.net.Uri;
import android.os.Build;

public class HttpClient {
    public enum HttpStateError { NETWORK_ERROR, SERVER_ERROR }

    public static abstract class ProtoResultCallback {
        public abstract void onSuccess(String result);

        public abstract void onFailed(HttpStateError error);
    }

    public static String getAuthToken() {
        return null;
    }

    public static String getPhoneInfo() {
        return "&os=android&sv=" + Uri.encode(Build.VERSION.RELEASE) + "&mb=" + Uri.encode(Build.MODEL);
    }
}
