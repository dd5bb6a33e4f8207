package com.selbeza.reliable.home.bean;

/**
 * 全民营销收益商品: a goods of the chosen area with its price and the share (Ratio, in %) paid to the inviter.
 */
public class SaleModeGoods {
	private String GoodsName;
	private String Img;
	private String SalePrice;
	private String Ratio;

	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		this.GoodsName = goodsName;
	}
	public String getImg() {
		return Img;
	}
	public void setImg(String img) {
		this.Img = img;
	}
	public String getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(String salePrice) {
		this.SalePrice = salePrice;
	}
	public String getRatio() {
		return Ratio;
	}
	public void setRatio(String ratio) {
		this.Ratio = ratio;
	}
}
