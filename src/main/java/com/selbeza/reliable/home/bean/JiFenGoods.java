/*
 * Holds one goods entry with a server time, an SGID, a SpecID, a name, two unit prices, a Num
 * value, a start and end time, an image and a kind, all as strings. Each getter returns its field
 * unchanged and each setter overwrites it. Nothing is parsed, compared or defaulted, so an unset
 * field reads as null. The fields match ExchangeGoods one for one, but the two are separate types
 * with no conversion between them.
 */
package com.selbeza.reliable.home.bean;

public class JiFenGoods {

	
//	ActualSaleUnitPrice 抢购价格
//	GoodsName  商品名称
//	Num 销售数量
//	ServerTime  服务器时间
	
	private String ServerTime;
//	Img1   商品信息
//	SaleUnitPrice  出售单价
//	SGID  上供商品id
	
	private String SGID;
	private String SpecID;
	private String GoodsName;
	private String SaleUnitPrice;
	/**
	 * Stored independently of SaleUnitPrice; no method compares the two.
	 */
	private String ActualSaleUnitPrice;
	private String Num;
	private String StartTime;
	private String EndTime;
	private String Img1;
	/**
	 * Kept as a string here, whereas Home and Goods store GoodsKind as an int.
	 */
	private String GoodsKind;
	
	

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
	public String getServerTime() {
		return ServerTime;
	}
	public void setServerTime(String serverTime) {
		ServerTime = serverTime;
	}
	
	
	

	
	
	
	
	
	
}
