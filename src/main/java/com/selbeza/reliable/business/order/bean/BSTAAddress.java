/*
 * Delivery details for a takeaway order, held by BSTAOrder: delivery time, location address,
 * detail address, phone and receiver name. All five getters return the raw strings without
 * BeanUtils.nullDeal, so callers must expect null for any field never set.
 */
package com.selbeza.reliable.business.order.bean;

/**
 * 订单 配送地址信息
 */
public class BSTAAddress {
	/** 配送时间 */
	private String HReceiveTime;
	/** 地址 */
	private String LocationAddress;
	/** 详细地址 */
	private String DetailAddress;
	/** 联系电话 */
	private String Phone;
	/** 收货人 */
	private String ReceiveUserName;

	/**
	 * The accessor names keep the field's leading H, giving getHReceiveTime and setHReceiveTime.
	 */
	public String getHReceiveTime() {
		return HReceiveTime;
	}

	public void setHReceiveTime(String hReceiveTime) {
		HReceiveTime = hReceiveTime;
	}

	public String getLocationAddress() {
		return LocationAddress;
	}

	public void setLocationAddress(String locationAddress) {
		LocationAddress = locationAddress;
	}

	public String getDetailAddress() {
		return DetailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		DetailAddress = detailAddress;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

	public String getReceiveUserName() {
		return ReceiveUserName;
	}

	public void setReceiveUserName(String receiveUserName) {
		ReceiveUserName = receiveUserName;
	}

}
