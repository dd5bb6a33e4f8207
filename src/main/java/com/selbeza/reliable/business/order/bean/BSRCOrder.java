/*
 * Serializable order record that adds an int OrderType to merchant details, creation and pay
 * times, trade number, total, an int status and a SumDetail count. Most string getters go through
 * BeanUtils.nullDeal, but getOrderID returns the raw field. Numeric fields default to 0 when
 * unset, so a real 0 cannot be told apart from a missing value.
 */
package com.selbeza.reliable.business.order.bean;

import com.selbeza.reliable.utils.BeanUtils;

import java.io.Serializable;

/**
 * 订单bean
 */
public class BSRCOrder implements Serializable {

	/**
	 * 订单号
	 */
	private String OrderID;

	/** 订单类型 */
	private int OrderType;

	/**
	 * 商家编号
	 */
	private String BusinessID;

	/**
	 * 商家名称
	 */
	private String BusinessName;

	/**
	 * 商家图片
	 */
	private String BusinessImg;

	/**
	 * 创建时间
	 */
	private String CreateTime;

	/**
	 * 交易单号
	 */
	private String TradeNo;

	/**
	 * 总计
	 */
	private double TotalAmt;

	/**
	 * 状态
	 */
	private int OrderStatus;

	/**
	 * 支付时间
	 */
	private String PayTime;

	private String BusinessAddress;

	private String BusinessPhone;

	/**
	 * A stored int count with no matching list in this class; it is only set and returned.
	 */
	private int SumDetail;

	/**
	 * A plain int code; nothing here maps codes to meanings.
	 */
	public int getOrderType() {
		return OrderType;
	}

	public void setOrderType(int orderType) {
		OrderType = orderType;
	}

	/**
	 * Unlike the other string getters in this class, this skips BeanUtils.nullDeal and returns the
	 * raw field, which is null if never set.
	 */
	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getBusinessID() {
		return BeanUtils.nullDeal(BusinessID);
	}

	public void setBusinessID(String businessID) {
		BusinessID = businessID;
	}

	public String getBusinessName() {
		return BeanUtils.nullDeal(BusinessName);
	}

	public void setBusinessName(String businessName) {
		BusinessName = businessName;
	}

	public String getBusinessImg() {
		return BeanUtils.nullDeal(BusinessImg);
	}

	public void setBusinessImg(String businessImg) {
		BusinessImg = businessImg;
	}

	public String getCreateTime() {
		return BeanUtils.nullDeal(CreateTime);
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getTradeNo() {
		return BeanUtils.nullDeal(TradeNo);
	}

	public void setTradeNo(String tradeNo) {
		TradeNo = tradeNo;
	}

	public double getTotalAmt() {
		return TotalAmt;
	}

	public void setTotalAmt(double totalAmt) {
		TotalAmt = totalAmt;
	}

	public int getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}

	/**
	 * Kept as a string, with no check that it comes after CreateTime.
	 */
	public String getPayTime() {
		return BeanUtils.nullDeal(PayTime);
	}

	public void setPayTime(String payTime) {
		PayTime = payTime;
	}

	public String getBusinessAddress() {
		return BeanUtils.nullDeal(BusinessAddress);
	}

	public void setBusinessAddress(String businessAddress) {
		BusinessAddress = businessAddress;
	}

	public String getBusinessPhone() {
		return BeanUtils.nullDeal(BusinessPhone);
	}

	public void setBusinessPhone(String businessPhone) {
		BusinessPhone = businessPhone;
	}

	public int getSumDetail() {
		return SumDetail;
	}

	public void setSumDetail(int sumDetail) {
		SumDetail = sumDetail;
	}
}
