package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu search SDK's address-to-point result
 * (com.baidu.mapapi.search.geocode.GeoCodeResult); the callers only ask for reverse geocoding.
 */
public class GeoCodeResult extends SearchResult {
}
