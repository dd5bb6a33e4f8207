/*
 * Holds one ad URL string, set and read as given.
 */
package com.selbeza.reliable.bean;

public class Ad {

	private String Url;

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

}
