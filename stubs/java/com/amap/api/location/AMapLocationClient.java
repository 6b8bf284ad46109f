// Stand-in for the AMap Location SDK (com.amap.api.location.AMapLocationClient): reports the device position set in the
// system properties yd.location.latitude / longitude / address / city (read at each fix; a test or the start sets
// them) to its listeners on the main thread, once or every interval until stopLocation(). With no position set the
// fix carries error code 12 (no position) and 0,0.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<AMapLocationListener>();
    private final Runnable fix = this::deliver;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(fix);
    }

    private void deliver() {
        if (!started) {
            return;
        }
        String lat = System.getProperty("yd.location.latitude"), lng = System.getProperty("yd.location.longitude");
        AMapLocation location;
        if (lat == null || lng == null) {
            location = new AMapLocation("lbs", AMapLocation.ERROR_CODE_FAILURE_LOCATION, 0, null, null);
        } else {
            boolean gps = option.locationMode == AMapLocationClientOption.AMapLocationMode.Device_Sensors || option.gpsFirst;
            location = new AMapLocation(gps ? "gps" : "lbs", AMapLocation.LOCATION_SUCCESS,
                    gps ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI,
                    option.needAddress ? System.getProperty("yd.location.address") : null,
                    option.needAddress ? System.getProperty("yd.location.city") : null);
            location.setLatitude(Double.parseDouble(lat));
            location.setLongitude(Double.parseDouble(lng));
        }
        if (option.onceLocation) {
            started = false;
        } else {
            handler.postDelayed(fix, option.interval);
        }
        for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(listeners)) {
            listener.onLocationChanged(location);
        }
    }
}
