/*
 * Holds one goods entry with two overlapping sets of fields: camel-cased ones such as goodsName,
 * goodsPrice and goodskind, and capitalised ones such as SalePrice, GoodsKind and Img1. Every
 * accessor stores and returns only its own field. No method copies or converts between the sets,
 * so code that writes one set and reads the other gets null or zero.
 */
package com.selbeza.reliable.home.bean;

import java.math.BigDecimal;

public class Goods {

	private String goodsName;
	private String goodsImage;
	private String goodsSales;
	private String repertoryID;
	private String goodsID;
	private String TypeID;
	/**
	 * BigDecimal keeps exact decimal amounts, while GuidedPrice and SalePrice are doubles, so
	 * arithmetic that mixes them needs an explicit conversion.
	 */
	private BigDecimal goodsPrice;
	/**
	 * Separate from GoodsKind below: setGoodskind and setGoodsKind write different ints, and each
	 * getter reads only its own field, which is 0 until set.
	 */
	private int goodskind;
	private double GuidedPrice;
	
	
	/**
	 * Sales count kept as a string; goodsSales above is a distinct field with its own accessors.
	 */
	private String SaleNum;
	private String SpecID;
	private String SGID;
	private String CompanyName;
	private double SalePrice;
	private String Img1;
	private String GoodsNum;
	private int GoodsKind;

	/**
	 * Kept apart from goodsName; no getter falls back from one to the other.
	 */
	private String AnotherName;
	
	public String getAnotherName() {
		return AnotherName;
	}
	public void setAnotherName(String anotherName) {
		AnotherName = anotherName;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsImage() {
		return goodsImage;
	}
	public void setGoodsImage(String goodsImage) {
		this.goodsImage = goodsImage;
	}
	public String getGoodsSales() {
		return goodsSales;
	}
	
	public void setGoodsSales(String goodsSales) {
		this.goodsSales = goodsSales;
	}
	public String getRepertoryID() {
		return repertoryID;
	}
	public void setRepertoryID(String repertoryID) {
		this.repertoryID = repertoryID;
	}
	public String getGoodsID() {
		return goodsID;
	}
	public void setGoodsID(String goodsID) {
		this.goodsID = goodsID;
	}
	public String getTypeID() {
		return TypeID;
	}
	public void setTypeID(String typeID) {
		TypeID = typeID;
	}
	public BigDecimal getGoodsPrice() {
		return goodsPrice;
	}
	public void setGoodsPrice(BigDecimal goodsPrice) {
		this.goodsPrice = goodsPrice;
	}
	public int getGoodskind() {
		return goodskind;
	}
	public void setGoodskind(int goodskind) {
		this.goodskind = goodskind;
	}
	public double getGuidedPrice() {
		return GuidedPrice;
	}
	public void setGuidedPrice(double guidedPrice) {
		GuidedPrice = guidedPrice;
	}
	public String getSaleNum() {
		return SaleNum;
	}
	public void setSaleNum(String saleNum) {
		SaleNum = saleNum;
	}
	public String getSpecID() {
		return SpecID;
	}
	public void setSpecID(String specID) {
		SpecID = specID;
	}
	public String getSGID() {
		return SGID;
	}
	public void setSGID(String sGID) {
		SGID = sGID;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public double getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(double salePrice) {
		SalePrice = salePrice;
	}
	public String getImg1() {
		return Img1;
	}
	public void setImg1(String img1) {
		Img1 = img1;
	}
	public String getGoodsNum() {
		return GoodsNum;
	}
	public void setGoodsNum(String goodsNum) {
		GoodsNum = goodsNum;
	}
	public int getGoodsKind() {
		return GoodsKind;
	}
	public void setGoodsKind(int goodsKind) {
		GoodsKind = goodsKind;
	}
	
	
	
	
	
	
}
