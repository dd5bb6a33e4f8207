/*
 * Holds the fields of one violation as plain strings, exactly as they are set, with no parsing or
 * checks. Money and Fen stay text, so any sum or comparison is left to the caller. The Handled
 * flag is compared as text as well.
 */
package com.selbeza.reliable.home.bianmin.bean;

import java.io.Serializable;

/**
 * One traffic violation. Handled "0" is not yet handled.
 */
public class DisobeyCarList implements Serializable {
	private String Act;
	private String Date;
	private String Money;
	private String Area;
	private String Fen;
	private String Handled;

	public String getAct() {
		return Act;
	}
	public void setAct(String act) {
		this.Act = act;
	}
	public String getDate() {
		return Date;
	}
	public void setDate(String date) {
		this.Date = date;
	}
	public String getMoney() {
		return Money;
	}
	public void setMoney(String money) {
		this.Money = money;
	}
	public String getArea() {
		return Area;
	}
	public void setArea(String area) {
		this.Area = area;
	}
	public String getFen() {
		return Fen;
	}
	public void setFen(String fen) {
		this.Fen = fen;
	}
	public String getHandled() {
		return Handled;
	}
	public void setHandled(String handled) {
		this.Handled = handled;
	}
}
