/*
 * Holds one day's weather as four strings, stored exactly as set with no parsing; the temperature
 * and wind stay text for display.
 */
package com.selbeza.reliable.market.bean;

/**
 * One day's weather (today or a forecast day).
 */
public class Weather {
	private String week;
	private String weather;
	private String temperature;
	private String wind;

	public String getWeek() {
		return week;
	}
	public void setWeek(String value) {
		this.week = value;
	}
	public String getWeather() {
		return weather;
	}
	public void setWeather(String value) {
		this.weather = value;
	}
	public String getTemperature() {
		return temperature;
	}
	public void setTemperature(String value) {
		this.temperature = value;
	}
	public String getWind() {
		return wind;
	}
	public void setWind(String value) {
		this.wind = value;
	}
}
