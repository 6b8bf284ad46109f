// Stand-in for the AMap Location SDK (com.amap.api.location.AMapLocation): one fix (an android.location.Location) with
// its type, error code and address parts.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    static final int ERROR_CODE_FAILURE_LOCATION = 12;
    static final int LOCATION_TYPE_GPS = 1;
    static final int LOCATION_TYPE_WIFI = 5;

    private final int errorCode;
    private final int locationType;
    private final String address, city;

    AMapLocation(String provider, int errorCode, int locationType, String address, String city) {
        super(provider);
        this.errorCode = errorCode;
        this.locationType = locationType;
        this.address = address;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getLocationType() {
        return locationType;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    @Override
    public String toString() {
        return "AMapLocation[errorCode=" + errorCode + ", latitude=" + getLatitude() + ", longitude=" + getLongitude() + ", address=" + address + "]";
    }
}
