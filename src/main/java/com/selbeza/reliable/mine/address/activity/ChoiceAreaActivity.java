/*
 * Lets the user pick a place on a Baidu map and returns it to the caller. A location client
 * centres the map on the device. Each finished map move reverse-geocodes the new centre, and the
 * nearby places it returns fill dataList. A keyword search runs a nearby place search on its own
 * thread and fills dateilDateList. Every callback writes into these shared lists and then posts a
 * message to handler, which refreshes the adapter. Tapping an entry puts its name, coordinates and
 * city into the result and finishes.
 */
package com.selbeza.reliable.mine.address.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.selbeza.reliable.R;
import com.selbeza.reliable.mine.address.bean.BaiduPoi;
import com.selbeza.reliable.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAreaActivity extends Activity implements
		OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {
	/**
	 * 搜索服务
	 */
	private PoiSearch mPoiSearch = null;
	/**
	 * 地理编码
	 */
	private GeoCoder mSearch = null;
	/**
	 * 百度地图view
	 */
	MapView mMapView;
	/**
	 * Container of the map, hidden once the user switches to the keyword result list.
	 */
	RelativeLayout map_rl;
	/**
	 * 百度地图对象
	 */
	private BaiduMap mBaiduMap;
	/**
	 * 状态改变获取当前中心经纬度
	 */
	private LatLng currentPt;

	/**
	 * Shared centre coordinates, written by the location fix, by each finished map move and by a
	 * list tap; searchNeayBy reads them as the search centre.
	 */
	private double latitude;
	private double longitude;
	private String addrStr;
	private String province;
	private String city;
	private String district;
	Button mRequestLocation;
	/**
	 * 百度地图搜索结果
	 */
	ListView mListView;
	/**
	 * Filled by the location fix, the reverse geocode and any place search run while searchType is
	 * not 1.
	 */
	private List<BaiduPoi> dataList;
	/**
	 * Holds keyword search results (searchType 1); it is shown only after choicearea_detail_tv has
	 * been tapped.
	 */
	private List<BaiduPoi> dateilDateList;
	/**
	 * 一些自定义view 城市选择 具体地址 地图页面
	 */
	LinearLayout choicearea_detail_ll, choicearea_city_ll;
	/** 位置信息的显示内容 */
	TextView choicearea_detail_tv, tv_search;
	/**
	 * Replaced by an adapter over dateilDateList when the user switches to keyword results.
	 */
	private ListAdapter adapter;
	/** 百度定位 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	/**
	 * Only the value 161 copies the fix's address string into addrStr.
	 */
	private int locType;
	/** 搜索类型 1 自定义搜索 2 定位 */
	private int searchType;
	/** 自定义地点关键字 */
	private String keyword;
	/** 是否仍显示地图结果 */
	private boolean isBaidu = true;;
	/**
	 * Becomes true after the first successful place search and is passed to the adapter to hide
	 * the first-row flag.
	 */
	private boolean isSearch;

	private String cityId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwritten by the typed text before any search reads it.
		keyword = "写字楼";
		// The SDK is initialised before the layout holding the MapView is inflated.
		SDKInitializer.initialize(this);
		setContentView(R.layout.activity_choicearea);
		// initView runs first because the later steps use the views and search objects it assigns.
		initView(); // 初始化view.
		initEvent(); // 初始化点击事件
		initLocation(); // 初始化定位
		initListener(); // 初始化地图监听
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		choicearea_city_ll = (LinearLayout) findViewById(R.id.choicearea_city_ll);
		choicearea_detail_ll = (LinearLayout) findViewById(R.id.choicearea_detail_ll);
		choicearea_detail_tv = (TextView) findViewById(R.id.choicearea_detail_tv);
		tv_search = (TextView) findViewById(R.id.tv_search);
		mRequestLocation = (Button) findViewById(R.id.request);
		map_rl = (RelativeLayout) findViewById(R.id.map_rl);

		// 地图初始化
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 初始化poi列表
		mListView = (ListView) findViewById(R.id.lv_location_nearby);

		// 初始化GEO搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		// Reverse-geocode results arrive in onGetReverseGeoCodeResult.
		mSearch.setOnGetGeoCodeResultListener(this);
		// 初始化地址列表数据
		dateilDateList = new ArrayList<BaiduPoi>();
		dataList = new ArrayList<BaiduPoi>();
		// The adapter keeps a reference to dataList itself, so clearing or filling that list and
		// notifying the adapter updates the rows without a new adapter.
		adapter = new ListAdapter(dataList);
		mListView.setAdapter(adapter);
		// 搜索
		mPoiSearch = PoiSearch.newInstance();
	}

	/**
	 * 初始化点击事件
	 */
	private void initEvent() {
		// POI条目点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The size check is made on dataList even when the entry is read from
				// dateilDateList.
				if (dataList.size() > 0) {
					// searchType 1 means the last results came from a keyword search, so position
					// indexes dateilDateList.
					if (searchType == 1) {
						addrStr = dateilDateList.get(position).getAddress();
						latitude = dateilDateList.get(position).getLatitude();
						longitude = dateilDateList.get(position).getLongitude();
					} else {
						addrStr = dataList.get(position).getAddress();
						latitude = dataList.get(position).getLatitude();
						longitude = dataList.get(position).getLongitude();
					}
					// The returned baiduaddress is the entry's name from the same list as the
					// coordinates, replacing the address read above.
					addrStr = (searchType == 1 ? dateilDateList : dataList).get(position).getName();
					Intent intent = new Intent();
					intent.putExtra("baiduaddress", addrStr);
					intent.putExtra("latitude", latitude);
					intent.putExtra("longitude", longitude);
					intent.putExtra("city", city);
					intent.putExtra("cityId", cityId);
					// Result code 0 carries the chosen place back to the caller.
					setResult(0, intent);
					finish();
				}
			}
		});
		// "重新获取地址点击事件"
		mRequestLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds a fresh location client, which recentres the map and appends the fix's
				// nearby places again.
				initLocation();
			}
		});

		choicearea_city_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the screen without setting a result.
				finish();
			}
		});

		choicearea_detail_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The switch goes one way only: isBaidu is never set back, so later taps do
				// nothing.
				if (isBaidu) {
					isBaidu = false;
					map_rl.setVisibility(View.GONE);
					adapter = new ListAdapter(dateilDateList);
					mListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			}
		});

		tv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty text shows a prompt and starts no search.
				if (choicearea_detail_tv.getText().toString().length() > 0) {
					searchType = 1;
					keyword = choicearea_detail_tv.getText().toString();
					// searchType is set to 1 before the search so that the results are stored in
					// dateilDateList.
					changeMarker();
				} else {
					ScreenUtils.showMessage("请输入搜索内容");
				}
			}
		});

		choicearea_detail_tv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 初始化定位方法
	 */
	private void initLocation() {
		/** 清除所有图层 */
		mBaiduMap.clear();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
		        .zoom(17) .build()));
		// 定位初始化
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		mLocationClient = new LocationClient(this.getApplicationContext());
		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		// The interval is 300000 ms (5 minutes), but the listener stops the client after its first
		// fix.
		option.setScanSpan(300000);// 设置发起定位请求的间隔时间为300000ms
		option.setNeedDeviceDirect(true);
		option.setOpenGps(true);
		option.setAddrType("all");
		// Coordinates are requested as bd09ll, the type used by the map and the place search.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);

		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	private void initListener() {

		mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

			@Override
			public void onTouch(MotionEvent event) {
			}
		});

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng point) {
			}

			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});

		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {

			@Override
			public void onMapLongClick(LatLng point) {
			}
		});

		mBaiduMap
				.setOnMapDoubleClickListener(new BaiduMap.OnMapDoubleClickListener() {
					@Override
					public void onMapDoubleClick(LatLng point) {
					}
				});
		// 地图状态改变接口
		mBaiduMap
				.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

					@Override
					public void onMapStatusChangeStart(MapStatus status) {
					}

					@Override
					public void onMapStatusChangeStart(MapStatus status, int reason) {
					}

					@Override
					public void onMapStatusChangeFinish(MapStatus status) {
						// Only the end of a move triggers a lookup, including moves caused by the
						// animations in the location listener.
						currentPt = status.target;
						updateMapState();
					}

					@Override
					public void onMapStatusChange(MapStatus status) {
					}
				});

	}

	/**
	 * 更新位置信息显示
	 */
	private void updateMapState() {

		// currentPt stays null until the first move finishes.
		if (currentPt != null) {
			longitude = currentPt.longitude;
			latitude = currentPt.latitude;
			// Overwriting latitude and longitude here means a later keyword search is centred on
			// the map centre, not on the device.
			LatLng desLatLng = new LatLng(latitude, longitude);
			// 反地理编地址码查询
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(desLatLng));
		}
	}

	private void changeMarker() {
		// The search runs on a new thread with its own Looper. Looper.loop() blocks, so this
		// thread keeps running until a result arrives or a newer search starts.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				// Ends the looper of any earlier search thread, so only the newest search thread
				// stays waiting.
				quitSearchLooper();
				mSearchLooper = Looper.myLooper();
				searchNeayBy(keyword);
				Looper.loop();
			}
		}).start();
	}

	/**
	 * Volatile because the search threads and the result callback each read and clear it.
	 */
	private volatile Looper mSearchLooper;

	/**
	 * Reads and clears the field before quitting, so a later call finds null and quits nothing.
	 */
	private void quitSearchLooper() {
		Looper looper = mSearchLooper;
		mSearchLooper = null;
		if (looper != null) {
			looper.quit();
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	/**
	 * 位置反编地址码返回结果
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null
				&& result.error == SearchResult.ERRORNO.NO_ERROR) {
			PoiInfo poi = new PoiInfo();
			poi.name = result.getBusinessCircle();
			poi.address = result.getAddress();
			poi.city = result.getAddressDetail().city;
			poi.location = result.getLocation();
			List<PoiInfo> list = result.getPoiList();
			// Replaces all current entries, including those added by the location fix, with the
			// places around the new centre.
			dataList.clear();
			for (PoiInfo poiInfo : list) {
				BaiduPoi baiduPoi = new BaiduPoi();
				baiduPoi.setAddress(poiInfo.address);
				baiduPoi.setName(poiInfo.name);
				baiduPoi.setLatitude(poiInfo.location.latitude);
				baiduPoi.setLongitude(poiInfo.location.longitude);
				dataList.add(baiduPoi);
			}
			// From now on a tap reads dataList.
			searchType = 2;
			Message msg = new Message();
			msg.what = 0;
			// The adapter is refreshed only through handler, and never directly from the callback.
			handler.sendMessage(msg);
		} else {
			// A null or failed result leaves dataList unchanged.
			Toast.makeText(ChoiceAreaActivity.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Created without a looper argument, so it runs on the thread that builds the activity.
	 * Message 0 refreshes the adapter and passes it the current isSearch value.
	 */
	private Handler handler = new Handler() {

		@Override
		public void 
		handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter.notifyDataSetChanged();
				adapter.setSearch(isSearch);
				break;
			}
		}

	};

	/**
	 * 附近位置搜索
	 * 
	 * @param keyword
	 *            关键字
	 */
	private void searchNeayBy(String keyword) {
		// Searches up to 30 results on page 0 within 1000 m of the stored coordinates, sorted
		// nearest first.
		mPoiSearch.setOnGetPoiSearchResultListener(this);
		PoiNearbySearchOption option = new PoiNearbySearchOption();
		option.keyword(keyword);
		option.sortType(PoiSortType.distance_from_near_to_far);
		option.location(new LatLng(latitude, longitude));
		option.radius(1000);
		option.pageNum(0);
		option.pageCapacity(30);
		mPoiSearch.searchNearby(option);
	}

	@Override
	public void onGetPoiIndoorResult(PoiIndoorResult result) {
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		// Quits the waiting search thread's looper first, so the thread ends even when the result
		// is discarded below.
		quitSearchLooper();
		if (poiResult == null
				|| poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			// A search with no match returns silently and leaves both lists as they were.
			return;
		}

		if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
			isSearch = true;
			if (poiResult != null && poiResult.getAllPoi() != null && poiResult.getAllPoi().size() >0) {
				List<BaiduPoi> data = new ArrayList<BaiduPoi>();
				for (PoiInfo search : poiResult.getAllPoi()) {
					BaiduPoi baidu = new BaiduPoi();
					baidu.setAddress(search.address);
					baidu.setName(search.name);
					baidu.setLatitude(search.location.latitude);
					baidu.setLongitude(search.location.longitude);
					data.add(baidu);
				}
				// searchType chooses the target list; for example, after the first map move it is
				// 2, so a search started some other way would overwrite dataList.
				if (searchType == 1) {
					dateilDateList.clear();
					dateilDateList.addAll(data);
				}else {
					dataList.clear();
					dataList.addAll(data);
				}
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 释放定位、搜索和地图资源
	 */
	@Override
	protected void onDestroy() {
		// Location, searches and the search thread are released before super.onDestroy; the map
		// view is destroyed last.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(myListener);
			mLocationClient.stop();
		}
		mBaiduMap.setMyLocationEnabled(false);
		mPoiSearch.destroy();
		mSearch.destroy();
		quitSearchLooper();
		super.onDestroy();
		/**
		 * 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
		 */
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		/**
		 * 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		 */
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/*
	 * 创建适配器
	 */
	class ListAdapter extends BaseAdapter {

		/**
		 * The constructor replaces this empty list with the caller's list, so the adapter shows
		 * that list and any change made to it.
		 */
		private List<BaiduPoi> data = new ArrayList<BaiduPoi>();
		private boolean isSearch;


		public ListAdapter(List<BaiduPoi> data) {
			this.data = data;
		}

		public void setSearch(boolean isSearch) {
			this.isSearch = isSearch;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				// Inflated with no parent, and reused through the ViewHolder tag when convertView
				// is given.
				convertView = LayoutInflater.from(ChoiceAreaActivity.this).inflate(
						R.layout.list_item, null);
				vh.textView = (TextView) convertView.findViewById(R.id.text_name);
				vh.textAddress = (TextView) convertView.findViewById(R.id.text_address);
				vh.tv_flag= (TextView) convertView.findViewById(R.id.tv_flag);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// The flag marks the first row only until a place search has succeeded.
			if (position==0&&!isSearch) {
				vh.tv_flag.setVisibility(View.VISIBLE);
			}else {
				vh.tv_flag.setVisibility(View.GONE);
			}
			vh.textView.setText(this.data.get(position).getName());
			vh.textAddress.setText(this.data.get(position).getAddress());
			return convertView;
		}
	}

	/**
	 * 列表描述者
	 * 
	 */
	class ViewHolder {
		TextView textView;
		TextView textAddress;
		TextView tv_flag;
	}

	/**
	 * 实现实位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location == null || mMapView == null) {
				return;
			}
			locType = location.getLocType();
			longitude = location.getLongitude();
			latitude = location.getLatitude();
			if (locType == 161) {
				addrStr = location.getAddrStr();
			}
			province = location.getProvince();
			city = location.getCity();
			district = location.getDistrict();
			LatLng point = new LatLng(location.getLatitude(),
					location.getLongitude());
			PoiInfo poi = new PoiInfo();
			poi.address = location.getAddrStr();
			poi.city = city;
			poi.location = point;
			poi.name = location.getBuildingName();
			// Accuracy is the fix's radius; the direction is the fixed value 100.
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// 转换坐标
			CoordinateConverter converter = new CoordinateConverter();
			// The point is converted from COMMON to the map's coordinates and animated to at zoom
			// 17, then a second animation moves to the unconverted point.
			converter.coord(point);
			converter.from(CoordinateConverter.CoordType.COMMON);
			LatLng desLatLng = converter.convert();

				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(desLatLng, 17);
				mBaiduMap.animateMapStatus(u);
			
			MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLng(point);
			mBaiduMap.animateMapStatus(u2);
			mMapView.showZoomControls(false);
			// The fix's places are appended to dataList without clearing it. Each one gets the
			// fix's address and coordinates, not its own.
			List<Poi> poiList = location.getPoiList();
			if (poiList != null) {
				for (Poi poiLo : poiList) {
					BaiduPoi baiduPoi = new BaiduPoi();
					baiduPoi.setName(poiLo.getName());
					baiduPoi.setAddress(location.getAddrStr());
					baiduPoi.setLongitude(longitude);
					baiduPoi.setLatitude(latitude);
					dataList.add(baiduPoi);
				}
			}
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
			// Stopping after one fix makes each initLocation call produce a single fix.
			mLocationClient.stop();
		}

		public void onReceivePoi(BDLocation location) {
		}
	}

}
