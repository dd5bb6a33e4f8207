/*
 * Holds one goods entry with an SGID, a SpecID, a name, two unit prices, a Num value, a start and
 * end time, the server time, an image and a kind. Every value is a string that the accessors store
 * and return unchanged. Nothing here is parsed, so prices and times reach callers as text, and any
 * conversion or comparison is left to them.
 */
package com.selbeza.reliable.home.bean;

public class ExchangeGoods {

	
	/**
	 * Kept as text beside StartTime and EndTime; nothing in this class relates the three.
	 */
	private String ServerTime;
	private String SGID;
	private String SpecID;
	private String GoodsName;
	/**
	 * Stored separately from ActualSaleUnitPrice; the class never derives one from the other.
	 */
	private String SaleUnitPrice;
	private String ActualSaleUnitPrice;
	private String Num;
	private String StartTime;
	private String EndTime;
	private String Img1;
	private String GoodsKind;
	
	
	
	public String getServerTime() {
		return ServerTime;
	}
	public void setServerTime(String serverTime) {
		ServerTime = serverTime;
	}
	public String getSGID() {
		return SGID;
	}
	public void setSGID(String sGID) {
		SGID = sGID;
	}
	public String getSpecID() {
		return SpecID;
	}
	public void setSpecID(String specID) {
		SpecID = specID;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public String getSaleUnitPrice() {
		return SaleUnitPrice;
	}
	public void setSaleUnitPrice(String saleUnitPrice) {
		SaleUnitPrice = saleUnitPrice;
	}
	public String getActualSaleUnitPrice() {
		return ActualSaleUnitPrice;
	}
	public void setActualSaleUnitPrice(String actualSaleUnitPrice) {
		ActualSaleUnitPrice = actualSaleUnitPrice;
	}
	public String getNum() {
		return Num;
	}
	public void setNum(String num) {
		Num = num;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getImg1() {
		return Img1;
	}
	public void setImg1(String img1) {
		Img1 = img1;
	}
	public String getGoodsKind() {
		return GoodsKind;
	}
	public void setGoodsKind(String goodsKind) {
		GoodsKind = goodsKind;
	}
	
	
	
	
	
	
}
