/*
 * Carries one entry of the hot-selling recommendation list shown with a product's details: alias,
 * two prices and an image path.
 */
package com.selbeza.reliable.market.bean;

import android.text.TextUtils;

//热销列表模型

public class HotrecommendedList {
	
	private String AnotherName;
	private String SalePrice;
	private String DZprice;
	private String Img1;// 商品的描述图片

	public void setAnotherName(String anotherName) {
		AnotherName = anotherName;
	}

	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}

	public void setDZprice(String dZprice) {
		DZprice = dZprice;
	}

	public String getAnotherName() {
		return AnotherName;
	}

	public String getSalePrice() {
		return SalePrice;
	}

	public String getDZprice() {
		return DZprice;
	}

	/**
	 * Drops one leading '~' and stores the trimmed path back; null or "" is returned as it is.
	 */
	public String getImg1() {
		if (!TextUtils.isEmpty(Img1)) {
			char[] chars = Img1.toCharArray();
			if (chars[0] == '~') {
				Img1 = Img1.substring(1, Img1.length());
			}
		}
		return Img1;
	}

	public void setImg1(String img1) {
		Img1 = img1;
	}

}
