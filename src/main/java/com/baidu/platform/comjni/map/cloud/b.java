package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
	final a a_4;
	// the request type this answer belongs to, as it was when the request was sent
	final int type;
	
	b(a center) {
		super();
		a_4 = center;
		type = center.b;
	}

	@Override
	public void onFailed(HttpClient.HttpStateError error) {
		if (error == HttpClient.HttpStateError.NETWORK_ERROR) {
			a_4.a(-3, type);
		} else {
			a_4.a(1, type);
		}
	}

	@Override
	public void onSuccess(String strData) {
		a_4.h = strData;
		if (a_4.a()) {
			a_4.f(strData, type);
		} else {
			a_4.g.post(new c(this, strData));
		}
	}
}
