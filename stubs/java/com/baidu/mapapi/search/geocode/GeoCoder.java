package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu geocoder (com.baidu.mapapi.search.geocode.GeoCoder). Reverse geocoding
 * answers with the nearest entry of the place list (its address and business circle) and the
 * places within POI_RADIUS, or RESULT_NOT_FOUND when no place is within FOUND_RADIUS. The answer
 * comes on the asking thread's looper (the main one when it has none).
 */
public class GeoCoder {
	static final double FOUND_RADIUS = 20000, POI_RADIUS = 1000;

	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		if (option == null || option.location == null) {
			return false;
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		double lat = option.location.latitude, lng = option.location.longitude;
		Places.Place p = Places.nearest(lat, lng);
		if (p.distanceTo(lat, lng) <= FOUND_RADIUS) {
			result.error = SearchResult.ERRORNO.NO_ERROR;
			result.address = p.fullAddress();
			result.businessCircle = p.circle;
			result.location = option.location;
			result.addressDetail.city = p.city;
			for (Places.Place near : Places.near(lat, lng, POI_RADIUS, null)) {
				result.poiList.add(PoiInfo.of(near));
			}
		}
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) { // null once destroyed
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	/** Drops the listener: an answer still on its way is not delivered. */
	public void destroy() {
		listener = null;
	}
}
