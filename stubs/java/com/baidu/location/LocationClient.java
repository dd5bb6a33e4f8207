package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location client (com.baidu.location.LocationClient). A fix is Android's
 * last known location (GPS when the option opens it, then network, then passive); the address is
 * that of the nearest entry of {@link Places}. Listeners are called on the main thread.
 */
public class LocationClient {
	/** A building counts as "at" the fix within this many metres; nearby places within POI_RADIUS. */
	static final double BUILDING_RADIUS = 150, POI_RADIUS = 1000;

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable locate = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation fix = locate();
			for (BDLocationListener l : new ArrayList<>(listeners)) {
				l.onReceiveLocation(fix);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	/** Starts the client; the first fix follows (and repeats every scanSpan ms when that is 1000 or more). */
	public void start() {
		if (!started) {
			started = true;
			handler.post(locate);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(locate);
	}


	/** Asks for one more fix; 0 when asked, 1 when the client is not started. */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		handler.removeCallbacks(locate);
		handler.post(locate);
		return 0;
	}

	private BDLocation locate() {
		BDLocation fix = new BDLocation();
		Location last = null;
		try {
			LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			List<String> providers = new ArrayList<>();
			if (option.openGps) {
				providers.add(LocationManager.GPS_PROVIDER);
			}
			providers.add(LocationManager.NETWORK_PROVIDER);
			providers.add(LocationManager.PASSIVE_PROVIDER);
			for (String provider : providers) {
				Location l = lm == null ? null : lm.getLastKnownLocation(provider);
				if (l != null && (last == null || l.getTime() > last.getTime())) {
					last = l;
				}
			}
		} catch (SecurityException e) {
			fix.locType = BDLocation.TypeServerError; // no location permission
			return fix;
		}
		if (last == null) {
			fix.locType = BDLocation.TypeCriteriaException; // nothing to locate with
			return fix;
		}
		fix.locType = LocationManager.GPS_PROVIDER.equals(last.getProvider())
				? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation;
		fix.latitude = last.getLatitude();
		fix.longitude = last.getLongitude();
		fix.radius = last.getAccuracy();
		if (option.needAddress) {
			Places.Place p = Places.nearest(fix.latitude, fix.longitude);
			fix.province = p.province;
			fix.city = p.city;
			fix.district = p.district;
			fix.addrStr = p.fullAddress();
			if (p.distanceTo(fix.latitude, fix.longitude) <= BUILDING_RADIUS) {
				fix.buildingName = p.name;
			}
			fix.poiList = new ArrayList<>();
			for (Places.Place near : Places.near(fix.latitude, fix.longitude, POI_RADIUS, null)) {
				fix.poiList.add(new Poi(near.name));
			}
		}
		return fix;
	}
}
