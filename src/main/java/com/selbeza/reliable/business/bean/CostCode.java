/*
 * Pairs an order code with its integer status and a ticket name in a serializable bean, with plain
 * accessors.
 */
package com.selbeza.reliable.business.bean;

import java.io.Serializable;

public class CostCode implements Serializable {
	private String OrderCode;
	private int OrderCodeStatus;

	/**
	 * The field and its accessors use lower-case "ticketname", unlike the two fields above.
	 */
	private String ticketname;

	public String getOrderCode() {
		return OrderCode;
	}

	public void setOrderCode(String orderCode) {
		OrderCode = orderCode;
	}

	public int getOrderCodeStatus() {
		return OrderCodeStatus;
	}

	public void setOrderCodeStatus(int orderCodeStatus) {
		OrderCodeStatus = orderCodeStatus;
	}

	public String getTicketname() {
		return ticketname;
	}

	public void setTicketname(String ticketname) {
		this.ticketname = ticketname;
	}

}
