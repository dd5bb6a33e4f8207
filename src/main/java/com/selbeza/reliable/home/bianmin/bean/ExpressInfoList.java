/*
 * Holds the two text fields of one tracking step unchanged; datetime is kept as a string and is
 * never parsed here.
 */
package com.selbeza.reliable.home.bianmin.bean;

import java.io.Serializable;

/**
 * One tracking step: time and remark.
 */
public class ExpressInfoList implements Serializable {
	private String datetime;
	private String remark;

	public String getDatetime() {
		return datetime;
	}
	public void setDatetime(String value) {
		this.datetime = value;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String value) {
		this.remark = value;
	}
}
