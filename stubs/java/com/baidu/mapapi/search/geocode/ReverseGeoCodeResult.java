package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Baidu search SDK's point-to-address result (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult). */
public class ReverseGeoCodeResult extends SearchResult {
	/**
	 * Only the city is kept here; Baidu's AddressComponent also carries province, district and
	 * street.
	 */
	public static class AddressComponent {
		public String city;
	}

	String address, businessCircle;
	LatLng location;
	final AddressComponent addressDetail = new AddressComponent();
	final List<PoiInfo> poiList = new ArrayList<>();

	public String getAddress() {
		return address;
	}

	public String getBusinessCircle() {
		return businessCircle;
	}

	public LatLng getLocation() {
		return location;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public List<PoiInfo> getPoiList() {
		return poiList;
	}
}
