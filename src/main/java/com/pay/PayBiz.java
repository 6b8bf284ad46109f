package com.pay;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.pellaDex.interfaces.ICallBack;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 支付：支付宝 alipay:、微信 wxpay: 事件。
 * Only a paid order continues the target chain, through the caller's ICallBack.onSuccess(PAYFINISH).
 */
public class PayBiz {
	private static PayBiz instance;

	private PayBiz() {
	}

	public static synchronized PayBiz getInstance() {
		if (instance == null) {
			instance = new PayBiz();
		}
		return instance;
	}

	/**
	 * 支付宝支付
	 *
	 * @param transferParams the signed Alipay order string (app_id=...&biz_content=...&sign=...)
	 * @param condition      "iCallback" is told onSuccess(PAYFINISH) once the order is paid
	 */
	public void aliPay(final Context context, final String transferParams, final Map<String, Object> condition) {
		if (TextUtils.isEmpty(transferParams)) {
			Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		// PayTask blocks until Alipay answers, so it runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Map<String, String> result = new PayTask((Activity) context).payV2(transferParams, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onAliPayResult(context, result.get("resultStatus"), condition);
					}
				});
			}
		}).start();
	}

	private void onAliPayResult(Context context, String resultStatus, Map<String, Object> condition) {
		if ("9000".equals(resultStatus)) {
			ToastUtils.shortShow(context, "支付成功");
			ICallBack mICallBack = (ICallBack) condition.get("iCallback");
			if (mICallBack != null) {
				mICallBack.onSuccess(ICallBack.TYPE.PAYFINISH);
			}
		} else if ("8000".equals(resultStatus) || "6004".equals(resultStatus)) {
			// Alipay has not settled the order yet; the chain waits for a paid order.
			Toast.makeText(context, "支付结果确认中", Toast.LENGTH_LONG).show();
		} else if ("6001".equals(resultStatus)) {
			Toast.makeText(context, "支付取消", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 微信支付. The answer comes to WXPayEntryActivity, which calls WXtempVariable["iCallback"].
	 *
	 * @param transferParams the prepaid order from the server, key=value pairs joined by "&" or "Ψ":
	 *                       partnerid, prepayid, package, noncestr, timestamp, sign
	 */
	public void wxPay(Context context, String transferParams) {
		String appId = MyApplication.mOaSystemSettingBean.getWX_APP_ID();
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
		api.registerApp(appId);
		MyApplication.wxApi = api;
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "您未安装微信", Toast.LENGTH_LONG).show();
			return;
		}
		Uri order = Uri.parse("?" + (transferParams == null ? "" : transferParams.replace("Ψ", "&")));
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = order.getQueryParameter("partnerid");
		req.prepayId = order.getQueryParameter("prepayid");
		req.packageValue = order.getQueryParameter("package");
		req.nonceStr = order.getQueryParameter("noncestr");
		req.timeStamp = order.getQueryParameter("timestamp");
		req.sign = order.getQueryParameter("sign");
		if (!api.sendReq(req)) {
			Toast.makeText(context, "支付失败", Toast.LENGTH_LONG).show();
		}
	}
}
