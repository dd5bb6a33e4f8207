/*
 * Carries the values needed to pay a merchant order: table number, merchant name, id, address and
 * image, order id and order total, as a serializable bean. Only getBstableno passes through
 * BeanUtils.nullDeal; every other getter returns its field as stored.
 */
package com.selbeza.reliable.business.bean;

import com.selbeza.reliable.utils.BeanUtils;

import java.io.Serializable;

public class BSPayParam implements Serializable {
	/**
	 * These fields are lower case, unlike most beans in this package, and the accessor names
	 * follow that casing (getBsid, getOrdersumprice).
	 */
	private String bstableno;
	private String bsname;
	private String bsid;
	private String bsaddress;
	private String bsimage;
	private String orderid;
	/**
	 * The order total is kept as a String and nothing here parses or checks it, so any arithmetic
	 * must first convert it.
	 */
	private String ordersumprice;

	public String getBstableno() {
		return BeanUtils.nullDeal(bstableno);
	}

	public void setBstableno(String bstableno) {
		this.bstableno = bstableno;
	}

	public String getBsname() {
		return bsname;
	}

	public void setBsname(String bsname) {
		this.bsname = bsname;
	}

	public String getBsid() {
		return bsid;
	}

	public void setBsid(String bsid) {
		this.bsid = bsid;
	}

	public String getBsaddress() {
		return bsaddress;
	}

	public void setBsaddress(String bsaddress) {
		this.bsaddress = bsaddress;
	}

	public String getBsimage() {
		return bsimage;
	}

	public void setBsimage(String bsimage) {
		this.bsimage = bsimage;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOrdersumprice() {
		return ordersumprice;
	}

	public void setOrdersumprice(String ordersumprice) {
		this.ordersumprice = ordersumprice;
	}

}
