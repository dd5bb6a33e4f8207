/*
 * One ordered item with a name, a unit selling price and a quantity, listed by BSBKOrder and
 * BSOOrder. Getters return the raw fields, and no line total is stored.
 */
package com.selbeza.reliable.business.order.bean;

/**
 * 订单商品bean
 */
public class BSRGoods {

	/** 商品名称 */
	private String GoodsName;
	/** 售价 */
	private double SellingPrice;
	/** 商品数量 */
	private int Num;

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	/**
	 * Unit price only; a line total such as 3 × 8.0 = 24.0 must be computed by the caller.
	 */
	public double getSellingPrice() {
		return SellingPrice;
	}

	public void setSellingPrice(double sellingPrice) {
		SellingPrice = sellingPrice;
	}

	public int getNum() {
		return Num;
	}

	public void setNum(int num) {
		Num = num;
	}
}
