/*
 * Bridges the async GET back to a. Network errors become status -3 and other failures status 1
 * through a.a(int), while a body is stored in h and parsed on the main thread, either directly or
 * via a post to g.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
	final a a_4;
	
	b(a center) {
		super();
		a_4 = center;
	}

	@Override
	public void onFailed(HttpClient.HttpStateError error) {
		if (error == HttpClient.HttpStateError.NETWORK_ERROR) {
			a_4.a(-3);
		} else {
			a_4.a(1);
		}
	}

	@Override
	public void onSuccess(String strData) {
		a_4.h = strData;
		if (a_4.a()) {
			a_4.f(strData);
		} else {
			a_4.g.post(new c(this, strData));
		}
	}
}
