/*
 * Holds one income record as two strings, a take date and a subtotal, which are read and written
 * through plain accessors with no parsing.
 */
package com.selbeza.reliable.home.bean;

/**
 * 收益信息Bean
 */
public class SaleModeIncome {

	private String TakeDate;
	private String  Subtotal;
	public String getTakeDate() {
		return TakeDate;
	}
	public void setTakeDate(String takeDate) {
		TakeDate = takeDate;
	}
	public String getSubtotal() {
		return Subtotal;
	}
	public void setSubtotal(String subtotal) {
		Subtotal = subtotal;
	}
}
