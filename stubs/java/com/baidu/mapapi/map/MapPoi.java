package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's tapped map label (com.baidu.mapapi.map.MapPoi): a known place on the map, hit by a tap. */
public class MapPoi {
}
