package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu map SDK's tapped map label (com.baidu.mapapi.map.MapPoi): a known place on the map. */
public class MapPoi {
	private final String name;
	private final LatLng position;

	MapPoi(String name, LatLng position) {
		this.name = name;
		this.position = position;
	}

	public String getName() {
		return name;
	}

	public LatLng getPosition() {
		return position;
	}
}
