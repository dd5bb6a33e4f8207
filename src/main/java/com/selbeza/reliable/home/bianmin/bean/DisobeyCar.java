/*
 * Plain holder for one car's violation query result: a plate string and the list of its
 * violations, both stored and returned as set.
 */
package com.selbeza.reliable.home.bianmin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 违章查询结果: a car's plate (Hphm) and its violations.
 */
public class DisobeyCar implements Serializable {
	private String Hphm;
	private List<DisobeyCarList> Lists;

	public String getHphm() {
		return Hphm;
	}
	public void setHphm(String hphm) {
		this.Hphm = hphm;
	}
	public List<DisobeyCarList> getLists() {
		return Lists;
	}
	public void setLists(List<DisobeyCarList> lists) {
		this.Lists = lists;
	}
}
