// Stand-in for the Baidu Map SDK internals (com.baidu.mapapi.http.AsyncHttpClient): a GET on a worker thread whose
// answer goes to the callback.
package com.baidu.mapapi.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncHttpClient {
    public void get(final String url, final HttpClient.ProtoResultCallback callback) {
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    callback.onFailed(HttpClient.HttpStateError.SERVER_ERROR);
                    return;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
                callback.onSuccess(out.toString("UTF-8"));
            } catch (IOException e) {
                callback.onFailed(HttpClient.HttpStateError.NETWORK_ERROR);
            }
        }).start();
    }
}
