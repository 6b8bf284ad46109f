// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask): there is no Alipay here, so the payer never pays: every
// payment answers resultStatus 6001 (cancelled, unpaid) unless a test's own call setPaid(true) makes the payer pay;
// then 9000 with the order's out_trade_no and total_amount (from the order string's biz_content).
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /** Whether the payer pays the orders from now on (tests only). */
    public static void setPaid(boolean pays) {
        paid = pays;
    }

    /** Call off the main thread; answers resultStatus, result and memo. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<String, String>();
        if (!paid) {
            answer.put("resultStatus", "6001");
            answer.put("result", "");
            answer.put("memo", "用户中途取消");
            return answer;
        }
        JSONObject response = new JSONObject();
        try {
            JSONObject biz = new JSONObject(String.valueOf(Uri.parse("?" + orderInfo).getQueryParameter("biz_content")));
            response.put("code", "10000").put("msg", "Success")
                    .put("out_trade_no", biz.optString("out_trade_no")).put("total_amount", biz.optString("total_amount"));
            answer.put("resultStatus", "9000");
            answer.put("result", new JSONObject().put("alipay_trade_app_pay_response", response).toString());
            answer.put("memo", "");
        } catch (JSONException e) {
            answer.put("resultStatus", "4000");
            answer.put("result", "");
            answer.put("memo", "订单信息错误");
        }
        return answer;
    }
}
