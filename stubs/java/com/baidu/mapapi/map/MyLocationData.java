package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's own-position dot (com.baidu.mapapi.map.MyLocationData). */
public class MyLocationData {
	double latitude, longitude;
	float accuracy;

	public static class Builder {
		private final MyLocationData data = new MyLocationData();

		public Builder accuracy(float accuracy) {
			data.accuracy = accuracy;
			return this;
		}

		/** The heading: the stand-in map draws the dot without one, so it is not kept. */
		public Builder direction(float direction) {
			return this;
		}

		public Builder latitude(double latitude) {
			data.latitude = latitude;
			return this;
		}

		public Builder longitude(double longitude) {
			data.longitude = longitude;
			return this;
		}

		public MyLocationData build() {
			return data;
		}
	}
}
