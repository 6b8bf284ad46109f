/*
 * Shared base for async HTTP helpers. asyncGet and asyncPost build a fresh AsyncHttpClient for
 * each request, with 20-second connect and response timeouts. The progress methods show and close
 * one lazily created SystemProgressUtils dialog. Subclasses set context, md5 and one of the
 * callback fields before they fire requests, and their handlers route the results to those
 * callbacks.
 */
package com.pellaDex.net.asynchttp;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pellaDex.Const;
import com.pellaDex.interfaces.DownLoadDataIF2_0;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.utils.MD5;
import com.pellaDex.utils.SystemProgressUtils;

public class BaseAsyncHttp {
    public Context context;

    protected MD5 md5;

    /**
     * Phase markers for a sequence of requests. Only FIRST_TIME and ONLY_ONE_TIME make
     * showPrgressDialog open a dialog, so INPROGRESS and LAST_TIME requests show none.
     */
    public static final int ONLY_ONE_TIME = Const.ONLY_ONE_TIME;
    public static final int FIRST_TIME = Const.FIRST_TIME;
    public static final int INPROGRESS = Const.INPROGRESS;
    public static final int LAST_TIME = Const.LAST_TIME;

    public DownloadDataIf downloadIf;
    public DownLoadDataIF2_0 downloadIf2;
    public UploadDataIf uploadIf;

    private SystemProgressUtils mSystemProgressUtils;


    public void asyncGet(String urlString,
                         RequestParams params,
                         TextHttpResponseHandler handler) {
        // A new client is created on every call, so timeouts are set afresh for each request.
        // 20000 ms is both the connect timeout and the response timeout.
        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(20000);
        client.setTimeout(20000);
        client.get(urlString, params, handler);

    }

    public void asyncPost(String urlString,
                          RequestParams params,
                          TextHttpResponseHandler handler) {

        AsyncHttpClient client = new AsyncHttpClient();
        client.setConnectTimeout(20000);
        client.setTimeout(20000);
        client.post(urlString, params, handler);
    }
    /**
     *
     * @param context 上下文
     * @param msg  需要写上传字还是提交
     * @param needProgress 是否需要显示
     */
    protected void showPrgressDialog(Context context, String msg,int needProgress) {
        if (needProgress == FIRST_TIME || needProgress == ONLY_ONE_TIME) {
            // The helper is created on first use and then kept, so later show and close calls act
            // on the same instance.
            if (mSystemProgressUtils == null) {
                mSystemProgressUtils = new SystemProgressUtils();
            }
            mSystemProgressUtils.showProgressDialog(context,msg);
        }
    }
    /**
     *
     * @param needProgress 是否需要关闭提交或者上传的圈圈
     */
    protected void closeProgressDialog(int needProgress) {
        // Does nothing when no dialog helper was ever created.
        if (mSystemProgressUtils != null) {
            mSystemProgressUtils.closeProgressDialog();
        }
    }
    /**
     * 关闭提交或者上传的圈圈
     */
    protected void closeProgressDialog() {
        if (mSystemProgressUtils != null) {
            mSystemProgressUtils.closeProgressDialog(); }
    }
}
