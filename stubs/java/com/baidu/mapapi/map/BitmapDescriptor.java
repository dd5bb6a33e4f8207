package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's marker picture (com.baidu.mapapi.map.BitmapDescriptor): a drawable resource. */
public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
