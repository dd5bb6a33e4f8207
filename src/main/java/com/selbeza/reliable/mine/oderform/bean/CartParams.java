/*
 * Plain holder for an OGID, a goods type id and an actual sale price as strings, each read and
 * written as-is with no checks.
 */
package com.selbeza.reliable.mine.oderform.bean;

public class CartParams {
	private String OGID;
	private String GoodsTypeId;
	private String ActualSalePrice;
	public String getOGID() {
		return OGID;
	}
	public void setOGID(String oGID) {
		OGID = oGID;
	}
	public String getGoodsTypeId() {
		return GoodsTypeId;
	}
	public void setGoodsTypeId(String goodsTypeId) {
		GoodsTypeId = goodsTypeId;
	}
	public String getActualSalePrice() {
		return ActualSalePrice;
	}
	public void setActualSalePrice(String actualSalePrice) {
		ActualSalePrice = actualSalePrice;
	}
	

}
