/*
 * Holds one serializable order line: order id, status, pay and delivery details, the buyer's name,
 * phone and address, and the goods with its Num and unit price. TotalAmt, Num and ActualUnitPrice
 * are doubles, the rest strings. All accessors store and return unchanged except getServerTime,
 * which shortens ServerTime to at most ten characters in place when read.
 */
package com.selbeza.reliable.home.bean;

import java.io.Serializable;

public class OrderGoodse implements Serializable{
	
	private String OrderID;
	private String PayType;
	private String UniversityId;
	private String UniversityName;
	private String UserName;
	private String UserPhone;
	private String OrderType;
	private String UserAddress;
	/**
	 * DeliveryTime, StartDeliveryTime, CompleteDate and PayTime are plain strings and, unlike
	 * ServerTime, are never trimmed.
	 */
	private String DeliveryTime;
	private String StartDeliveryTime;
	private String CompleteDate;
	private String OrderStatus;
	private String PSorZT;
	private String GoodsKind;
	/**
	 * A double, as in Order; nothing here checks it against Num times ActualUnitPrice.
	 */
	private double TotalAmt;
	private String Img1;
	/**
	 * Read back through getServerTime, which shortens it; setServerTime stores the full value.
	 */
	private String ServerTime;
	/**
	 * A double, so fractional values are kept as given.
	 */
	private double  Num;
	private double ActualUnitPrice;
	private String GoodsName;
	private String PayTime;
	
	

	public String getCompleteDate() {
		return CompleteDate;
	}
	public void setCompleteDate(String completeDate) {
		CompleteDate = completeDate;
	}
	public String getDeliveryTime() {
		return DeliveryTime;
	}
	public void setDeliveryTime(String deliveryTime) {
		DeliveryTime = deliveryTime;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public String getOrderStatus() {
		return OrderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}
	public String getOrderType() {
		return OrderType;
	}
	public void setOrderType(String orderType) {
		OrderType = orderType;
	}
	public String getPSorZT() {
		return PSorZT;
	}
	public void setPSorZT(String pSorZT) {
		PSorZT = pSorZT;
	}
	public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	public String getStartDeliveryTime() {
		return StartDeliveryTime;
	}
	public void setStartDeliveryTime(String startDeliveryTime) {
		StartDeliveryTime = startDeliveryTime;
	}
	public String getUniversityId() {
		return UniversityId;
	}
	public void setUniversityId(String universityId) {
		UniversityId = universityId;
	}
	public String getUniversityName() {
		return UniversityName;
	}
	public void setUniversityName(String universityName) {
		UniversityName = universityName;
	}
	public String getUserAddress() {
		return UserAddress;
	}
	public void setUserAddress(String userAddress) {
		UserAddress = userAddress;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUserPhone() {
		return UserPhone;
	}
	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}
	public double getTotalAmt() {
		return TotalAmt;
	}
	public void setTotalAmt(double totalAmt) {
		TotalAmt = totalAmt;
	}
	public String getPayTime() {
		return PayTime;
	}
	public void setPayTime(String payTime) {
		PayTime = payTime;
	}
	public String getImg1() {
		return Img1;
	}
	public void setImg1(String img1) {
		Img1 = img1;
	}
	/**
	 * ServerTime must be non-null here, since its length is read directly. A 19-character value
	 * keeps its first ten characters, while values of ten or fewer are returned whole.
	 */
	public String getServerTime() {
		// keep only the date part
		if (ServerTime.length()>10) {
			// The field itself is overwritten, so the longer value is gone from this object until
			// setServerTime is called again.
			ServerTime = ServerTime.substring(0,10);
		}
		return ServerTime;
	}
	public void setServerTime(String serverTime) {
		ServerTime = serverTime;
	}
	public String getGoodsKind() {
		return GoodsKind;
	}
	public void setGoodsKind(String goodsKind) {
		GoodsKind = goodsKind;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public double getActualUnitPrice() {
		return ActualUnitPrice;
	}
	public void setActualUnitPrice(double actualUnitPrice) {
		ActualUnitPrice = actualUnitPrice;
	}
	public double getNum() {
		return Num;
	}
	public void setNum(double num) {
		Num = num;
	}
	
	
	
	
	
	
}
