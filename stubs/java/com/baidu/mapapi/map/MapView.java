package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.location.Places;
import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map view (com.baidu.mapapi.map.MapView): a plain view that draws the
 * known places, the markers and the own position around the camera target, pans on a drag, zooms
 * on a double tap and reports taps and long presses to its BaiduMap's listeners.
 */
public class MapView extends View {
	private static final float POI_TOUCH_PX = 24;

	private final BaiduMap map = new BaiduMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestures;
	private boolean panning;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(232, 238, 228));
		setClickable(true);
		paint.setTextSize(24);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (map.clickListener != null) {
					MapPoi poi = poiAt(e.getX(), e.getY());
					if (poi == null || !map.clickListener.onMapPoiClick(poi)) {
						map.clickListener.onMapClick(map.fromScreen(e.getX(), e.getY()));
					}
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				LatLng at = map.fromScreen(e.getX(), e.getY());
				map.change(new MapStatus(map.status.target, Math.min(21, map.status.zoom + 1)),
						BaiduMap.OnMapStatusChangeListener.REASON_GESTURE);
				if (map.doubleClickListener != null) {
					map.doubleClickListener.onMapDoubleClick(at);
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (map.longClickListener != null) {
					map.longClickListener.onMapLongClick(map.fromScreen(e.getX(), e.getY()));
				}
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (!panning && map.statusListener != null) {
					map.statusListener.onMapStatusChangeStart(map.status);
					map.statusListener.onMapStatusChangeStart(map.status, BaiduMap.OnMapStatusChangeListener.REASON_GESTURE);
				}
				panning = true;
				map.status = new MapStatus(map.fromScreen(getWidth() / 2f + dx, getHeight() / 2f + dy), map.status.zoom);
				invalidate();
				if (map.statusListener != null) {
					map.statusListener.onMapStatusChange(map.status);
				}
				return true;
			}
		});
	}

	public BaiduMap getMap() {
		return map;
	}

	/** The stand-in draws no zoom buttons; zooming is by double tap. */
	public void showZoomControls(boolean show) {
	}

	public void onResume() {
		setVisibility(VISIBLE);
	}

	/**
	 * Empty in this stub, while the SDK's map view pauses its map drawing here.
	 */
	public void onPause() {
	}

	public void onDestroy() {
		map.markers.clear();
		map.myLocationData = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (map.touchListener != null) {
			map.touchListener.onTouch(event);
		}
		gestures.onTouchEvent(event);
		int action = event.getActionMasked();
		if (panning && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			panning = false;
			if (map.statusListener != null) {
				map.statusListener.onMapStatusChangeFinish(map.status);
			}
		}
		return true;
	}

	private MapPoi poiAt(float x, float y) {
		for (Places.Place p : Places.ALL) {
			PointF s = map.toScreen(p.latitude, p.longitude);
			if (Math.hypot(s.x - x, s.y - y) <= POI_TOUCH_PX) {
				return new MapPoi();
			}
		}
		return null;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Places.Place p : Places.ALL) {
			PointF s = map.toScreen(p.latitude, p.longitude);
			paint.setColor(Color.DKGRAY);
			canvas.drawCircle(s.x, s.y, 5, paint);
			canvas.drawText(p.name, s.x + 8, s.y + 8, paint);
		}
		for (MarkerOptions m : map.markers) {
			if (m.position == null) {
				continue;
			}
			PointF s = map.toScreen(m.position.latitude, m.position.longitude);
			Drawable icon = m.icon == null ? null : getResources().getDrawable(m.icon.resId);
			if (icon != null && icon.getIntrinsicWidth() > 0) {
				int w = icon.getIntrinsicWidth(), h = icon.getIntrinsicHeight();
				icon.setBounds((int) s.x - w / 2, (int) s.y - h, (int) s.x + w / 2, (int) s.y);
				icon.draw(canvas);
			} else {
				paint.setColor(Color.RED);
				canvas.drawCircle(s.x, s.y, 12, paint);
			}
		}
		MyLocationData me = map.myLocationData;
		if (map.myLocationEnabled && me != null) {
			PointF s = map.toScreen(me.latitude, me.longitude);
			paint.setColor(Color.argb(60, 30, 110, 230));
			canvas.drawCircle(s.x, s.y, Math.max(12f, (float) (me.accuracy / 111000 / map.degreesPerPixel())), paint);
			paint.setColor(Color.rgb(30, 110, 230));
			canvas.drawCircle(s.x, s.y, 10, paint);
		}
	}
}
