// Stand-in for the Baidu Location SDK (com.baidu.location.BDLocation): one fix with its address parts.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    static final int TypeServerError = 167;

    private final int locType;
    private final double latitude, longitude;
    private final float radius;
    private final String addrStr, city, district;

    BDLocation(int locType, double latitude, double longitude, float radius, String addrStr, String city, String district) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.addrStr = addrStr;
        this.city = city;
        this.district = district;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    @Override
    public String toString() {
        return "BDLocation[locType=" + locType + ", latitude=" + latitude + ", longitude=" + longitude + ", addr=" + addrStr + "]";
    }
}
