package com.selbeza.reliable.home.bianmin.bean;

/**
 * 快递公司: code sent with the tracking query, and the name shown.
 */
public class Express {
	private String Code;
	private String Name;

	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		this.Code = code;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		this.Name = name;
	}
}
