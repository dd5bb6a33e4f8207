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

	public void setExt(String ext) {
		this.Ext = ext;
	}

	public void setUserName(String userName) {
		this.UserName = userName;
	}

	public void setUserPhone(String userPhone) {
		this.UserPhone = userPhone;
	}
}
