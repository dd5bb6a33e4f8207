package com.selbeza.reliable.fruit.bean;

/**
 * A pre-order ("预订") category (GoodsTypeInfo_get op 0 kind 3, read with Gson): its id (value) and name (text).
 */
public class FruitAllBean {
	private String text;
	private String value;

	public String getText() {
		return text;
	}

	public String getValue() {
		return value;
	}
}
