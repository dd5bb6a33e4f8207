package com.selbeza.reliable.business.bean;

import java.io.Serializable;

/**
 * An optional service a merchant offers (wifi, parking, ...).
 */
public class Service implements Serializable {

	private String ServiceName;

	public String getServiceName() {
		return ServiceName;
	}

	public void setServiceName(String ServiceName) {
		this.ServiceName = ServiceName;
	}

}
