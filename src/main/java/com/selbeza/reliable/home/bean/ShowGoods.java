/*
 * Carries one displayable goods entry as nine string fields, each set and read through a matching
 * getter and setter with no checks or conversion. A caller fills it field by field, and a view
 * reads it back later.
 */
package com.selbeza.reliable.home.bean;

public class ShowGoods {

	private String Name;
	private String TypesName;
	private String M_DiscountTypeId;
	private String Img;
	/**
	 * ValidDays, ItemCount and Surplus are kept as strings, so any caller doing arithmetic must
	 * parse them itself. A value that was never set reads back as null.
	 */
	private String ValidDays;
	private String ItemCount;
	private String Surplus;
	/**
	 * The two pool identifiers are stored separately, and nothing here checks that a detail id
	 * belongs to the pool id.
	 */
	private String M_DiscountPoolDetailId;
	private String M_DiscountPoolId;
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getTypesName() {
		return TypesName;
	}
	public void setTypesName(String typesName) {
		TypesName = typesName;
	}
	public String getM_DiscountTypeId() {
		return M_DiscountTypeId;
	}
	public void setM_DiscountTypeId(String m_DiscountTypeId) {
		M_DiscountTypeId = m_DiscountTypeId;
	}
	public String getImg() {
		return Img;
	}
	public void setImg(String img) {
		Img = img;
	}
	public String getValidDays() {
		return ValidDays;
	}
	public void setValidDays(String validDays) {
		ValidDays = validDays;
	}
	public String getItemCount() {
		return ItemCount;
	}
	public void setItemCount(String itemCount) {
		ItemCount = itemCount;
	}
	public String getSurplus() {
		return Surplus;
	}
	public void setSurplus(String surplus) {
		Surplus = surplus;
	}
	public String getM_DiscountPoolDetailId() {
		return M_DiscountPoolDetailId;
	}
	public void setM_DiscountPoolDetailId(String m_DiscountPoolDetailId) {
		M_DiscountPoolDetailId = m_DiscountPoolDetailId;
	}
	public String getM_DiscountPoolId() {
		return M_DiscountPoolId;
	}
	public void setM_DiscountPoolId(String m_DiscountPoolId) {
		M_DiscountPoolId = m_DiscountPoolId;
	}
}
