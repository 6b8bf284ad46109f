// Stand-in for the Baidu Map SDK internals (com.baidu.platform.comjni.map.cloud.c): hands an answer that arrived off
// the main thread to the search centre (a.f) on the main thread, as the decompiled callback b posts it.
package com.baidu.platform.comjni.map.cloud;

class c implements Runnable {
    private final b callback;
    private final String data;

    c(b callback, String data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.a_4.f(data, callback.type);
    }
}
