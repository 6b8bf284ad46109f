/*
 * Builds request URLs for cloud search, detail search and reverse geocoding, sends them with an
 * async HTTP client, and reports parsed or failure results to one registered listener. Each public
 * entry point sets the shared request type b and token flag d, then e() extends the URL and d()
 * issues the GET. The callback in b.java captures b when it is created. On success it calls f(),
 * posting through handler g when not already on the main looper; on failure it calls a(status,
 * type).
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.platform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class a implements ICloudCenter {

	/**
	 * Guards listener field c, so swapping the listener never overlaps a callback.
	 */
	protected final Lock a = new ReentrantLock();
	private CloudListener c;

	private boolean d = true;
	private boolean e = true;
	// 10001: 云检索, 10002: 详情检索, 10003: 逆地理编码
	int b;
	private AsyncHttpClient f = new AsyncHttpClient();
	String h;

	Handler g = new Handler(Looper.getMainLooper());

	/**
	 * Reports a failure status with an empty result of the kind chosen by type, e.g. (-3, 10002)
	 * gives onGetDetailSearchResult an empty DetailSearchResult with status -3; unknown types are
	 * ignored.
	 */
	void a(int status, int b) {
		switch (b) {
			case 10001:
				CloudSearchResult csr = new CloudSearchResult();
				a.lock();
				try {
					c.onGetSearchResult(csr, status);
				} finally {
					a.unlock();
				}
				break;
			case 10002:
				DetailSearchResult dsr = new DetailSearchResult();
				a.lock();
				try {
					c.onGetDetailSearchResult(dsr, status);
				} finally {
					a.unlock();
				}
				break;
			case 10003:
				CloudRgcResult rgcr = new CloudRgcResult();
				a.lock();
				try {
					c.onGetCloudRgcResult(rgcr, status);
				} finally {
					a.unlock();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Lets the callback decide whether f() can run now or must be posted via g.
	 */
	final boolean a() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * False only when e() built no URL; true means the GET was issued, not that it succeeded.
	 */
	private boolean d(String strUrl) {
		if (null == strUrl) {
			return false;
		}

		f.get(strUrl, new b(this));

		return true;
	}

	private String e(String strUrl) {
		// 若入参为null或空则return
		if (strUrl == null || strUrl.equals("")) {
			return null;
		}

		String authToken = HttpClient.getAuthToken();
		if (authToken == null) {
			// The listener hears -4 for the current type and no request is sent.
			a(-4, b);
			return null;
		}

		StringBuilder url = new StringBuilder(strUrl);
		if (d) {
			url.append("&token=");
			url.append(AppMD5.encodeUrlParamsValue(authToken));
		}
		url.append(HttpClient.getPhoneInfo());
		// 若需要签名校验,生成签名,若不需要直接返回
		String rawUrl = url.toString();
		// The signature covers the encoded query after token and phone info, so sign must be
		// appended last.
		if (e) {
			Uri uri = Uri.parse(rawUrl);
			Uri.Builder param = uri.buildUpon();
			String signString = AppMD5.getSignMD5String(param.build().getEncodedQuery());
			url.append("&sign=");
			url.append(signString);
			return url.toString();
		}

		return rawUrl;
	}

	/**
	 * Unparseable JSON is dropped without notifying the listener; a parse error inside a result
	 * still delivers it with its own status.
	 */
	final void f(String aResp, int b) {
		JSONObject rootDic;
		try {
			rootDic = new JSONObject(aResp);
		} catch (JSONException e1) {
			e1.printStackTrace();
			return;
		}
		switch (b) {
			case 10001:
				CloudSearchResult csr = new CloudSearchResult();
				try {
					csr.parseFromJSON(rootDic);
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
				a.lock();
				try {
					c.onGetSearchResult(csr, csr.status);
				} finally {
					a.unlock();
				}
				break;
			case 10002:
				DetailSearchResult dsr = new DetailSearchResult();
				try {
					dsr.parseFromJSON(rootDic);
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
				a.lock();
				try {
					c.onGetDetailSearchResult(dsr, dsr.status);
				} finally {
					a.unlock();
				}
				break;
			case 10003:
				CloudRgcResult crr = new CloudRgcResult();
				try {
					crr.parseFromJSON(rootDic);
				} catch (JSONException ex) {
					ex.printStackTrace();
				}
				a.lock();
				try {
					c.onGetCloudRgcResult(crr, crr.status);
				} finally {
					a.unlock();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void a(CloudListener listener) {
		a.lock();
		this.c = listener;
		a.unlock();
	}
	@Override
	public boolean a(String aUrl) {
		b = 10001;
		d = false;
		return d(e(aUrl));
	}

	@Override
	public boolean b(String aUrl) {
		b = 10002;
		d = false;
		return d(e(aUrl));
	}

	@Override
	public boolean c(String aUrl) {
		b = 10003;
		// Only reverse geocoding appends the token.
		d = true;
		return d(e(aUrl));
	}


}
