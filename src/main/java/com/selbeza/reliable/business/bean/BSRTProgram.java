/*
 * Describes one line of a goods package: the goods and package-detail ids, the item name,
 * quantity, unit and unit price, all as strings in a serializable bean. Getters and setters pass
 * values through unchanged.
 */
package com.selbeza.reliable.business.bean;

import java.io.Serializable;

public class BSRTProgram implements Serializable {
	private String GoodsID;
	private String PackageDetailsID;
	private String PackageDetailName;
	/**
	 * PackageDetailNum and UnitPrice are Strings, so a line total must parse both first; nothing
	 * here checks that they are numeric.
	 */
	private String PackageDetailNum;
	private String PackageDetailUnit;
	private String UnitPrice;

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
