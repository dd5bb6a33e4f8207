/*
 * Serializable holder for a shop's delivery and pickup settings, all as strings: starting and
 * delivery prices, delivery start and end hours, pickup start and end times, and a current time.
 * When StringUtils.isEmpty or TextUtils.isEmpty reports a value empty, its getter swaps in a
 * default. Prices default to "0", delivery times to "00" and pickup times to "00:00". The getter
 * writes that default back into the field, so later reads and serialization see it too.
 */
package com.selbeza.reliable.bean;

import android.text.TextUtils;

import com.selbeza.reliable.utils.StringUtils;

import java.io.Serializable;

public class BusinessTime implements Serializable {
	
	/**
	 * Has no default, so the getter can return null.
	 */
	private String currentTime;
	
	private String StartingDeliveryPrice;
	/**
	 * Reading has a side effect: an empty price is replaced in the field itself by "0".
	 */
	public String getStartingDeliveryPrice() {
		if (StringUtils.isEmpty(StartingDeliveryPrice)) {
			StartingDeliveryPrice = "0";
		}
		return StartingDeliveryPrice;
	}
	public void setStartingDeliveryPrice(String startingDeliveryPrice) {
		StartingDeliveryPrice = startingDeliveryPrice;
	}

	private String DeliveryPrice;
	public String getDeliveryPrice() {
		if (StringUtils.isEmpty(DeliveryPrice)) {
			DeliveryPrice = "0";
		}
		return DeliveryPrice;
	}
	public void setDeliveryPrice(String deliveryPrice) {
		DeliveryPrice = deliveryPrice;
	}

	
	private String StartDeliveryTime;			// 送货开始时间
	public String getStartDeliveryTime() {
		if (StringUtils.isEmpty(StartDeliveryTime)) {
			StartDeliveryTime = "00";
		}
		return StartDeliveryTime;
	}

	public void setStartDeliveryTime(String startDeliveryTime) {
		StartDeliveryTime = startDeliveryTime;
	}
	
	private String EndDeliveryTime;			// 送货结束时间
	public String getEndDeliveryTime() {
		if (StringUtils.isEmpty(EndDeliveryTime)) {
			EndDeliveryTime = "00";
		}
		return EndDeliveryTime;
	}

	public void setEndDeliveryTime(String endDeliveryTime) {
		EndDeliveryTime = endDeliveryTime;
	}

	private String StartTime; // 自提开始时间
	private String EndTime; // 自提结束时间

	public String getStartTime() {
		// Values longer than five characters are cut to their first five, e.g. "08:30:00" becomes
		// "08:30", and the trimmed value is stored.
		if (!StringUtils.isEmpty(StartTime)) {
			if (StartTime.length() > 5) {
				StartTime = StartTime.substring(0, 5);
			}
		} else {
			StartTime = "00:00";
		}
		return StartTime;
	}
	
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	
	public String getEndTime() {
		// TextUtils.isEmpty is true for null or "", so either case becomes "00:00".
		if (!TextUtils.isEmpty(EndTime)) {
			if (EndTime.length() > 5) {
				EndTime = EndTime.substring(0, 5);
			}
		} else {
			EndTime = "00:00";
		}
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	
	public String getCurrentTime() {
		return currentTime;
	}
	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

}
