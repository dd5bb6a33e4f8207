/*
 * Holds one table-booking order for a food merchant: merchant identity and address, trade and
 * order numbers, an int status with its text explanation, creation time, total amount, the ordered
 * dishes as a list of BSRGoods and the booking details as one BSBKPInfo. Fields are written only
 * through setters, and nothing here checks or derives one field from another, so TotalAmt is never
 * recomputed from OrderDetails. Four getters go through BeanUtils.nullDeal, while the others
 * return exactly what was stored.
 */
package com.selbeza.reliable.business.order.bean;

import com.selbeza.reliable.utils.BeanUtils;

import java.util.List;

/**
 * 美食预定-预约餐桌 订单信息
 */
public class BSBKOrder {
	/** 交易单号 */
	private String TradeNo;
	/** 商家ID */
	private String BusinessID;
	/** 商家名称 */
	private String BusinessName;
	/** 商家图片 */
	private String BusinessImg;
	/** 商家地址 */
	private String BusinessAddress;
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
	/** 订单详情 （菜）*/
	private List<BSRGoods> OrderDetails;
	/** 预定信息（餐桌）*/
	private BSBKPInfo MeiShiBookInfo;

	/**
	 * BusinessAddress, BusinessImg, BusinessID and StatusExplain are the getters here that pass
	 * the stored value through BeanUtils.nullDeal instead of returning it directly.
	 */
	public String getBusinessAddress() {
		return BeanUtils.nullDeal(BusinessAddress);
	}

	public void setBusinessAddress(String businessAddress) {
		BusinessAddress = businessAddress;
	}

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

	public String getStatusExplain() {
		return BeanUtils.nullDeal(StatusExplain);
	}

	public void setStatusExplain(String statusExplain) {
		StatusExplain = statusExplain;
	}

	/**
	 * Returns null when no booking info was set, so callers reading its fields must check first.
	 */
	public BSBKPInfo getMeiShiBookInfo() {
		return MeiShiBookInfo;
	}

	public void setMeiShiBookInfo(BSBKPInfo meiShiBookInfo) {
		MeiShiBookInfo = meiShiBookInfo;
	}

	public double getTotalAmt() {
		return TotalAmt;
	}

	public void setTotalAmt(double totalAmt) {
		TotalAmt = totalAmt;
	}

	/**
	 * Unlike the getters above, OrderID, CreateTime, TradeNo and BusinessName are returned as
	 * stored, null included.
	 */
	public String getOrderID() {
		return OrderID;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public int getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}

	public String getTradeNo() {
		return TradeNo;
	}

	public void setTradeNo(String tradeNo) {
		TradeNo = tradeNo;
	}

	public String getBusinessName() {
		return BusinessName;
	}

	public void setBusinessName(String businessName) {
		BusinessName = businessName;
	}

	/**
	 * Returns the stored list reference, so changes made by the caller are seen by this order;
	 * null if never set.
	 */
	public List<BSRGoods> getOrderDetails() {
		return OrderDetails;
	}

	public void setOrderDetails(List<BSRGoods> orderDetails) {
		OrderDetails = orderDetails;
	}
}
