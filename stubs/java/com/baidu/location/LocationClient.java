// Stand-in for the Baidu Location SDK (com.baidu.location.LocationClient): reports the device position set in the
// system properties yd.location.latitude / longitude / address / city / district (read at each fix; a test or the
// start sets them) to its listeners on the main thread, once or every scan span until stop(). With no position set
// the fix has locType 167 (TypeServerError, no position).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Runnable fix = this::deliver;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    private void deliver() {
        if (!started) {
            return;
        }
        String lat = System.getProperty("yd.location.latitude"), lng = System.getProperty("yd.location.longitude");
        BDLocation location;
        if (lat == null || lng == null) {
            location = new BDLocation(BDLocation.TypeServerError, 4.9E-324, 4.9E-324, 0, null, null, null);
        } else {
            boolean address = option.isNeedAddress;
            location = new BDLocation(option.openGps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation,
                    Double.parseDouble(lat), Double.parseDouble(lng), 30f,
                    address ? System.getProperty("yd.location.address") : null,
                    address ? System.getProperty("yd.location.city") : null,
                    address ? System.getProperty("yd.location.district") : null);
        }
        if (option.scanSpan >= 1000) {
            handler.postDelayed(fix, option.scanSpan);
        } else {
            started = false;
        }
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
