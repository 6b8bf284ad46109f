/*
 * Handles WeChat Pay results. onCreate creates the shared MyApplication.wxApi from the configured
 * app ID and hands it the launching intent, and onNewIntent does the same for later deliveries.
 * onResp maps the error code to a toast, runs the success callback stored in
 * MyApplication.WXtempVariable when payment succeeds, and then finishes.
 */
package com.cymevo.hm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pellaDex.interfaces.ICallBack;
import com.pellaDex.interfaces.UploadDataIf;
import com.pellaDex.net.asynchttp.UploadToServer;
import com.pellaDex.utils.ToastUtils;
import com.cymevo.yd.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler,UploadDataIf{
	
	public MyApplication myapp;
	private UploadToServer uts;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		myapp = (MyApplication) getApplicationContext();
		
		uts = new UploadToServer(this, this);
		
		// This replaces the static instance that WXEntryActivity also uses to handle its intents.
		MyApplication.wxApi = WXAPIFactory.createWXAPI(this, MyApplication.mOaSystemSettingBean.getWX_APP_ID());
		
        MyApplication.wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// setIntent keeps getIntent() in step with the newest delivery.
		setIntent(intent);
        MyApplication.wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		String results = "";
		
		switch (resp.errCode) {
		// 0 and -2 are the SDK's ERR_OK and ERR_USER_CANCEL; every other code is shown as a
		// failure.
		case 0:
			ToastUtils.shortShow(this, "支付成功") ;
			
			//微信 成功回调
			ICallBack mICallBack = (ICallBack) MyApplication.WXtempVariable.get("iCallback");
			mICallBack.onSuccess(ICallBack.TYPE.PAYFINISH);
			MyApplication.WXtempVariable.clear();
			
			break;
		case -2:
			results = "支付取消";
			Toast.makeText(this, results, Toast.LENGTH_LONG).show();
			break;
		default:
			results = "支付失败";
			Toast.makeText(this, results, Toast.LENGTH_LONG).show();
			break;
		}
		
		this.finish();
	}

	@Override
	public void uploadResponse(String response, String param) {
	}
}
