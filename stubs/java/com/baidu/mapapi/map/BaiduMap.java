package com.baidu.mapapi.map;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.baidu.location.Places;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map controller (com.baidu.mapapi.map.BaiduMap): keeps the camera, the
 * markers and the own-position dot that its MapView draws, and reports camera changes and taps to
 * the listeners.
 */
public class BaiduMap {
	public interface OnMapTouchListener {
		void onTouch(MotionEvent event);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public interface OnMapDoubleClickListener {
		void onMapDoubleClick(LatLng point);
	}

	public interface OnMapStatusChangeListener {
		int REASON_GESTURE = 1;
		int REASON_DEVELOPER_ANIMATION = 3;

		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChangeStart(MapStatus status, int reason);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	private final MapView view;
	/** Starts over the first known place at city zoom. */
	MapStatus status = new MapStatus(new LatLng(Places.ALL.get(0).latitude, Places.ALL.get(0).longitude), 12);
	final List<MarkerOptions> markers = new ArrayList<>();
	boolean myLocationEnabled;
	MyLocationData myLocationData;
	OnMapTouchListener touchListener;
	OnMapClickListener clickListener;
	OnMapLongClickListener longClickListener;
	OnMapDoubleClickListener doubleClickListener;
	OnMapStatusChangeListener statusListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void clear() {
		markers.clear();
		view.invalidate();
	}

	public void addOverlay(MarkerOptions marker) {
		markers.add(marker);
		view.invalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		view.invalidate();
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
		view.invalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		change(update.applyTo(status), OnMapStatusChangeListener.REASON_DEVELOPER_ANIMATION);
	}

	/** Like setMapStatus, but the move ends after the current main-thread work, as an animation would. */
	public void animateMapStatus(final MapStatusUpdate update) {
		view.post(new Runnable() {
			@Override
			public void run() {
				setMapStatus(update);
			}
		});
	}

	public void setOnMapTouchListener(OnMapTouchListener l) {
		touchListener = l;
	}

	public void setOnMapClickListener(OnMapClickListener l) {
		clickListener = l;
	}

	public void setOnMapLongClickListener(OnMapLongClickListener l) {
		longClickListener = l;
	}

	public void setOnMapDoubleClickListener(OnMapDoubleClickListener l) {
		doubleClickListener = l;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) {
		statusListener = l;
	}

	void change(MapStatus to, int reason) {
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(status);
			statusListener.onMapStatusChangeStart(status, reason);
		}
		status = to;
		view.invalidate();
		if (statusListener != null) {
			statusListener.onMapStatusChange(status);
			statusListener.onMapStatusChangeFinish(status);
		}
	}

	/** Degrees of longitude per pixel at the current zoom (256-pixel tiles). */
	double degreesPerPixel() {
		return 360.0 / (256 * Math.pow(2, status.zoom));
	}

	/** Screen position of a point, the camera target being the view's centre. */
	PointF toScreen(double lat, double lng) {
		double d = degreesPerPixel();
		double cos = Math.cos(Math.toRadians(status.target.latitude));
		return new PointF((float) (view.getWidth() / 2.0 + (lng - status.target.longitude) / d),
				(float) (view.getHeight() / 2.0 - (lat - status.target.latitude) * cos / d));
	}

	LatLng fromScreen(float x, float y) {
		double d = degreesPerPixel();
		double cos = Math.cos(Math.toRadians(status.target.latitude));
		return new LatLng(status.target.latitude - (y - view.getHeight() / 2.0) * d / cos,
				status.target.longitude + (x - view.getWidth() / 2.0) * d);
	}
}
