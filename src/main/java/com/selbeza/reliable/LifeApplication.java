/*
 * Holds state shared by every screen of the process: the logged-in user, the chosen area, the last
 * location fix and lists of open activities. onCreate sets the app up once, in order: it registers
 * itself with AppUtils, prepares JsonUtils and the image loader, reads the screen metrics and
 * creates the Baidu location client. RequestLocation starts a fix that MyLocationListener stores
 * and then stops. clearActivity finishes the activities of the current flow, and quit also
 * finishes every other open activity.
 */
package com.selbeza.reliable;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selbeza.reliable.bean.BusinessTime;
import com.selbeza.reliable.bean.User;
import com.selbeza.reliable.net.util.AppUtils;
import com.selbeza.reliable.utils.ImageLoaderUtils;
import com.selbeza.reliable.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: the logged-in user, the current business area (商圈), the open activities,
 * the last location fix and a few flags shared between screens.
 */
public class LifeApplication extends Application {

	/** Activities of a multi-screen flow (register, bind, pay); clearActivity finishes them. */
	public List<Activity> RegisterActivitise = new ArrayList<>();
	/** Every open BaseActivity (and MainActivity); quit finishes them. */
	public List<Activity> unDestroyActivityList = new ArrayList<>();

	/**
	 * Screen size in pixels, read once in onCreate.
	 */
	public int screenwidth;
	public int screenheight;
	public float dip;

	/** With flag 1 the next location fix writes its city into mLocationResult. */
	public int flag;
	public TextView mLocationResult;
	public LocationClient mLocationClient;

	private User user;
	private String universityid;
	private String universityname;
	/**
	 * Latitude and longitude of the last fix, in bd09ll; 0.0 until the first fix arrives or a
	 * setter runs.
	 */
	private double m_Latitude;
	private double m_Longitude;
	private String city;
	private String address;

	private int mianindex;
	private int orderCount;
	private String oriderId;
	private boolean change;
	private boolean first = true; // a new process has not yet located or loaded its home page (HomeActivity.updateView)
	private BusinessTime mBusinessTime;

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered before anything else, so code that reaches the app through
		// AppUtils.getApplication() finds this instance.
		AppUtils.setApplication(this);
		JsonUtils.initSp();

		// Universal Image Loader must be initialized before any image is loaded; the default
		// options come from ImageLoaderUtils.createOptions with R.mipmap.loading.
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(ImageLoaderUtils.createOptions(R.mipmap.loading))
				.build());

		// dip is the density factor, so on a screen with density 2.0 a size of 10 dp is 20 px.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenwidth = dm.widthPixels;
		screenheight = dm.heightPixels;
		dip = dm.density;

		// One client for the whole process; the listener registered here receives every fix
		// started by RequestLocation.
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new MyLocationListener());
	}

	/** Starts one Baidu fix; the listener fills lat/lng, city and address. */
	public void RequestLocation() {
		LocationClientOption option = new LocationClientOption();
		// bd09ll is Baidu's latitude/longitude system, and setIsNeedAddress makes getCity and
		// getAddrStr return values in the listener.
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		mLocationClient.setLocOption(option);
		// The listener stops the client after the first non-null fix, so each call yields one fix.
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored: the client keeps running, and flag and the stored values stay
			// as they were.
			if (location == null) {
				return;
			}
			m_Latitude = location.getLatitude();
			m_Longitude = location.getLongitude();
			city = location.getCity();
			address = location.getAddrStr();
			// The city is written to the view only when a caller has set flag to 1 and
			// mLocationResult, and the fix has a city.
			if (flag == 1 && mLocationResult != null && city != null) {
				mLocationResult.setText(city);
			}
			// Reset after every non-null fix, so a caller must set flag again to get the next city
			// shown.
			flag = 0;
			mLocationClient.stop();
		}
	}

	/**
	 * Returns null when nobody is logged in (see setUser).
	 */
	public User getUser_2() {
		return user;
	}

	/** null logs out. */
	public void setUser(User user) {
		this.user = user;
	}

	/** Finishes the activities of the current flow. */
	public void clearActivity() {
		// Loops over a copy, so an activity removing itself from the list in onDestroy cannot
		// clash with the loop; the list is emptied afterwards.
		for (Activity activity : new ArrayList<>(RegisterActivitise)) {
			activity.finish();
		}
		RegisterActivitise.clear();
	}

	/** Leaves the app: finishes every open activity. */
	public void quit() {
		// Flow activities first, then every other open activity, and then the location client is
		// stopped.
		clearActivity();
		for (Activity activity : new ArrayList<>(unDestroyActivityList)) {
			activity.finish();
		}
		unDestroyActivityList.clear();
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	public String getVersion() {
		return AppUtils.getVersionName();
	}

	public String getUniversityid() {
		return universityid;
	}

	public void setUniversityid(String universityid) {
		this.universityid = universityid;
	}

	public String getUniversityname() {
		return universityname;
	}

	public void setUniversityname(String universityname) {
		this.universityname = universityname;
	}

	public double getM_Latitude() {
		return m_Latitude;
	}

	public void setM_Latitude(double m_Latitude) {
		this.m_Latitude = m_Latitude;
	}

	public double getM_Longitude() {
		return m_Longitude;
	}

	public void setM_Longitude(double m_Longitude) {
		this.m_Longitude = m_Longitude;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getMianindex() {
		return mianindex;
	}

	public void setMianindex(int mianindex) {
		this.mianindex = mianindex;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public void setOriderId(String oriderId) {
		this.oriderId = oriderId;
	}

	public boolean isChange() {
		return change;
	}

	public void setChange(boolean change) {
		this.change = change;
	}

	public boolean isFirst() {
		return first;
	}

	public void setFirst(boolean first) {
		this.first = first;
	}

	public BusinessTime getmBusinessTime() {
		return mBusinessTime;
	}

	public void setmBusinessTime(BusinessTime mBusinessTime) {
		this.mBusinessTime = mBusinessTime;
	}
}
