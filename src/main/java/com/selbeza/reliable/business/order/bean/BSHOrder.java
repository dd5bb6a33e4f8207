/*
 * Describes a hotel order: a type text, merchant identity, address and phone, trade number,
 * payment type, order ID, an int status with its explanation, creation time, total amount and one
 * BSHGoods with the room details. It holds a single detail object rather than a list of goods.
 * Every string getter passes through BeanUtils.nullDeal, while TotalAmt, OrderStatus and
 * HotelDetails are returned as stored.
 */
package com.selbeza.reliable.business.order.bean;

import com.selbeza.reliable.utils.BeanUtils;

/**
 * 订单信息
 */
public class BSHOrder {
	/** 类型*/
	private String Explain;
	/** 商家ID */
	private String BusinessID;
	/** 商家名称 */
	private String BusinessName;
	/** 图片 */
	private String BusinessImg;
	/** 商家地址 */
	private String BusinessAddress;
	/** 商家电话 */
	private String BusinessPhone;
	/** 交易单号 */
	private String TradeNo;
	/** 支付方式 */
	private String PayType;
	/** 订单号 */
	private String OrderID;
	/** 订单状态 */
	private int OrderStatus;
	/** 订单状态解释 */
	private String StatusExplain;
	/** 创建时间 */
	private String CreateTime;
	/** 总计 */
	private double TotalAmt;
	/** 酒店明细*/
	private BSHGoods HotelDetails;

	public String getBusinessImg() {
		return BeanUtils.nullDeal(BusinessImg);
	}

	public void setBusinessImg(String businessImg) {
		BusinessImg = businessImg;
	}

	public String getBusinessID() {
		return BeanUtils.nullDeal(BusinessID);
	}

	public void setBusinessID(String businessID) {
		BusinessID = businessID;
	}

	/**
	 * Defaults to 0.0 when unset and is not computed from the days or rooms in HotelDetails.
	 */
	public double getTotalAmt() {
		return TotalAmt;
	}

	public void setTotalAmt(double totalAmt) {
		TotalAmt = totalAmt;
	}

	public String getTradeNo() {
		return BeanUtils.nullDeal(TradeNo);
	}

	public void setTradeNo(String tradeNo) {
		TradeNo = tradeNo;
	}

	public String getBusinessPhone() {
		return BeanUtils.nullDeal(BusinessPhone);
	}

	public void setBusinessPhone(String businessPhone) {
		BusinessPhone = businessPhone;
	}

	public String getPayType() {
		return BeanUtils.nullDeal(PayType);
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	public String getExplain() {
		return BeanUtils.nullDeal(Explain);
	}

	public void setExplain(String explain) {
		Explain = explain;
	}

	/**
	 * Raw status code; nothing here maps it to StatusExplain, so both must be set together by the
	 * caller.
	 */
	public int getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}

	public String getStatusExplain() {
		return BeanUtils.nullDeal(StatusExplain);
	}

	public void setStatusExplain(String statusExplain) {
		StatusExplain = statusExplain;
	}

	public String getBusinessName() {
		return BeanUtils.nullDeal(BusinessName);
	}

	public void setBusinessName(String businessName) {
		BusinessName = businessName;
	}

	public String getBusinessAddress() {
		return BeanUtils.nullDeal(BusinessAddress);
	}

	public void setBusinessAddress(String businessAddress) {
		BusinessAddress = businessAddress;
	}

	public String getOrderID() {
		return BeanUtils.nullDeal(OrderID);
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getCreateTime() {
		return BeanUtils.nullDeal(CreateTime);
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/**
	 * Returns the held BSHGoods reference directly, or null if never set, so edits through it
	 * change this order's details.
	 */
	public BSHGoods getHotelDetails() {
		return HotelDetails;
	}

	public void setHotelDetails(BSHGoods hotelDetails) {
		HotelDetails = hotelDetails;
	}
}
