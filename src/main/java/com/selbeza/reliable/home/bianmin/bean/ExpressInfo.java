package com.selbeza.reliable.home.bianmin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 快递查询结果: the tracking steps of one parcel.
 */
public class ExpressInfo implements Serializable {
	private List<ExpressInfoList> list;

	public List<ExpressInfoList> getList() {
		return list;
	}
	public void setList(List<ExpressInfoList> value) {
		this.list = value;
	}
}
