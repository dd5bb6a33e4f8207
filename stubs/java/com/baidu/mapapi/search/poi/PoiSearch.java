package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Baidu place search (com.baidu.mapapi.search.poi.PoiSearch). A nearby search
 * takes the place-list entries within the radius whose name, kind or address holds the keyword,
 * in the asked order (comprehensive: by name), and answers one page of them on the asking
 * thread's looper (the main one when it has none).
 */
public class PoiSearch {
	private OnGetPoiSearchResultListener listener;
	private boolean destroyed;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchNearby(PoiNearbySearchOption option) {
		if (destroyed || option == null || option.location == null) {
			return false;
		}
		final PoiResult result = new PoiResult();
		List<Places.Place> hits = Places.near(option.location.latitude, option.location.longitude,
				option.radius, option.keyword);
		if (option.sortType == PoiSortType.comprehensive) {
			Collections.sort(hits, new Comparator<Places.Place>() {
				@Override
				public int compare(Places.Place a, Places.Place b) {
					return a.name.compareTo(b.name);
				}
			});
		}
		int from = option.pageNum * option.pageCapacity;
		for (int i = from; i < hits.size() && i < from + option.pageCapacity; i++) {
			result.allPoi.add(PoiInfo.of(hits.get(i)));
		}
		result.error = result.allPoi.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null && !destroyed) {
					listener.onGetPoiResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		destroyed = true;
	}
}
