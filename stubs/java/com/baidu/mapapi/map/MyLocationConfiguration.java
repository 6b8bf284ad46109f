// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MyLocationConfiguration): how the own-location layer follows the fix.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { FOLLOWING }
}
