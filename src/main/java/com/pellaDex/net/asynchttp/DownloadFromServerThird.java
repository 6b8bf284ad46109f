/*
 * Fetches form data rows from the configured server and fetches parcel tracking JSON from an
 * external tracking API. Results go to the callback given at construction. Every downloadStart
 * overload fills in defaults and passes into the eleven-argument version, which builds the query
 * parameters, shows a progress dialog, issues an async GET, parses the reply into
 * SaveDatafieldsValue rows and hands them, with the caller's flag, to DownloadDataIf.
 * downloadKdniaoTrackQuery instead signs a JSON request, posts it, and returns the raw reply or a
 * failure text through DownLoadDataIF2_0. The constructor chosen decides which callback and
 * helpers are set, so it must match the method called later.
 */
package com.pellaDex.net.asynchttp;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.pellaDex.interfaces.DownLoadDataIF2_0;
import com.pellaDex.interfaces.DownloadDataIf;
import com.pellaDex.net.results.HttpResultAnalysisUtils;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.MD5;
import com.pellaDex.utils.TextUtilsOA;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class DownloadFromServerThird extends BaseAsyncHttp {

    public static final String TAG = "3号接口异步网络请求获取数据工具";
    private HttpResultAnalysisUtils mHttpResultAnalysisUtils;
    private String SERVICE_ADDRESS;
    private MyApplication mMyApplication;
    /**
     * Static, so each new instance replaces the ToastUtils that all instances share.
     */
    public static ToastUtils tu;

    /**
     * Form-data constructor: sets downloadIf and builds SERVICE_ADDRESS once as http, host, colon,
     * data port and a trailing slash, from MyApplication.mOaSystemSettingBean.
     */
    public DownloadFromServerThird(Context c, DownloadDataIf downloadDataIf) {
        super();
        this.context = c;
        this.downloadIf = downloadDataIf;

        mMyApplication = (MyApplication) context.getApplicationContext();
        SERVICE_ADDRESS = "http://" + MyApplication.mOaSystemSettingBean.getServerAddress() + ":" + MyApplication.mOaSystemSettingBean.getDataPort() + "/";
        tu = new ToastUtils(context);
    }

    /**
     * Tracking constructor: sets downloadIf2 and the md5 helper that downloadKdniaoTrackQuery
     * signs with. SERVICE_ADDRESS and downloadIf are left unset.
     */
    public DownloadFromServerThird(Context c, DownLoadDataIF2_0 downloadDataIf2) {
        super();
        this.context = c;
        this.downloadIf2 = downloadDataIf2;
        mMyApplication = (MyApplication) context.getApplicationContext();
        mHttpResultAnalysisUtils = new HttpResultAnalysisUtils();
        md5 = new MD5();
        tu = new ToastUtils(context);
    }

    /**
     * @param formName
     * @param hadEndCodeConditionStr
     */
    public void downloadStart(final String formName, String hadEndCodeConditionStr) {
        // Shortest form: empty flag and empty fuzzy-search text.
        downloadStart(formName, hadEndCodeConditionStr, "");
    }

    /**
     * @param formName 表名称
     * @param hadEndCodeConditionStr 查询条件
     * @param flag 若前面情况不需要就传递一个自己定义的“”即可
     */
    public void downloadStart(final String formName, String hadEndCodeConditionStr, final String flag) {
        downloadStart(formName, hadEndCodeConditionStr, flag, "");
    }

    /**
     * @param formName 表名称
     * @param hadEndCodeConditionStr 查询条件
     * @param flag
     * @param indistinctSearch  模糊查询
     */
    public void downloadStart(final String formName, String hadEndCodeConditionStr, final String flag, String indistinctSearch) {
        // Passes empty extra parameters, start row and row count to the seven-argument form.
        downloadStart(formName, hadEndCodeConditionStr, "", "", "", indistinctSearch, flag);
    }

    /**
     * @param formName 表名称
     * @param condition 查询条件
     * @param startRowNo 起始行
     * @param rowCount 读取行数
     * @param flag
     */
    public void downloadStart(final String formName, String condition, String startRowNo, String rowCount, final String flag) {
        // Paged form: uses the current UserID, no extra parameters, no fuzzy text, update type
        // all, the default loading text and needProgress 3.
        downloadStart(formName, mMyApplication.getString("UserID"), condition, "", startRowNo, rowCount, "", "all", flag, "正在加载...", 3);
    }

    public void downloadStart(final String formName, String hadEndCodeConditionStr, String submitGlobalEquel, String startRowNo, String rowCount, String indistinctSearch, final String flag) {
        downloadStart(formName, mMyApplication.getString("UserID"), hadEndCodeConditionStr, submitGlobalEquel, startRowNo, rowCount, indistinctSearch, "all", flag, "正在加载...", 3);
    }

    public void downloadStart(final String formName, String hadEndCodeConditionStr, String submitGlobalEquel, String startRowNo, String rowCount, String indistinctSearch, final String flag,int need) {
        downloadStart(formName, mMyApplication.getString("UserID"), hadEndCodeConditionStr, submitGlobalEquel, startRowNo, rowCount, indistinctSearch, "all", flag, "正在加载...", 3);
    }

    /**
     * 主要方法
     * @param formName 表名称
     * @param userID  用户ID
     * @param hadEndCodeConditionStr 查询条件
     * @param submitGlobalEquel 以%26分隔的 key=value 附加参数
     * @param startRowNo 起始行
     * @param rowCount 读取行数
     * @param indistinctSearch
     * @param updateType
     * @param flag
     * @param msg 加载提示
     * @param needProgress 是否需要显示加载圈圈
     */
    public void downloadStart(final String formName,
                              String userID,
                              String hadEndCodeConditionStr,
                              String submitGlobalEquel,
                              String startRowNo,
                              String rowCount,
                              String indistinctSearch,
                              String updateType,
                              final String flag,
                              String msg,
                              final int needProgress) {
        try {
            // Opened before the request is built, so the dialog covers the whole round trip.
            // needProgress decides whether it opens at all.
            showPrgressDialog(context, msg, needProgress);
            RequestParams params = new RequestParams();
            params.put("Company_Id", mMyApplication.getCompanyId());
            params.put("formName", formName);
            params.put("userid", userID);
            params.put("updateType", updateType);
            params.put("startRowNo", startRowNo);
            params.put("rowCount", rowCount);
            params.put("indistinctSearch", indistinctSearch);
            // Prefers the map-selected centre latitude and falls back to the uploaded location
            // when it is empty. Longitude below follows the same rule on its own, so the two
            // values can come from different sources.
            if(!TextUtils.isEmpty(mMyApplication.getMapFormCenterLatitude())){
                /** 当前签到地址纬度(如果当前发送方法是签到方法的话) */
                params.put("interactiveLatitude", mMyApplication.getMapFormCenterLatitude());
            }else{
                /** 当前签到地址纬度(如果当前发送方法是签到方法的话) */
                params.put("interactiveLatitude", mMyApplication.getUploadLatitudeLOC());
            }


            if(!TextUtils.isEmpty(mMyApplication.getMapFormCenterLongitude())){
                /** 当前签到地址经度(如果当前发送方法是签到方法的话) */
                params.put("interactiveLongitude", mMyApplication.getMapFormCenterLongitude());
            }else{
                /** 当前签到地址经度(如果当前发送方法是签到方法的话) */
                params.put("interactiveLongitude", mMyApplication.getUploadLongitudeLOC());
            }

            /** 当前签到地址ID */
            params.put("interactiveAreaId", mMyApplication.getAreaId());

            // Extra parameters arrive as key=value pairs joined by the encoded ampersand %26. Each
            // pair is split at its first = only, and the value is converted by
            // shiftCharacterURLCodeToRealSymbol. Example: a=1%26b=x=y gives key a with value 1 and
            // key b with value x=y. A pair with no = gets an empty value, and a key already set,
            // such as formName, is replaced.
            if (!TextUtils.isEmpty(submitGlobalEquel)) {
                String[] parming = submitGlobalEquel.split("%26");
                for (int i = 0; i < parming.length; i++) {
                    String parmingone[] = parming[i].split("=", 2);
                    String key = parmingone[0];//参数名称
                    String value = parmingone.length > 1 ? TextUtilsOA.shiftCharacterURLCodeToRealSymbol(parmingone[1]) : "";//参数对应的值
                    params.put(key, value);
                }
            }

            String endCodeConditionStr = "";
            // A non-empty condition is converted and wrapped in single quotes, so a converted
            // condition c is sent as 'c'. An empty one is sent as an empty string.
            if (!TextUtils.isEmpty(hadEndCodeConditionStr)) {
                endCodeConditionStr = "'" + TextUtilsOA.shiftCharacterURLCodeToRealSymbol(hadEndCodeConditionStr) + "'";
            }

            params.put("condition", endCodeConditionStr);

            LogUtils.logE("数据获取链接", SERVICE_ADDRESS + "getformdata3.aspx?" + params.toString());
            // GET with the 20-second timeouts from BaseAsyncHttp. The handler below runs once,
            // when the reply or the failure arrives.
            asyncGet(SERVICE_ADDRESS + "getformdata3.aspx?",
                    params, new TextHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {
                            // Parses with a fresh local HttpResultAnalysisUtils that shadows the
                            // field. analysis1 turns the reply text into rows.
                            HttpResultAnalysisUtils mHttpResultAnalysisUtils = new HttpResultAnalysisUtils();
                            List<SaveDatafieldsValue> mSaveDatafieldsValueList = mHttpResultAnalysisUtils.analysis1(responseString);
                            // The callback runs before the dialog closes. It receives the caller's
                            // flag so it can tell apart several requests sharing one callback.
                            downloadIf.downloadResponse(mSaveDatafieldsValueList, flag);
                            closeProgressDialog(needProgress);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            // Any failure is reported as an empty list with the same flag, so the
                            // callback runs exactly once for each request that was sent.
                            LogUtils.logE(TAG, "网络不佳，数据请求超时");
                            List<SaveDatafieldsValue> mSaveDatafieldsValueList = new ArrayList<SaveDatafieldsValue>();
                            downloadIf.downloadResponse(mSaveDatafieldsValueList, flag);
                            closeProgressDialog();

                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while building or sending the request land here, and the
            // callback is not invoked in that case.
            e.printStackTrace();
            closeProgressDialog(needProgress);
        }

    }
    /**
     * Parcel tracking lookup: Expcode becomes ShipperCode and OrderCode becomes LogisticCode in a
     * JSON RequestData. needShow controls the dialog the same way as needProgress.
     */
    public void downloadKdniaoTrackQuery(String Expcode,String OrderCode,  final String flag,final int needShow) {
        try {
            showPrgressDialog(context, "数据正在加载中", needShow);
            RequestParams params = new RequestParams();

            // Example: Expcode A and OrderCode 123 give
            // {'OrderCode':'','ShipperCode':'A','LogisticCode':'123'}.
            String RequestData = "{'OrderCode':'','ShipperCode':'"+Expcode+"','LogisticCode':'"+OrderCode+"'}";
            params.put("RequestData",RequestData);
            params.put("EBusinessID","YOUR_EBUSINESS_ID");
            params.put("RequestType","1002");
            // DataSign is computed over exactly the RequestData string that is sent, using a key
            // and UTF-8. Any change to RequestData must therefore happen before this line.
            String DataSign = md5.encrypt(RequestData,"YOUR_KDNIAO_APP_KEY","UTF-8");
            params.put("DataSign",DataSign);
            params.put("DataType","2");

            // the system property yd.express.api points the tracking service at a stand-in (tests: the server replacement)
            String api = System.getProperty("yd.express.api", "http://api.kdniao.cc");
            LogUtils.logE("数据获取链接", api + "/Ebusiness/EbusinessOrderHandle.aspx" + params.toString());
            asyncPost(api + "/Ebusiness/EbusinessOrderHandle.aspx",
                    params, new TextHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String responseString) {

                            // The raw response is passed on unparsed, and parsing is left to the
                            // callback.
                            downloadIf2.downloadResponse(responseString, flag);
                            closeProgressDialog(needShow);

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              String responseString, Throwable throwable) {
                            //超时报错
                            if(throwable.toString().contains("Timeout")){
                                LogUtils.logE(TAG, "网络不佳，数据请求超时");
                            }else{
                                LogUtils.logE(TAG, "数据请求失败"+throwable);
                            }

                            // Failure is signalled by this fixed text in place of a response, so a
                            // callback tells failure apart by comparing against it.
                            downloadIf2.downloadResponse("数据请求失败", flag);

                            closeProgressDialog(needShow);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog(needShow);
        }

    }
}
