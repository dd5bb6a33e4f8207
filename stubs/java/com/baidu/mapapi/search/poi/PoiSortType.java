package com.baidu.mapapi.search.poi;

/** Stand-in for the Baidu search SDK's result order (com.baidu.mapapi.search.poi.PoiSortType). */
public enum PoiSortType {
	comprehensive, distance_from_near_to_far
}
