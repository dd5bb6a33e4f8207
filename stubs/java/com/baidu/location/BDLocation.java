/*
 * Getters read package fields that LocationClient fills; this stub has no public setters, unlike
 * Baidu's BDLocation.
 */
package com.baidu.location;

import java.util.List;

/** Stand-in for the Baidu location SDK's fix (com.baidu.location.BDLocation), filled by LocationClient. */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	int locType;
	double latitude, longitude;
	float radius;
	String province, city, district, addrStr, buildingName;
	List<Poi> poiList;

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public List<Poi> getPoiList() {
		return poiList;
	}
}
