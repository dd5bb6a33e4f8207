/*
 * Holds one merchant order record: codes and ids, timestamps, total, status, payment type, coupon
 * data, university and company fields. Every field is a String, every getter returns the field as
 * stored with no null handling, and unlike BSPayParam the class is not Serializable.
 */
package com.selbeza.reliable.business.bean;

public class ShangJiaOrder {

	/**
	 * OrderCode and OrderID are separate fields and nothing ties one to the other.
	 */
	private String OrderCode;
	private String OrderID;
	private String CreateDate;
	/**
	 * The total is kept as text, so sums or comparisons must parse it first, and nothing checks
	 * its format.
	 */
	private String TotalAmt;
	/**
	 * Status and payment type are free text; this class defines no set of allowed values.
	 */
	private String OrderStatus;

	private String PayType;
	private String UserID;
	/**
	 * This flag, like IsReserve and IsEvaluation, is a String rather than a boolean, so tests
	 * against it compare text.
	 */
	private String IsUsedCoupon;
	/**
	 * Every time and date field is a String; nothing here parses them or checks their order.
	 */
	private String CompleteDate;
	private String DeliveryTime;
	private String StartDeliveryTime;
	private String PayTime;
	private String AuditID;
	private String IsReserve;
	private String UniversityId;
	private String UniversityName;
	private String OrderType;
	private String IsEvaluation;
	/**
	 * The spelling PickingComplateTime is repeated in its accessors, so callers must use that
	 * exact name.
	 */
	private String PickingComplateTime;
	/**
	 * CouponsValue is kept as a String alongside CouponsId, and nothing checks that the two are
	 * set together.
	 */
	private String CouponsValue;
	private String CouponsId;
	private String CompanyID;
	private String CompanyName;

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}

	public String getCouponsId() {
		return CouponsId;
	}

	public void setCouponsId(String couponsId) {
		CouponsId = couponsId;
	}

	public String getCouponsValue() {
		return CouponsValue;
	}

	public void setCouponsValue(String couponsValue) {
		CouponsValue = couponsValue;
	}

	public String getPickingComplateTime() {
		return PickingComplateTime;
	}

	public void setPickingComplateTime(String pickingComplateTime) {
		PickingComplateTime = pickingComplateTime;
	}

	public String getIsEvaluation() {
		return IsEvaluation;
	}

	public void setIsEvaluation(String isEvaluation) {
		IsEvaluation = isEvaluation;
	}

	public String getOrderType() {
		return OrderType;
	}

	public void setOrderType(String orderType) {
		OrderType = orderType;
	}

	public String getUniversityName() {
		return UniversityName;
	}

	public void setUniversityName(String universityName) {
		UniversityName = universityName;
	}

	public String getUniversityId() {
		return UniversityId;
	}

	public void setUniversityId(String universityId) {
		UniversityId = universityId;
	}

	public String getIsReserve() {
		return IsReserve;
	}

	public void setIsReserve(String isReserve) {
		IsReserve = isReserve;
	}

	public String getAuditID() {
		return AuditID;
	}

	public void setAuditID(String auditID) {
		AuditID = auditID;
	}

	public String getPayTime() {
		return PayTime;
	}

	public void setPayTime(String payTime) {
		PayTime = payTime;
	}

	public String getStartDeliveryTime() {
		return StartDeliveryTime;
	}

	public void setStartDeliveryTime(String startDeliveryTime) {
		StartDeliveryTime = startDeliveryTime;
	}

	public String getDeliveryTime() {
		return DeliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		DeliveryTime = deliveryTime;
	}

	public String getCompleteDate() {
		return CompleteDate;
	}

	public void setCompleteDate(String completeDate) {
		CompleteDate = completeDate;
	}

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getIsUsedCoupon() {
		return IsUsedCoupon;
	}

	public void setIsUsedCoupon(String isUsedCoupon) {
		IsUsedCoupon = isUsedCoupon;
	}

	public String getPayType() {
		return PayType;
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	public String getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}

	public String getTotalAmt() {
		return TotalAmt;
	}

	public void setTotalAmt(String totalAmt) {
		TotalAmt = totalAmt;
	}

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

}
