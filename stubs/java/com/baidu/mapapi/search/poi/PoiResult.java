package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu search SDK's place-search result (com.baidu.mapapi.search.poi.PoiResult): one page of hits. */
public class PoiResult extends SearchResult {
	final List<PoiInfo> allPoi = new ArrayList<>();

	public List<PoiInfo> getAllPoi() {
		return allPoi;
	}
}
