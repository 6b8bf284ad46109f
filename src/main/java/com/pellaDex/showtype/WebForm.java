/*
 * Shows a web page in a ScrollWebView whose address comes from the transfer params. setForm
 * creates and configures the view, loads the URL and installs clients. Mail, phone and app schemes
 * are handed to the system, other links load in place, and every distinct page URL that starts
 * loading is recorded in urlList. The back key steps back in web history only when this form's
 * fragment is the current tab of an AllTabActivity, and canGoBack reports whether it did. A
 * receiver, once registered, resizes the view to a height sent by broadcast.
 */
package com.pellaDex.showtype;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.rennonia.view.ScrollWebView;
import com.pellaDex.control.AllTabActivity;
import com.pellaDex.control.CommonFragment;
import com.pellaDex.utils.AnalyzeTransferParamsUtils;
import com.pellaDex.utils.TextUtilsOA;

import java.util.ArrayList;
import java.util.List;

/** 网页 */
public class WebForm extends ParentForm {

	protected ScrollWebView mWebView;
	/**
	 * Set on every onKeyDown; it is true only when that key press moved the web view back.
	 */
	private boolean canGoBack;
	private SizeReceiver sizeReceiver;
	protected  String url;
	/**
	 * Page URLs in the order they first started loading, with no duplicates.
	 */
	protected List<String> urlList = new ArrayList<>();

	public boolean isCanGoBack() {
		return canGoBack;
	}

	public void setCanGoBack(boolean canGoBack) {
		this.canGoBack = canGoBack;
	}

	@Override
	protected void setForm() {
		// Must run first, because browse and the lifecycle methods use mWebView, which initForm
		// creates.
		initForm();

		setAttribute();
		
		initTitle();

		browse();

		otherSetting();


	}

	/** 其它设置，让其它网页事件需要设置时，重写这个方法. */
	protected void otherSetting() {}

	private void browse() {
		getTransferUrl();


		mWebView.loadUrl(url);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Returning true tells the WebView that this method has handled the link itself.
				boolean flagCallBackState = true;

				if (url == null) {
					return false;
				}

				try {
					// These schemes are opened by other apps through ACTION_VIEW. If no app can
					// handle one, startActivity throws and the catch swallows it, still returning
					// true so the WebView does not try the link.
					if (url.startsWith("weixin://")//微信
							|| url.startsWith("alipays://")//支付宝
							|| url.startsWith("mailto:")//电子邮件地址
							|| url.startsWith("tel:")//电话号码
							|| url.startsWith("dianping://")) {//大众点评

						Intent intent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse(url));
						context.startActivity(intent);
						return flagCallBackState;
					}
				} catch (Exception e) { // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP,跳转会失败)
					return flagCallBackState;
				}
				// Any other link loads in this same view instead of an outside browser.
				view.loadUrl(url);
				return flagCallBackState;
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {

				System.out.println("开始加载了");

				// Records each URL the first time it starts loading, so starts of A, B, A leave
				// [A, B].
				boolean isNew = true;
				for (int i = 0; i < urlList.size(); i++) {
					if (urlList.get(i).equals(url)) {
						isNew = false;
						break;
					}
				}

				if (isNew) {
					urlList.add(url);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() { // 网页标题
			// 回调，获取标题

			@Override
			public void onReceivedTitle(WebView view, String title) {

				System.out.println("标题在这里");

			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {


		
			}

		});

	}

	private void getTransferUrl() {
		if (!TextUtils.isEmpty(transferParams)) {
			// The address is the "OTHER//" entry of the parsed params, with its "webUrl-->" prefix
			// removed and encoded symbols turned back into characters. With empty params only a
			// toast is shown, and url keeps its prior value.
			url = (String) AnalyzeTransferParamsUtils.getFormNameOrIdAndCondition(context, transferParams).get("OTHER//");
			url = url.replace("webUrl-->", "");
			url = TextUtilsOA.shiftCharacterURLCodeToRealSymbol(url);
		}else{
			Toast.makeText(context, "传参为空为空", Toast.LENGTH_SHORT).show();
		}
	}


	private void setAttribute() {

	}

	/** 注册接收器 */
	public void registerBroadcasterReceiver() {
		// The receiver handles a single broadcast, because it unregisters itself after resizing.
		sizeReceiver = new SizeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("actionReoganizeSize");
		context.registerReceiver(sizeReceiver, filter);
	}
	
	
	protected void initForm() {
		// Created in code and added to matrix before its settings are applied.
		mWebView = new ScrollWebView(context);
		matrix.addView(mWebView);
		
		WebSettings webSettings = mWebView.getSettings();
		// 允许JavaScript自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 自适应屏幕
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// 设置缩放按钮
		webSettings.setDisplayZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		// 设置可以访问文件
		webSettings.setAllowFileAccess(true);
		// 设置内置的缩放控件。若为false，则该WebView不可缩放
		webSettings.setBuiltInZoomControls(false);
		// 设置是否支持缩放
		webSettings.setSupportZoom(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// resumeTimers and pauseTimers act on every WebView in the process, not only this one.
		mWebView.onResume();
		mWebView.resumeTimers();
	}

	@Override
	public void onPause() {
		super.onPause();
		mWebView.onPause();
		mWebView.pauseTimers();
	}
	
	/**销毁*/
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detached from its parent before being destroyed.
		matrix.removeView(mWebView); 
		mWebView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event,Activity activity) {
		// Back navigation is tried only when the key reached this form's own activity, that
		// activity is an AllTabActivity, and this form's fragment is its current tab. Every other
		// case leaves the history alone and sets canGoBack false, and the superclass still handles
		// the key afterwards.
		if (activity == context) {
			if (activity instanceof AllTabActivity) {
				CommonFragment currentTabFragment = ((AllTabActivity)activity).getCurrentTabFragment();
				CommonFragment mFragment =  (CommonFragment)mMap.get("fragment");
				if (mFragment == currentTabFragment) {					
					if (mWebView.canGoBack()) {					
						mWebView.goBack();
						setCanGoBack(true);
					}else {
						setCanGoBack(false);
					}
				}else {
					setCanGoBack(false);
				}
			}else {
				setCanGoBack(false);
			}
		}else {
			setCanGoBack(false);
		}
		return super.onKeyDown(keyCode, event, activity);
	}
	
	/** 接收修改布局尺寸的广播 */
	class SizeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context xont, Intent intent) {
			if (intent.getAction().equals("actionReoganizeSize")) {
				// The target height in pixels comes from the "keyData" extra and is 0 if absent.
				// After it is applied the receiver unregisters, so a later broadcast needs
				// registerBroadcasterReceiver to be called again.
				int aimHeight = intent.getIntExtra("keyData", 0);
				Log.i("模板高度", "设置高度:" + intent.getIntExtra("keyData", 0));
				ViewGroup.LayoutParams params = mWebView.getLayoutParams();
				params.height = aimHeight;
				mWebView.setLayoutParams(params);
				xont.unregisterReceiver(sizeReceiver);
			}
		}
	}
}
