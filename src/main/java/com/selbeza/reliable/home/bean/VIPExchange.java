/*
 * Holds one exchangeable goods entry: an identifier, an alias, a count, a goods name, a unit price
 * and four image paths. All of these are strings kept through plain getters and setters.
 */
package com.selbeza.reliable.home.bean;

public class VIPExchange {

		private String SGID;
	private String AnotherName;
	private String Num;
	/**
	 * The four image slots are independent. Nothing falls back from an empty slot to another one,
	 * and none of the paths is rewritten here, unlike the image getter in SpecSales.
	 */
	private String Img1;

	private String Img2;
	private String Img3;
	private String Img4;

	private String GoodsName;
	/**
	 * The price is kept as text, so formatting or parsing it is left to whoever reads it.
	 */
	private String ActualSaleUnitPrice;

	public String getImg4() {
		return Img4;
	}

	public void setImg4(String img4) {
		Img4 = img4;
	}

	public String getImg2() {
		return Img2;
	}

	public void setImg2(String img2) {
		Img2 = img2;
	}

	public String getImg3() {
		return Img3;
	}

	public void setImg3(String img3) {
		Img3 = img3;
	}

	public String getAnotherName() {
		return AnotherName;
	}
	public void setAnotherName(String anotherName) {
		AnotherName = anotherName;
	}
	public String getNum() {
		return Num;
	}
	public void setNum(String num) {
		Num = num;
	}
	public String getSGID() {
		return SGID;
	}
	public void setSGID(String sGID) {
		SGID = sGID;
	}
	public String getImg1() {
		return Img1;
	}
	public void setImg1(String img1) {
		Img1 = img1;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public String getActualSaleUnitPrice() {
		return ActualSaleUnitPrice;
	}
	public void setActualSaleUnitPrice(String actualSaleUnitPrice) {
		ActualSaleUnitPrice = actualSaleUnitPrice;
	}
}
