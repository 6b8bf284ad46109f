/*
 * Sends an SMS through one of two configured HTTP gateways and builds the message text from
 * templates. The constructor reads the gateway settings from MyApplication.mOaSystemSettingBean
 * into fields. sendSMS adds whichever credential set is non-empty to the caller's RequestParams,
 * posts them to serverAddress and reports the outcome with a toast. getContent picks a template by
 * priority, and replaceValue fills in its @-delimited variables using the SaveDatafieldsValue
 * passed to getContent. tkey and the hashed password are fixed at construction, so one instance
 * sends the same timestamp on every request.
 */
package com.pellaDex.utils;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.rennonia.base.bean.SaveDatafieldsValue;
import com.rennonia.base.features.TimeUtil;
import com.pellaDex.net.asynchttp.BaseAsyncHttp;
import com.cymevo.yd.MyApplication;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;

/**
 * 短信验证码工具
 */
public class SMSUtils extends BaseAsyncHttp {

    private final String TAG = "短信发送工具";

    /**
     * Gateway URL. When both gateways are configured, the second block of initValue runs later and
     * overwrites the first one's value.
     */
    private String serverAddress;

    /**
     * Credentials of the first gateway, filled only when its name setting is non-null. In sendSMS,
     * a non-empty name selects this gateway's parameters and its response check.
     */
    private String name;
    private String pwd;
    private String sign;
    private String type;

    /**
     * Credentials of the second gateway. A non-empty username selects its parameters and the check
     * for a "1," response prefix.
     */
    private String username ,tkey ,password ,productid ,xh;

    private String account, needstatus, product;

    /**
     * Set by getContent and read by replaceValue when a segment is passed to
     * AnalyzeTransferParamsUtils.formatter. getContent must therefore run before any template
     * substitution.
     */
    private SaveDatafieldsValue sdv;

    private Context context;

    private final String[] keysArr = { "mobile", "msg"};

    private List<String> keys = Arrays.asList(keysArr);

    /**
     * 短信发送工具
     */
    public SMSUtils(Context context) {
        this.context = context;
        initValue();
    }

    /**
     * Each gateway is read in its own try block. An exception while reading one leaves that
     * gateway's fields partly or wholly null and does not stop the other.
     */
    private void initValue() {

        try {
            if (MyApplication.mOaSystemSettingBean.getCrSMSname() != null) {
                serverAddress = MyApplication.mOaSystemSettingBean.getCrSMSaspx();
                name = MyApplication.mOaSystemSettingBean.getCrSMSname();
                pwd = MyApplication.mOaSystemSettingBean.getCrSMSpwd();
                sign = MyApplication.mOaSystemSettingBean.getCrSMSsign();
                type = MyApplication.mOaSystemSettingBean.getCrSMStype();
            }
        } catch (Exception e) {}

        try {
            if (MyApplication.mOaSystemSettingBean.getZtSMSusername() != null) {
                serverAddress = MyApplication.mOaSystemSettingBean.getZtSMSaspx();
                username = MyApplication.mOaSystemSettingBean.getZtSMSusername();//短信接口账户名
                tkey = TimeUtil.getNowTime("yyyyMMddHHmmss"); //时间戳（确定传到后台的时间和md5加密的时间一致）
                // The raw password is hashed, the timestamp is appended, and the result is hashed
                // again. The server can only recompute it with the same tkey that is sent
                // alongside.
                password = MD5.getMD5(MD5.getMD5(MyApplication.mOaSystemSettingBean.getZtSMSpassword()) + tkey);//用户密码
                productid = MyApplication.mOaSystemSettingBean.getZtSMSproductid();//产品id？
                xh = MyApplication.mOaSystemSettingBean.getZtSMSxh();
            }
        } catch (Exception e) {}
    }

    /**
     * 【推荐使用】根据传进来的params进行发送短信
     * @param params 由RequestParams自行生成
     */
    public void sendSMS(final RequestParams params) {
        try{
            try {
                // Both blocks can run, so when both gateways are configured the request carries
                // both credential sets.
                if (!TextUtils.isEmpty(name)) {
                    params.put("name", name);
                    params.put("pwd", pwd);
                    params.put("sign", sign);
                    params.put("type", type);
                }
                if (!TextUtils.isEmpty(username)) {
                    params.put("username", username);
                    params.put("tkey", tkey);
                    params.put("password", password);
                    params.put("productid", productid);
                    params.put("xh", xh);
                }
                LogUtils.logE(TAG, serverAddress);
                // The post is asynchronous: sendSMS returns at once, and the result only appears
                // as a toast from one of the callbacks.
                asyncPost(serverAddress, params, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        LogUtils.logE(TAG, statusCode + "成功");
                        LogUtils.logE(TAG, responseString + "成功");

                        // The success test follows the gateway whose credentials were sent, and
                        // name is checked first. If neither name nor username is set, a successful
                        // HTTP reply shows no toast.
                        if (!TextUtils.isEmpty(name)) {
                            if (responseString.contains("成功")) {

                                ToastUtils.longShow(context, "短信已发送，请注意查收");

                            } else {

                                ToastUtils.longShow(context, "发送失败，请稍后重发");
                            }

                        } else if (!TextUtils.isEmpty(username)) {

                            if (responseString.startsWith("1,")) {

                                ToastUtils.longShow(context, "短信已发送，请注意查收");

                            } else {

                                ToastUtils.longShow(context, "发送失败，请稍后重发");
                            }
                        }
                    }

                    // Any HTTP or network failure shows the same retry message, whichever gateway
                    // was used.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        LogUtils.logE(TAG, statusCode + "失败");
                        LogUtils.logE(TAG, responseString + "失败");
                        ToastUtils.longShow(context, "发送失败，请稍后重发");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }finally{
        }
    }

    /**
     * 获取发送短信的内容
     * @param targetContent 目标短信内容
     * @param systemContent 系统设置短信内容
     * @param typeDefaultContent 类型默认短信内容
     * @return （目标短信内容>系统设置短信内容>类型默认短信内容，优先级递减）
     */
    public String getContent(String targetContent, String systemContent, String typeDefaultContent, SaveDatafieldsValue sdv) {
        // The first non-empty template wins. typeDefaultContent is used even when it is empty, and
        // if it is null, replaceValue's split throws.
        String content;
        this.sdv = sdv;
        if (!TextUtils.isEmpty(targetContent)) {
            content = replaceValue(targetContent);
        } else if (!TextUtils.isEmpty(systemContent)){
            content = replaceValue(systemContent);
        } else {
            content = replaceValue(typeDefaultContent);
        }
        return content;
    }

    /**
     * 替换短信里的@变量
     * @param content 内容
     * @return 替换后的内容
     */
    private String replaceValue(final String content) {
        // Splitting on '@' drops the delimiters, and each piece is matched as a whole. For
        // example, "Code @vcode@ sent" splits into "Code ", "vcode" and " sent", and becomes "Code
        // " + the cached code + " sent". String.split discards trailing empty pieces.
        StringBuffer newContent = new StringBuffer();
        String[] splitContent = content.split("@");
        for (String s : splitContent) {

            if (TextUtilsOA.equalsIgnoreCase(s, "vcode")) {  //验证码
                // If no code is cached under "vcode", the lookup returns null and StringBuffer
                // appends the text "null".
                newContent.append(MyApplication.cacheValue.get("vcode"));
            } else if (TextUtilsOA.containsIgnoreCase(s, "fromGlobal_") ||
                TextUtilsOA.containsIgnoreCase(s, "{") && TextUtilsOA.containsIgnoreCase(s, "}")) { //参数模版

                // Pieces that name a global field or contain a brace pair are resolved against the
                // current sdv. The brace test only needs both characters somewhere in the piece.
                String replace = AnalyzeTransferParamsUtils.formatter(context, s, sdv);
                newContent.append(replace);

            } else { //其他
                newContent.append(s);
            }

        }
        return newContent.toString();
    }
}
