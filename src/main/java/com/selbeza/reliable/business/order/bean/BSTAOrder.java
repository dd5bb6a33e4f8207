/*
 * Takeaway order: merchant identity, trade and order numbers, an int status with its text, an
 * additional-items count and its summed price, payment type, delivery cost, ordered items as a
 * list of MealRight, total, creation time, a BSTAAddress for delivery and a reply message. Each
 * money part is a separate double, so TotalAmt is not recomputed from DeliverCost,
 * SumAdditionalPrice or OrderDetails. Most string getters use BeanUtils.nullDeal, but
 * getBusinessImg returns its field raw, and object and numeric getters return what was set.
 */
package com.selbeza.reliable.business.order.bean;

import com.selbeza.reliable.business.meal.bean.MealRight;
import com.selbeza.reliable.utils.BeanUtils;

import java.util.List;

/**
 * 订单信息
 */
public class BSTAOrder {

	/** 交易单号 */
	private String TradeNo;
	/** 商家ID */
	private String BusinessID;
	/** 商家名称 */
	private String BusinessName;
	/** 商家图片 */
	private String BusinessImg;
	/** 订单号 */
	private String OrderID;
	/** 订单状态 */
	private int OrderStatus;
	/** 状态解释 */
	private String StatusExplain;
	/** 扩展商品 */
	private int AdditionalNum;
	/** 扩展商品总价格 */
	private double SumAdditionalPrice;
	/** 支付方式 */
	private String PayType;
	/** 配送费用 */
	private double DeliverCost;
	/** 商品信息 */
	private List<MealRight> OrderDetails;
	/** 总计 */
	private double TotalAmt;
	/** 创建时间 */
	private String CreateTime;
	/** 收货人信息 */
	private BSTAAddress ReceiveAddress;
	/**回复内容*/
	private String ReplyMessage;

	/**
	 * Reply text is passed through BeanUtils.nullDeal, like the status and payment text.
	 */
	public String getReplyMessage() {
		return BeanUtils.nullDeal(ReplyMessage);
	}

	public void setReplyMessage(String replyMessage) {
		ReplyMessage = replyMessage;
	}

	/**
	 * AdditionalNum and SumAdditionalPrice are set separately and neither is derived from the
	 * other; a count of 2 with a sum of 0.0 is kept as given.
	 */
	public int getAdditionalNum() {
		return AdditionalNum;
	}

	public void setAdditionalNum(int additionalNum) {
		AdditionalNum = additionalNum;
	}

	public double getSumAdditionalPrice() {
		return SumAdditionalPrice;
	}

	public void setSumAdditionalPrice(double sumAdditionalPrice) {
		SumAdditionalPrice = sumAdditionalPrice;
	}

	public String getBusinessID() {
		return BeanUtils.nullDeal(BusinessID);
	}

	public void setBusinessID(String businessID) {
		BusinessID = businessID;
	}

	public double getTotalAmt() {
		return TotalAmt;
	}

	public void setTotalAmt(double totalAmt) {
		TotalAmt = totalAmt;
	}

	/**
	 * Unlike the other string getters here, this skips BeanUtils.nullDeal and returns the raw
	 * field, which is null if never set.
	 */
	public String getBusinessImg() {
		return BusinessImg;
	}

	public void setBusinessImg(String businessImg) {
		BusinessImg = businessImg;
	}

	public String getStatusExplain() {
		return BeanUtils.nullDeal(StatusExplain);
	}

	public void setStatusExplain(String statusExplain) {
		StatusExplain = statusExplain;
	}

	public String getPayType() {
		return BeanUtils.nullDeal(PayType);
	}

	public void setPayType(String payType) {
		PayType = payType;
	}

	public String getTradeNo() {
		return BeanUtils.nullDeal(TradeNo);
	}

	public void setTradeNo(String tradeNo) {
		TradeNo = tradeNo;
	}

	public int getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}

	public String getBusinessName() {
		return BeanUtils.nullDeal(BusinessName);
	}

	public void setBusinessName(String businessName) {
		BusinessName = businessName;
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
	 * The delivery fee is kept as its own double and reads 0.0 both when it is free and when it
	 * was never set.
	 */
	public double getDeliverCost() {
		return DeliverCost;
	}

	public void setDeliverCost(double deliverCost) {
		DeliverCost = deliverCost;
	}

	/**
	 * 餐权列表
	 */
	public List<MealRight> getOrderDetails() {
		// Returns the stored list reference, shared with the caller, or null if unset; its items
		// are MealRight rather than BSRGoods.
		return OrderDetails;
	}

	public void setOrderDetails(List<MealRight> orderDetails) {
		OrderDetails = orderDetails;
	}

	/**
	 * Null when no delivery address was set, and the fields inside are returned raw by
	 * BSTAAddress.
	 */
	public BSTAAddress getReceiveAddress() {
		return ReceiveAddress;
	}

	public void setReceiveAddress(BSTAAddress receiveAddress) {
		ReceiveAddress = receiveAddress;
	}
}
