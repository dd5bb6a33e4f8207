/*
 * Holds one limited-sale goods entry: the merchant's name and image, goods id, name and detail
 * image, sold and stock counts, and selling and original prices. DetailImg and GoodsName pass
 * through BeanUtils.nullDeal on read, while the other strings are returned exactly as stored.
 */
package com.selbeza.reliable.business.bean;

import com.selbeza.reliable.utils.BeanUtils;

public class BSLimited {
	private String BusinessName;
	private String BusinessImg;
	private String ID;
	private String DetailImg;
	/**
	 * SoldNum and GoodsNum are independent ints with no check between them, and both read 0 until
	 * set.
	 */
	private int SoldNum;
	private int GoodsNum;
	private String GoodsName;
	/**
	 * No rule links SellingPrice to OriginalPrice; any discount shown is left to callers to work
	 * out from these two doubles.
	 */
	private double SellingPrice;
	private double OriginalPrice;

	public String getBusinessName() {
		return BusinessName;
	}

	public void setBusinessName(String businessName) {
		BusinessName = businessName;
	}

	public String getBusinessImg() {
		return BusinessImg;
	}

	public void setBusinessImg(String businessImg) {
		BusinessImg = businessImg;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getDetailImg() {
		return BeanUtils.nullDeal(DetailImg);
	}

	public void setDetailImg(String detailImg) {
		DetailImg = detailImg;
	}

	public int getSoldNum() {
		return SoldNum;
	}

	public void setSoldNum(int soldNum) {
		SoldNum = soldNum;
	}

	public int getGoodsNum() {
		return GoodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		GoodsNum = goodsNum;
	}

	public String getGoodsName() {
		return BeanUtils.nullDeal(GoodsName);
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	public double getSellingPrice() {
		return SellingPrice;
	}

	public void setSellingPrice(double sellingPrice) {
		SellingPrice = sellingPrice;
	}

	public double getOriginalPrice() {
		return OriginalPrice;
	}

	public void setOriginalPrice(double originalPrice) {
		OriginalPrice = originalPrice;
	}
}
