/*
 * Plain data holder for one line of a set-meal package: the goods id, the line's own id, its name,
 * quantity, unit price and unit, each read and written through a matching getter and setter.
 */
package com.selbeza.reliable.business.bean;

public class Program {

	private String GoodsID; // 套餐ID,ID 
	private String PackageDetailsID; //套餐行ID
	private String PackageDetailName;
	/**
	 * Quantity and unit price are kept as text, so callers must parse them before any arithmetic.
	 */
	private String PackageDetailNum; //套餐数量
	private String UnitPrice;//套餐单价
	private String PackageDetailUnit; //套餐单位
	public String getGoodsID() {
		return GoodsID;
	}
	public void setGoodsID(String goodsID) {
		GoodsID = goodsID;
	}
	public String getPackageDetailsID() {
		return PackageDetailsID;
	}
	public void setPackageDetailsID(String packageDetailsID) {
		PackageDetailsID = packageDetailsID;
	}
	public String getPackageDetailName() {
		return PackageDetailName;
	}
	public void setPackageDetailName(String packageDetailName) {
		PackageDetailName = packageDetailName;
	}
	public String getPackageDetailNum() {
		return PackageDetailNum;
	}
	public void setPackageDetailNum(String packageDetailNum) {
		PackageDetailNum = packageDetailNum;
	}
	public String getUnitPrice() {
		return UnitPrice;
	}
	public void setUnitPrice(String unitPrice) {
		UnitPrice = unitPrice;
	}
	public String getPackageDetailUnit() {
		return PackageDetailUnit;
	}
	public void setPackageDetailUnit(String packageDetailUnit) {
		PackageDetailUnit = packageDetailUnit;
	}
	
	  
}
