package com.selbeza.reliable.bean;

import java.io.Serializable;

/**
 * A phone contact: name, number and the index letter it sorts under.
 */
public class LinkPeople implements Serializable {

	private String name;
	private String phone;
	private String firstLetter;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

}
