package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu search SDK's indoor result (com.baidu.mapapi.search.poi.PoiIndoorResult); no indoor search is asked for. */
public class PoiIndoorResult extends SearchResult {
}
