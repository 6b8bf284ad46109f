package com.rennonia.base.bean;

/**
 * The last fix of one location provider (MyApplication.mlocationMap): address, coordinates,
 * city and the provider type.
 */
public class LocationBean {
    private String address, latitude, longitude, city, type;

    public void setAddress(String address) { this.address = address; }
    public void setLatitude(String latitude) { this.latitude = latitude; }
    public void setLongitude(String longitude) { this.longitude = longitude; }
    public void setCity(String city) { this.city = city; }
    public void setType(String type) { this.type = type; }
}
