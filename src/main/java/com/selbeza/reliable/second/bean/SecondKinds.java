package com.selbeza.reliable.second.bean;

/**
 * A second-hand goods kind (the data1 list of xiwuchuangqing): its name and its type id.
 */
public class SecondKinds {

	private String text;
	private String value;

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}
}
