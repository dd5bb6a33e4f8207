/*
 * Plain holder for a goods category: four string fields with their getters and setters.
 * GoodsTypeFragmentAdapter uses TypeName as a tab title.
 */
package com.selbeza.reliable.home.bean;

/**
 * 商品类别: a hot-market category (TypeID, image) or a zone's tab (ClassId).
 */
public class GoodsType {
	/**
	 * Category id; a zone tab carries ClassId instead, and the two are kept separately.
	 */
	private String TypeID;
	private String TypeName;
	private String GoodsTypeImg;
	private String ClassId;

	public String getTypeID() {
		return TypeID;
	}
	public void setTypeID(String typeID) {
		this.TypeID = typeID;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		this.TypeName = typeName;
	}
	public String getGoodsTypeImg() {
		return GoodsTypeImg;
	}
	public void setGoodsTypeImg(String goodsTypeImg) {
		this.GoodsTypeImg = goodsTypeImg;
	}
	public String getClassId() {
		return ClassId;
	}
	public void setClassId(String classId) {
		this.ClassId = classId;
	}
}
