// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.MapPoi): a named place of the base map (the stand-in's blank base map has none).
package com.baidu.mapapi.map;

public final class MapPoi {
}
