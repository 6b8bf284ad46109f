/*
 * Sends form submissions to the configured server by POST and passes the server's reply back to
 * the caller through UploadDataIf. The constructor stores the context and callback and builds the
 * base address once from the application's settings. The short uploadStart overloads fill in the
 * defaults and forward to the full uploadStart. The full uploadStart and register build the same
 * parameter set and differ only in endpoint and logging. On success the reply's {key=value}
 * section is cached on the application before the callback runs; on failure a toast is shown and
 * the callback still receives the response text with the same flag.
 */
package com.pellaDex.net.asynchttp;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.utils.LogUtils;
import com.pellaDex.utils.TextUtilsOA;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;

import java.util.List;

import org.apache.http.Header;

public class UploadToServer extends BaseAsyncHttp {
    public final static String TAG = "异步网络请求提交数据工具";
    /**
     * Static and reassigned by every constructor, so all instances share the toast helper of the
     * most recently created one.
     */
    public static ToastUtils tu;
    private MyApplication mMyApplication;
    /**
     * Computed once in the constructor, so a later change to the server settings does not reach an
     * existing instance; it ends with a slash so endpoint names can be appended directly.
     */
    private String serviceAddress;

    public UploadToServer(Context context, UploadDataIf uploadIf) {
        this.context = context;
        this.uploadIf = uploadIf;
        tu = new ToastUtils(context);
        // Requires the application object to be MyApplication, otherwise the cast throws here and
        // no instance is built.
        mMyApplication = (MyApplication) context.getApplicationContext();
        serviceAddress = "http://" + mMyApplication.mOaSystemSettingBean.getServerAddress() + ":" +
                mMyApplication.mOaSystemSettingBean.getDataPort() + "/";
    }

    public void uploadStart(String formType, List<String> names, List<String> values) {
        // New record: the id parameter "Id" is sent with an empty value and showType newForm, with
        // an empty flag and progress mode 0.
        uploadStart(formType, "Id", "", "newForm", names, values, "", "正在提交...", 0);
    }

    public void uploadStart(String formType, List<String> names, List<String> values, String flag) {
        // As the new-record overload, but the caller's flag is passed back unchanged in
        // uploadResponse.
        uploadStart(formType, "Id", "", "newForm", names, values, flag, "正在提交...", 0);
    }

    public void uploadStart(String formType, String ID, List<String> names, List<String> values) {
        // Modify an existing record: the given ID is sent under "Id" with showType listModifyForm.
        uploadStart(formType, "Id", ID, "listModifyForm", names, values, "", "正在提交...", 0);
    }

    public void uploadStart(String formType, String ID, List<String> names, List<String> values, String flag) {
        uploadStart(formType, "Id", ID, "listModifyForm", names, values, flag, "正在提交...", 0);
    }

    /**
     * 统一提交（submitData.aspx）
     *
     * @param formType     提交类型
     * @param infoType     主资料编号的参数名，如Id
     * @param ID           主资料编号
     * @param showType     修改类型，如newForm=新建,listModifyForm=列表修改
     * @param argumentName 具体哪个字段
     * @param argumentStr  字段的值
     * @param flag         标记，原样交给回调
     * @param loadmsg      提交时的提示语
     */
    public void uploadStart(String formType, String infoType, String ID, String showType, List<String> argumentName, List<String> argumentStr, final
    String flag, final String loadmsg, int isShowProgress) {
        try {
            // The dialog is opened before anything that can throw, so the catch block at the end
            // can always close it.
            showPrgressDialog(context, loadmsg, isShowProgress);

            RequestParams params = new RequestParams();

            //json 商户
            params.put("Company_Id", mMyApplication.getCompanyId());
            //提交类型
            params.put("formName", formType);
            //主资料编号
            params.put(infoType, ID);
            //修改类型
            params.put("showType", showType);
            //当前账号
            String userID = mMyApplication.getString("UserID");
            // userId is always sent, as an empty string when no user is stored.
            if (TextUtils.isEmpty(userID))
                userID = "";
            params.put("userId", userID);
            //键值对提交
            for (int i = 0; i < argumentName.size(); i++) {
                String shiftResult = TextUtilsOA.shiftCharacterURLCodeToRealSymbol(argumentStr.get(i));
                params.put(argumentName.get(i), shiftResult);
            }

            LogUtils.logE(TAG, serviceAddress + "submitData.aspx?" + params.toString());
            // The handler runs after this method returns; flag and isShowProgress are captured so
            // the reply can be tagged and the right dialog closed.
            asyncPost(serviceAddress + "submitData.aspx?", params, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, String content) {
                            //其他动态字段逻辑
                            AnalyzeComeBack(context, content);
                            //交给回调函数处理
                            uploadIf.uploadResponse(content, flag);

                            closeProgressDialog(isShowProgress);
                        }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        String msg ;
                        // A timeout is recognised only by "Timeout" in the throwable's text; any
                        // other failure shows the throwable's text after the generic message.
                        if(throwable.toString().contains("Timeout")){
                            msg = "数据请求超时，请重试";
                        }else{
                            msg = "数据请求失败"+throwable;
                        }
                        tu.shortShow(msg);
                        //交给回调函数处理
                        uploadIf.uploadResponse(s, flag);

                        closeProgressDialog(isShowProgress);
                    }
                }
            );

        } catch (Exception e) {
            // Reached only before the request is sent; the callback is not called in this case.
            e.printStackTrace();
            closeProgressDialog(isShowProgress);
        }
    }


    /**
     * 注册（userRegister.aspx），参数同uploadStart
     */
    public void register(String formType, String infoType, String ID, String showType, List<String> argumentName, List<String> argumentStr, final
    String flag, final String loadmsg, int isShowProgress) {
        // Builds exactly the same parameters as uploadStart but posts to userRegister.aspx.
        try {
            showPrgressDialog(context, loadmsg, isShowProgress);

            RequestParams params = new RequestParams();

            //json 商户
            params.put("Company_Id", mMyApplication.getCompanyId());
            //提交类型
            params.put("formName", formType);
            //主资料编号
            params.put(infoType, ID);
            //修改类型
            params.put("showType", showType);
            //当前账号
            String userID = mMyApplication.getString("UserID");
            if (TextUtils.isEmpty(userID))
                userID = "";
            params.put("userId", userID);
            //键值对提交
            for (int i = 0; i < argumentName.size(); i++) {
                String shiftResult = TextUtilsOA.shiftCharacterURLCodeToRealSymbol(argumentStr.get(i));
                params.put(argumentName.get(i), shiftResult);
            }

            //注册参数可能含密码，不写入日志
            LogUtils.logE(TAG, serviceAddress + "userRegister.aspx?");
            // The success and failure handling below matches uploadStart, including the cache step
            // and the failure toast.
            asyncPost(serviceAddress + "userRegister.aspx?", params, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, String content) {
                            //其他动态字段逻辑
                            AnalyzeComeBack(context, content);
                            //交给回调函数处理
                            uploadIf.uploadResponse(content, flag);

                            closeProgressDialog(isShowProgress);
                        }

                    @Override
                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                        String msg ;
                        if(throwable.toString().contains("Timeout")){
                            msg = "数据请求超时，请重试";
                        }else{
                            msg = "数据请求失败"+throwable;
                        }
                        tu.shortShow(msg);
                        //交给回调函数处理
                        uploadIf.uploadResponse(s, flag);
                        closeProgressDialog(isShowProgress);
                    }
                }
            );

        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog(isShowProgress);
        }
    }

    //解析返回结果
    private void AnalyzeComeBack(Context context, String getstr) {
        // Only the {} section changes state; its pairs go into the application-wide cacheValue
        // map.
        int last = 0;
        int next = 0;
        // 返回结果示例:(xxxx,0,0,0)[1,0,1,0,0]{key1=value1,key2=value2}

        //解析()类型:只取出括号内的内容，未使用
        if (getstr.contains("(")) {
            for (int i = 0; i < getstr.length(); i++) {
                char tt = getstr.charAt(i);
                if ('(' == tt) {
                    last = i;
                } else if (')' == tt) {
                    next = i;
                    break;
                }
            }
            getstr.substring(last + 1, next);
        }
        //解析[]类型:只取出括号内的内容，未使用
        if (getstr.contains("[")) {
            for (int i = 0; i < getstr.length(); i++) {
                char tt = getstr.charAt(i);
                if ('[' == tt) {
                    last = i;
                } else if (']' == tt) {
                    next = i;
                    break;
                }
            }
            getstr.substring(last + 1, next);
        }

        //解析{}类型:Key=Value形式的变量对，以逗号分隔
        if (getstr.contains("{")) {
            // The scan keeps the last '{' seen before the first '}' and stops there; for
            // "{a=1,b=2}" last is 0 and next is 8, giving "a=1,b=2".
            for (int i = 0; i < getstr.length(); i++) {
                char tt = getstr.charAt(i);
                if ('{' == tt) {
                    last = i;
                } else if ('}' == tt) {
                    next = i;
                    break;
                }
            }
            //返回结果示例:{EMP_Name=xxx,Receive_UserId=xxx}
            try {
                String tmpcon = getstr.substring(last + 1, next);
                String[] innerArray = tmpcon.split(",");
                for (String s : innerArray) {
                    // "EMP_Name=xxx" yields kv[0] "EMP_Name" and kv[1] "xxx"; a value holding
                    // another '=' keeps only the part up to it.
                    String[] kv = s.split("=");
                    //添加类属性缓存
                    MyApplication mMyApplication = (MyApplication) context.getApplicationContext();
                    // Keys are lowercased, so "EMP_Name" is read back as "emp_name"; a key already
                    // present is overwritten by the newer reply. A pair without '=' throws on
                    // kv[1], and pairs cached before it stay while later ones are skipped.
                    mMyApplication.cacheValue.put(kv[0].toLowerCase(), kv[1]);//键全部以小写存储
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
