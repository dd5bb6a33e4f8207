/*
 * Groups one product attribute, with its id and display name, and the list of GoodsAttr values a
 * buyer can choose from, plus a Sort number.
 */
package com.selbeza.reliable.market.bean;

import java.util.List;

/**
 * 此表对应的具体某件属性
 */
public class GoodsAttrsGroup {
	/**
	 * 商品属性的标题
	 */
	private String AttributeId;//属性Id
	private String AttributeName;//属性名称
	private List<GoodsAttr> list_attrValue;
	/**
	 * Sort is a primitive int and reads as 0 when it is unset; this class does no ordering itself,
	 * so ordering among groups is left to callers.
	 */
	private int Sort;

	public int getSort() {
		return Sort;
	}

	public void setSort(int sort) {
		Sort = sort;
	}

	public String getAttributeId() {
		return AttributeId;
	}

	public void setAttributeId(String attributeId) {
		AttributeId = attributeId;
	}

	public String getAttributeName() {
		return AttributeName;
	}

	public void setAttributeName(String attributeName) {
		AttributeName = attributeName;
	}

	public List<GoodsAttr> getList_attrValue() {
		return list_attrValue;
	}

	public void setList_attrValue(List<GoodsAttr> list_attrValue) {
		this.list_attrValue = list_attrValue;
	}
}
