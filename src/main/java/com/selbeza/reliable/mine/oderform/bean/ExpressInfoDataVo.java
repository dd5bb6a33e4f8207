/*
 * Carries one logistics record as plain fields: a DeliveryStaffInfo object plus destination, date
 * and id strings, each read and written as-is with no defaults.
 */
package com.selbeza.reliable.mine.oderform.bean;

public class ExpressInfoDataVo {
	/**
	 * The field shares its type's name; in the setter the bare name on the left resolves to this
	 * field.
	 */
	private DeliveryStaffInfo DeliveryStaffInfo;
	private String LogisticsDest;
	private String LogisticsDate;
	private String LogisticsID;

	public DeliveryStaffInfo getDeliveryStaffInfo() {
		return DeliveryStaffInfo;
	}

	public void setDeliveryStaffInfo(
			DeliveryStaffInfo deliveryStaffInfo) {
		DeliveryStaffInfo = deliveryStaffInfo;
	}

	public String getLogisticsDest() {
		return LogisticsDest;
	}

	public void setLogisticsDest(String logisticsDest) {
		LogisticsDest = logisticsDest;
	}

	public String getLogisticsDate() {
		return LogisticsDate;
	}

	public void setLogisticsDate(String logisticsDate) {
		LogisticsDate = logisticsDate;
	}

	public String getLogisticsID() {
		return LogisticsID;
	}

	public void setLogisticsID(String logisticsID) {
		LogisticsID = logisticsID;
	}

}
