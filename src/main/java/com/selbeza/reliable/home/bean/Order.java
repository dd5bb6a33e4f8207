/*
 * Holds an order's id, pay type and total. TotalAmt is a double here, while ExchangeRecord keeps
 * its total as a string, so binary floating-point rounding applies to sums made from it.
 */
package com.selbeza.reliable.home.bean;

public class Order {

	private double  TotalAmt;
	private String  OrderID;
	private String  PayType;
	
	

	public double getTotalAmt() {
		return TotalAmt;
	}
	public void setTotalAmt(double totalAmt) {
		TotalAmt = totalAmt;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public String getPayType() {
		return PayType;
	}
	public void setPayType(String payType) {
		PayType = payType;
	}
	
	
	
	
	
}
