package com.selbeza.reliable.mine.oderform.bean;

/**
 * The courier of an order in the logistics reply (Logistics_Getinfo): photo, name and phone.
 */
public class DeliveryStaffInfo {

	private String Ext;
	private String UserName;
	private String UserPhone;

	public String getExt() {
		return Ext;
	}

	public String getUserName() {
		return UserName;
	}

	public String getUserPhone() {
		return UserPhone;
	}
}
