/*
 * Order for dining at a table: merchant identity, order ID, an int status with its text, creation
 * time, total, remark, trade number, the ordered goods as a BSRGoods list, and the table name. All
 * string getters go through BeanUtils.nullDeal, while TotalAmt, OrderStatus and OrderDetails come
 * back exactly as stored. TotalAmt is a separate value and is not a sum over OrderDetails.
 */
package com.selbeza.reliable.business.order.bean;

import com.selbeza.reliable.utils.BeanUtils;

import java.util.List;

/**
 * 订单信息
 */
public class BSOOrder {
	/** 商家ID */
	private String BusinessID;
	/** 商家名称 */
	private String BusinessName;
	/** 商家图片 */
	private String BusinessImg;
	/**
	 * 订单号
	 */
	private String OrderID;

	/**
	 * 订单状态
	 */
	private int OrderStatus;
	/**
	 * 订单状态解释
	 */
	private String StatusExplain;
	/**
	 * 创建时间
	 */
	private String CreateTime;

	/** 总计 */
	private double TotalAmt;

	/** 备注 */
	private String Remark;

	/**
	 * 交易单号
	 */
	private String TradeNo;

	/**
	 * Each BSRGoods carries a name, unit price and count; for example, two items at 12.5 make 25.0
	 * for that line, but this class adds nothing up.
	 */
	private List<BSRGoods> OrderDetails;

	/** 桌号 */
	private String TableName;

	public String getStatusExplain() {
		return BeanUtils.nullDeal(StatusExplain);
	}

	public void setStatusExplain(String statusExplain) {
		StatusExplain = statusExplain;
	}

	public double getTotalAmt() {
		return TotalAmt;
	}

	public void setTotalAmt(double totalAmt) {
		TotalAmt = totalAmt;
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

	public String getOrderID() {
		return BeanUtils.nullDeal(OrderID);
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public String getTradeNo() {
		return BeanUtils.nullDeal(TradeNo);
	}

	public void setTradeNo(String tradeNo) {
		TradeNo = tradeNo;
	}

	public String getCreateTime() {
		return BeanUtils.nullDeal(CreateTime);
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getBusinessName() {
		return BeanUtils.nullDeal(BusinessName);
	}

	public void setBusinessName(String businessName) {
		BusinessName = businessName;
	}

	/**
	 * The table label is a string and is passed through BeanUtils.nullDeal like the other text
	 * fields.
	 */
	public String getTableName() {
		return BeanUtils.nullDeal(TableName);
	}

	public void setTableName(String tableName) {
		TableName = tableName;
	}

	public String getRemark() {
		return BeanUtils.nullDeal(Remark);
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(int orderStatus) {
		OrderStatus = orderStatus;
	}

	/**
	 * Returns the stored list reference, which is shared with callers and null when unset, so
	 * check it before iterating.
	 */
	public List<BSRGoods> getOrderDetails() {
		return OrderDetails;
	}

	public void setOrderDetails(List<BSRGoods> orderDetails) {
		OrderDetails = orderDetails;
	}
}
