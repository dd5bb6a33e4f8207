package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's converter (com.baidu.mapapi.utils.CoordinateConverter): turns
 * a COMMON (gcj02) point into the map's bd09ll by the published offset formula.
 */
public class CoordinateConverter {
	public enum CoordType {
		COMMON
	}

	private LatLng point;
	private CoordType from = CoordType.COMMON;

	public CoordinateConverter coord(LatLng point) {
		this.point = point;
		return this;
	}

	public CoordinateConverter from(CoordType from) {
		this.from = from;
		return this;
	}

	public LatLng convert() {
		if (point == null) {
			return null;
		}
		double x = point.longitude, y = point.latitude, k = Math.PI * 3000.0 / 180.0;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * k);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * k);
		return new LatLng(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}
}
