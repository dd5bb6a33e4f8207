package com.baidu.mapapi.search.core;

import com.baidu.location.Places;
import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu search SDK's place (com.baidu.mapapi.search.core.PoiInfo). */
public class PoiInfo {
	public String name;
	public String address;
	public String city;
	public LatLng location;

	/** A search hit made from an entry of the stand-in's place list. */
	public static PoiInfo of(Places.Place p) {
		PoiInfo info = new PoiInfo();
		info.name = p.name;
		info.address = p.district + p.street;
		info.city = p.city;
		info.location = new LatLng(p.latitude, p.longitude);
		return info;
	}
}
