/*
 * Plain holder for one winning record: the winner's user name, the prize name and a date, all
 * strings with getters and setters.
 */
package com.selbeza.reliable.home.bean;

/**
 * 中奖记录: who won which prize, and when.
 */
public class GainedPrize {
	private String UserName;
	private String Name;
	/**
	 * Stored as received; no date parsing happens here.
	 */
	private String DateBegin;

	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		this.UserName = userName;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
	public String getDateBegin() {
		return DateBegin;
	}
	public void setDateBegin(String dateBegin) {
		this.DateBegin = dateBegin;
	}
}
