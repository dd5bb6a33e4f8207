package com.selbeza.reliable.market.bean;

/**
 * 实况: the current temperature and when it was measured.
 */
public class WeatherSk {
	private String temp;
	private String time;

	public String getTemp() {
		return temp;
	}
	public void setTemp(String value) {
		this.temp = value;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String value) {
		this.time = value;
	}
}
