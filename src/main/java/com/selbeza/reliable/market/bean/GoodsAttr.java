/*
 * Describes one selectable value of a product attribute, such as a single size or colour: its id,
 * its display text, and two flags for whether it can be picked and whether it is picked.
 */
package com.selbeza.reliable.market.bean;

/**
 * 商品的单个相关属性值
 */
public class GoodsAttr {
	/**
	 * 商品属性值，这里是以衣服的尺寸、颜色为例
	 */
	private String AttrValueId;//属性值Id
	private String Value;//属性值
	private boolean Disabled;//E,M,S,不可用，灰掉
	private boolean IsChecked;//true,被选中,其他尺寸变灰

	public String getAttrValueId() {
		return AttrValueId;
	}

	public void setAttrValueId(String attrValueId) {
		AttrValueId = attrValueId;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String value) {
		Value = value;
	}

	public boolean isDisabled() {
		return Disabled;
	}

	public void setDisabled(boolean disabled) {
		Disabled = disabled;
	}

	public boolean isIsChecked() {
		return IsChecked;
	}

	public void setIsChecked(boolean isChecked) {
		IsChecked = isChecked;
	}
}
