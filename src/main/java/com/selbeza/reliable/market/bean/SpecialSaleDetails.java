/*
 * Holds one goods item for a detail view, filled through setters and read back through getters.
 * Most getters return the stored value untouched. The image getters strip a leading '~' and write
 * the result back into the field, and getRemark turns null or the text "null" into an empty string
 * and stores it. getGoodsNum runs the raw count through BeanUtils on each call without storing the
 * result. Because some getters change state, reading an image or the remark alters what a later
 * read returns.
 */
package com.selbeza.reliable.market.bean;

import android.text.TextUtils;

import com.selbeza.reliable.utils.BeanUtils;

import java.util.List;

public class SpecialSaleDetails {
	private String DescImg;
	private String Img1;
	private String Img2;
	private String Img3;
	private String Img4;
	private String GoodsName;
	private String Brand;
	private String AnotherName;
	private String Remark;
	private String SalePrice;
	private String GoodsNum;
	private String EntrepotID;

	/**
	 * List of HotrecommendedList entries; setList stores the given reference and getList hands
	 * back that same reference, so changes made through either side are seen by both.
	 */
	private List<HotrecommendedList> list;

	private String Column1;

	private String UnitName;

	private String GoodsID;

	private String SaleNum;

	private String GuidedPrice;

	private String EvaluateCount;
	private String Content;
	private String Num;
	private String HPing;
	private String DZprice;
	public String getSaleNum() {
		return SaleNum;
	}
	public void setSaleNum(String saleNum) {
		SaleNum = saleNum;
	}
	public String getGuidedPrice() {
		return GuidedPrice;
	}
	public void setGuidedPrice(String guidedPrice) {
		GuidedPrice = guidedPrice;
	}
	public String getEntrepotID() {
		return EntrepotID;
	}
	public void setEntrepotID(String entrepotID) {
		EntrepotID = entrepotID;
	}
	public String getGoodsID() {
		return GoodsID;
	}
	public String getUnitName() {
		return UnitName;
	}
	public void setGoodsID(String goodsID) {
		GoodsID = goodsID;
	}
	public void setUnitName(String unitName) {
		UnitName = unitName;
	}
	public String getColumn1() {
		return Column1;
	}
	public void setColumn1(String column1) {
		Column1 = column1;
	}
	public List<HotrecommendedList> getList() {
		return list;
	}
	public void setList(List<HotrecommendedList> list) {
		this.list = list;
	}
	// Image paths may start with '~'; it is dropped once and the field keeps the result
	public String getDescImg() {
		// TextUtils.isEmpty is true for both null and "", so inside this branch chars[0] always
		// has an element to read.
		if (!TextUtils.isEmpty(DescImg)) {
			char[] chars = DescImg.toCharArray();
			if (chars[0] == '~') {
				// A lone "~" becomes the empty string, since substring(1, 1) is empty.
				DescImg = DescImg.substring(1, DescImg.length());
			}
		}
		return DescImg;
	}
	/**
	 * Same rule as getDescImg: each call drops at most one leading '~' and saves the result.
	 * "~pic.jpg" gives "pic.jpg" on every call, while "~~pic.jpg" gives "~pic.jpg" first and
	 * "pic.jpg" on the next call.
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
	public String getImg2() {
		if (!TextUtils.isEmpty(Img2)) {
			char[] chars = Img2.toCharArray();
			if (chars[0] == '~') {
				Img2 = Img2.substring(1, Img2.length());
			}
		}
		return Img2;
	}
	public String getImg3() {
		if (!TextUtils.isEmpty(Img3)) {
			char[] chars = Img3.toCharArray();
			if (chars[0] == '~') {
				Img3 = Img3.substring(1, Img3.length());
			}
		}
		return Img3;
	}
	public String getImg4() {
		if (!TextUtils.isEmpty(Img4)) {
			char[] chars = Img4.toCharArray();
			if (chars[0] == '~') {
				Img4 = Img4.substring(1, Img4.length());
			}
		}
		return Img4;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public String getBrand() {
		return Brand;
	}
	public String getAnotherName() {
		return AnotherName;
	}
	public String getRemark() {
		// Catches both a missing value and the literal four-letter text "null"; either is replaced
		// by "" and kept in the field, so the returned value is never null.
		if (Remark==null||Remark.equals("null")) {
			Remark="";
		}	
		return Remark;
	}
	public String getSalePrice() {
		return SalePrice;
	}
	public String getGoodsNum() {
		// Passes the raw count to BeanUtils.nullDeal and hands that result to
		// BeanUtils.numberDeal, every time it is called; the GoodsNum field itself is never
		// rewritten here.
		return BeanUtils.numberDeal(BeanUtils.nullDeal(GoodsNum));
	}
	public String getEvaluateCount() {
		return EvaluateCount;
	}
	public String getContent() {
		return Content;
	}
	public String getNum() {
		return Num;
	}
	public String getHPing() {
		return HPing;
	}
	public String getDZprice() {
		return DZprice;
	}
	public void setDescImg(String descImg) {
		DescImg = descImg;
	}
	public void setImg1(String img1) {
		Img1 = img1;
	}
	public void setImg2(String img2) {
		Img2 = img2;
	}
	public void setImg3(String img3) {
		Img3 = img3;
	}
	public void setImg4(String img4) {
		Img4 = img4;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public void setBrand(String brand) {
		Brand = brand;
	}
	public void setAnotherName(String anotherName) {
		AnotherName = anotherName;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}
	public void setGoodsNum(String goodsNum) {
		GoodsNum = goodsNum;
	}
	public void setEvaluateCount(String evaluateCount) {
		EvaluateCount = evaluateCount;
	}
	public void setContent(String content) {
		Content = content;
	}
	public void setNum(String num) {
		Num = num;
	}
	public void setHPing(String hPing) {
		HPing = hPing;
	}
	public void setDZprice(String dZprice) {
		DZprice = dZprice;
	}
	
}
