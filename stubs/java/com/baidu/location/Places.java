package com.baidu.location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Data of the Baidu location/map/search stand-ins (not a Baidu class): the small list of known
 * places from which addresses, reverse geocoding and nearby search are computed. Coordinates are
 * taken as the device and the map give them (no datum shift).
 */
public final class Places {

	public static final class Place {
		public final String name, kind, province, city, district, street, circle;
		public final double latitude, longitude;

		Place(String name, String kind, String province, String city, String district, String street,
				String circle, double latitude, double longitude) {
			this.name = name;
			this.kind = kind;
			this.province = province;
			this.city = city;
			this.district = district;
			this.street = street;
			this.circle = circle;
			this.latitude = latitude;
			this.longitude = longitude;
		}

		/** The full address, as the location SDK writes it: 中国 + province + city + district + street. */
		public String fullAddress() {
			return "中国" + province + (province.equals(city) ? "" : city) + district + street;
		}

		public double distanceTo(double lat, double lng) {
			return Places.distance(latitude, longitude, lat, lng);
		}
	}

	public static final List<Place> ALL = Collections.unmodifiableList(java.util.Arrays.asList(
			new Place("天安门", "景点", "北京市", "北京市", "东城区", "东长安街", "天安门", 39.9152, 116.4039),
			new Place("王府井百货大楼", "商场", "北京市", "北京市", "东城区", "王府井大街255号", "王府井", 39.9147, 116.4177),
			new Place("北京大学", "学校", "北京市", "北京市", "海淀区", "颐和园路5号", "中关村", 39.9986, 116.3165),
			new Place("中关村大厦", "写字楼", "北京市", "北京市", "海淀区", "中关村大街27号", "中关村", 39.9841, 116.3223),
			new Place("清华大学", "学校", "北京市", "北京市", "海淀区", "双清路30号", "五道口", 40.0054, 116.3334),
			new Place("五道口购物中心", "商场", "北京市", "北京市", "海淀区", "成府路28号", "五道口", 39.9985, 116.3444),
			new Place("人民广场", "景点", "上海市", "上海市", "黄浦区", "人民大道", "人民广场", 31.2377, 121.4818),
			new Place("复旦大学", "学校", "上海市", "上海市", "杨浦区", "邯郸路220号", "五角场", 31.3040, 121.5101),
			new Place("五角场万达广场", "商场", "上海市", "上海市", "杨浦区", "邯郸路600号", "五角场", 31.3067, 121.5202),
			new Place("武汉大学", "学校", "湖北省", "武汉市", "洪山区", "八一路299号", "街道口", 30.5431, 114.3721),
			new Place("群光广场", "商场", "湖北省", "武汉市", "洪山区", "珞喻路6号", "街道口", 30.5332, 114.3603),
			new Place("光谷软件园", "写字楼", "湖北省", "武汉市", "洪山区", "关山大道1号", "光谷", 30.4839, 114.4097)));

	private Places() {
	}

	/** The place nearest to the point. */
	public static Place nearest(double lat, double lng) {
		return near(lat, lng, Double.MAX_VALUE, null).get(0);
	}

	/** Places within radius metres whose name, kind or address holds the keyword (null: any), nearest first. */
	public static List<Place> near(final double lat, final double lng, double radius, String keyword) {
		List<Place> found = new ArrayList<>();
		for (Place p : ALL) {
			boolean match = keyword == null || keyword.length() == 0 || p.name.contains(keyword)
					|| p.kind.contains(keyword) || p.fullAddress().contains(keyword);
			if (match && p.distanceTo(lat, lng) <= radius) {
				found.add(p);
			}
		}
		Collections.sort(found, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(a.distanceTo(lat, lng), b.distanceTo(lat, lng));
			}
		});
		return found;
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
