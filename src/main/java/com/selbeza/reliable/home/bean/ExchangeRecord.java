package com.selbeza.reliable.home.bean;

/**
 * OrderStatus and TotalAmt are strings here; Order keeps TotalAmt as a double.
 */
public class ExchangeRecord {

	private String OrderStatus;
	private String GoodsName;
	private String TotalAmt;
	
	
	public String getOrderStatus() {
		return OrderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public String getTotalAmt() {
		return TotalAmt;
	}
	public void setTotalAmt(String totalAmt) {
		TotalAmt = totalAmt;
	}
	
	
	
	
	
}
