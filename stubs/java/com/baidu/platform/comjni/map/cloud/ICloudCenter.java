// Stand-in for the Baidu Map SDK internals (com.baidu.platform.comjni.map.cloud.ICloudCenter): the cloud search centre
// that the decompiled class a (src/main/java) implements.
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

public interface ICloudCenter {
    void a(CloudListener listener);

    /** Cloud search. */
    boolean a(String url);

    /** Detail search. */
    boolean b(String url);

    /** Reverse geocoding. */
    boolean c(String url);
}
