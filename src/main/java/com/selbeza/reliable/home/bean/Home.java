/*
 * Holds one goods listing with its seller, university and several prices, mostly as strings. Three
 * getters normalise their field in place when read: getDZprice and getSalePrice replace a value
 * that StringUtils.isEmpty reports empty with "0", and getImg1 drops one leading '~'. Because the
 * field is overwritten, later reads return the normalised value.
 */
package com.selbeza.reliable.home.bean;

import android.text.TextUtils;

import com.selbeza.reliable.utils.StringUtils;

public class Home {
	
	private String  UniversityName;
	private String  Img1;
	private String  GoodsName;
	private String  GoodsID;
	private String  TypeID;
	private String  MainEntrepotID;
	private String  ImgUrl;
	private String  SHGoodsID;

	/**
	 * Unlike DZprice and SalePrice, GoodsPrice gets no default, so getGoodsPrice can return null
	 * or an empty string.
	 */
	private String GoodsPrice;
	private String UserName;
	private String ReleaseUserPhone;
	private String Name;
	private String GoodsDesc;
	private String Gender;
	private String Ext;
	private String ReleaseDate;
	private String DZprice;//电商商品价格
	private String GuidedPrice;
	private String ReleaseUserID;
	private String SalePrice;
	/**
	 * Starts at -1, so an instance whose kind was never set reads -1 rather than the int default
	 * 0.
	 */
	private int GoodsKind =-1;//商品的种类
	private String AnotherName;
	private String RepertoryID;
	private String IsTrading;
	
	
	
	public String getRepertoryID() {
		return RepertoryID;
	}
	public void setRepertoryID(String repertoryID) {
		RepertoryID = repertoryID;
	}
	public String getAnotherName() {
		return AnotherName;
	}
	public void setAnotherName(String anotherName) {
		AnotherName = anotherName;
	}
	public String getDZprice() {
		// StringUtils.isEmpty decides which values count as empty. Those are replaced by "0" and
		// stored, so an empty price reads as "0" from this getter on.
		if (StringUtils.isEmpty(DZprice)) {
			DZprice="0";
		}
		return DZprice;
	}
	public void setDZprice(String dZprice) {
		DZprice = dZprice;
	}
	
	
	public String getSalePrice() {
		// Same defaulting as getDZprice: an empty SalePrice is stored back as "0" before it is
		// returned.
		if (StringUtils.isEmpty(SalePrice)) {
			SalePrice = "0";
		}
		return SalePrice;
	}
	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}
	public int getGoodsKind() {
		return GoodsKind;
	}
	public void setGoodsKind(int goodsKind) {
		GoodsKind = goodsKind;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getSHGoodsID() {
		return SHGoodsID;
	}
	public void setSHGoodsID(String sHGoodsID) {
		SHGoodsID = sHGoodsID;
	}
	public String getReleaseUserID() {
		return ReleaseUserID;
	}
	public void setReleaseUserID(String releaseUserID) {
		ReleaseUserID = releaseUserID;
	}
	public String getGuidedPrice() {
		return GuidedPrice;
	}
	public void setGuidedPrice(String guidedPrice) {
		GuidedPrice = guidedPrice;
	}
	public String getMainEntrepotID() {
		return MainEntrepotID;
	}
	public void setMainEntrepotID(String mainEntrepotID) {
		MainEntrepotID = mainEntrepotID;
	}
	public String getTypeID() {
		return TypeID;
	}
	public void setTypeID(String typeID) {
		TypeID = typeID;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public String getGoodsID() {
		return GoodsID;
	}
	public void setGoodsID(String goodsID) {
		GoodsID = goodsID;
	}
	public String getImg1() {
		
		// The emptiness check guards the index below, since toCharArray()[0] on an empty string
		// would throw.
		if (!TextUtils.isEmpty(Img1)) {
			// One leading '~' is removed per call, so "~/up/a.jpg" becomes "/up/a.jpg". The
			// trimmed value is written back, so a value such as "~~x" loses one more '~' on each
			// read.
			if ('~' == Img1.toCharArray()[0]) {
				Img1 = Img1.substring(1, Img1.length());
			}
		}
		return Img1;
	}
	public void setImg1(String img1) {
		Img1 = img1;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getGender() {
		return Gender;
	}
	public void setGender(String gender) {
		Gender = gender;
	}
	public String getUniversityName() {
		return UniversityName;
	}
	public void setUniversityName(String universityName) {
		UniversityName = universityName;
	}
	public String getReleaseDate() {
		return ReleaseDate;
	}
	public void setReleaseDate(String releaseDate) {
		ReleaseDate = releaseDate;
	}
	public String getExt() {
		return Ext;
	}
	public void setExt(String ext) {
		Ext = ext;
	}
	public String getGoodsDesc() {
		return GoodsDesc;
	}
	public void setGoodsDesc(String goodsDesc) {
		GoodsDesc = goodsDesc;
	}
	public String getGoodsPrice() {
		
		return GoodsPrice;
	}
	public void setGoodsPrice(String goodsPrice) {
		GoodsPrice = goodsPrice;
	}
	public String getReleaseUserPhone() {
		return ReleaseUserPhone;
	}
	public void setReleaseUserPhone(String releaseUserPhone) {
		ReleaseUserPhone = releaseUserPhone;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getIsTrading() {
		return IsTrading;
	}
	public void setIsTrading(String isTrading) {
		IsTrading = isTrading;
	}
	
	
	
	
	
	
	
	

}
