/*
 * Carries one entry of a goods or special-sale list, set field by field and read back through
 * getters, most of which return the field as is. It implements Serializable with no transient
 * fields, so every value, including the int and boolean flags, takes part in Java serialization. A
 * few getters normalise on read. getGoodsNum and getNum run the raw text through
 * BeanUtils.nullDeal and then numberDeal without storing the result. getEvaluateCount replaces a
 * null or empty count with "0" and keeps it, and getHPing turns a decimal fraction into a
 * truncated whole-number percentage string.
 */
package com.selbeza.reliable.market.bean;

import android.text.TextUtils;

import com.selbeza.reliable.utils.BeanUtils;

import java.io.Serializable;
import java.math.BigDecimal;

public class SpecialSalesListItem implements Serializable{
	private String Img1;
	private String AnotherName;
	private String ImgAndWordsDesc;
	private String Brand;
	private String CreateDate;
	private String MainEntrepotID;
	private String DiscountID;
	private String DiscountRate;
	private String GoodsID;
	private String GuidedPrice;
	private String GoodsName;
	private String GoodsNum;
	private String Num;
	private String SalePrice;
	private String SpecificationModel;
	private String UnitID;
	private String UnitName;
	private String TypeID;
	private String TypeName;
	private String EntrepotID;
	private String Column3;
	private String GoodsCode;
	private String UniversityId;
	private String UniversityName;
	private String EntrepotIDs;
	private String EntrepotNames;
	private String EvaluateCount;
	private String HPing;

	private String ActualSaleUnitPrice;
	private String IsCollect;
	private String CollectID;

	private String SpecID;
	/**
	 * SpecType, SpecStatus and SpecTime are primitives, so an entry whose setters were never
	 * called reports 0 for them rather than null.
	 */
	private int SpecType;
	private String BeginTime;
	private String EndTime;
	private int SpecStatus;
	private int SpecTime;
	private String TakeawayType;
	private String OperatingMode;
	private String CompanyName;
	private String CompanyID;
	private int GoodsKind;
	private String PStype;
	private String SGID;
	private String RepertoryID;
	
	/**
	 * Both flags default to false until their setters run.
	 */
	private boolean IsShopcar;
	private boolean IsOrder;
	
	/**
	 * Primitive, so it reads 0 until setLimitNum is called; no setter here checks its range.
	 */
	private int limitNum;

	public int getLimitNum() {
		return limitNum;
	}
	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}
	public String getRepertoryID() {
		return RepertoryID;
	}
	public void setRepertoryID(String repertoryID) {
		RepertoryID = repertoryID;
	}
	public String getSGID() {
		return SGID;
	}
	public void setSGID(String sGID) {
		SGID = sGID;
	}

	/**
	 * Under JavaBeans naming this getter maps to a property called shopcar while setIsShopcar maps
	 * to isShopcar, and isOrder and setIsOrder split the same way; keep this in mind before
	 * renaming either side.
	 */
	public boolean isShopcar() {
		return IsShopcar;
	}
	public void setIsShopcar(boolean isShopcar) {
		IsShopcar = isShopcar;
	}
	public boolean isOrder() {
		return IsOrder;
	}
	public void setIsOrder(boolean isOrder) {
		IsOrder = isOrder;
	}
	public String getPStype() {
		return PStype;
	}
	public void setPStype(String pStype) {
		PStype = pStype;
	}
	public String getCompanyName() {
		return CompanyName;
	}
	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}
	public String getCompanyID() {
		return CompanyID;
	}
	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}
	public int getGoodsKind() {
		return GoodsKind;
	}
	public void setGoodsKind(int goodsKind) {
		GoodsKind = goodsKind;
	}
	public void setImg1(String img1) {
		Img1 = img1;
	}
	public void setAnotherName(String anotherName) {
		AnotherName = anotherName;
	}
	public void setImgAndWordsDesc(String imgAndWordsDesc) {
		ImgAndWordsDesc = imgAndWordsDesc;
	}
	public String getBrand() {
		return Brand;
	}
	public void setBrand(String brand) {
		Brand = brand;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public void setMainEntrepotID(String mainEntrepotID) {
		MainEntrepotID = mainEntrepotID;
	}
	public void setDiscountID(String discountID) {
		DiscountID = discountID;
	}
	public String getDiscountRate() {
		return DiscountRate;
	}
	public void setDiscountRate(String discountRate) {
		DiscountRate = discountRate;
	}
	public String getGoodsID() {
		return GoodsID;
	}
	public void setGoodsID(String goodsID) {
		GoodsID = goodsID;
	}
	public String getGuidedPrice() {
		return GuidedPrice;
	}
	public void setGuidedPrice(String guidedPrice) {
		GuidedPrice = guidedPrice;
	}
	public String getGoodsName() {
		return GoodsName;
	}
	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}
	public String getGoodsNum() {
		// The field is copied to a local, so the cleaned value is returned but GoodsNum keeps
		// whatever setGoodsNum stored, and each call repeats the two BeanUtils steps.
		String string = GoodsNum;
		string=BeanUtils.nullDeal(string);
		
		return BeanUtils.numberDeal(string);
	}
	public String getNum() {
		// Same two-step pass as getGoodsNum, applied to Num; the Num field is not overwritten.
		String string = Num;
		string=BeanUtils.nullDeal(string);
		return BeanUtils.numberDeal(string);
	}
	public void setGoodsNum(String goodsNum) {
		GoodsNum = goodsNum;
	}
	public void setNum(String num) {
		Num = num;
	}
	public String getSalePrice() {
		return SalePrice;
	}
	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}
	public String getSpecificationModel() {
		return SpecificationModel;
	}
	public void setSpecificationModel(String specificationModel) {
		SpecificationModel = specificationModel;
	}
	public String getUnitID() {
		return UnitID;
	}
	public void setUnitID(String unitID) {
		UnitID = unitID;
	}
	public String getUnitName() {
		return UnitName;
	}
	public void setUnitName(String unitName) {
		UnitName = unitName;
	}
	public String getTypeID() {
		return TypeID;
	}
	public void setTypeID(String typeID) {
		TypeID = typeID;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public String getEntrepotID() {
		return EntrepotID;
	}
	public void setEntrepotID(String entrepotID) {
		EntrepotID = entrepotID;
	}
	public String getColumn3() {
		return Column3;
	}
	public void setColumn3(String column3) {
		Column3 = column3;
	}
	public String getGoodsCode() {
		return GoodsCode;
	}
	public void setGoodsCode(String goodsCode) {
		GoodsCode = goodsCode;
	}
	public String getUniversityId() {
		return UniversityId;
	}
	public void setUniversityId(String universityId) {
		UniversityId = universityId;
	}
	public String getUniversityName() {
		return UniversityName;
	}
	public void setUniversityName(String universityName) {
		UniversityName = universityName;
	}

	public String getEntrepotIDs() {
		return EntrepotIDs;
	}
	public void setEntrepotIDs(String entrepotIDs) {
		EntrepotIDs = entrepotIDs;
	}
	public String getEntrepotNames() {
		return EntrepotNames;
	}
	public void setEntrepotNames(String entrepotNames) {
		EntrepotNames = entrepotNames;
	}
	public void setEvaluateCount(String evaluateCount) {
		EvaluateCount = evaluateCount;
	}
	public void setHPing(String hPing) {
		HPing = hPing;
	}
	public void setActualSaleUnitPrice(String actualSaleUnitPrice) {
		ActualSaleUnitPrice = actualSaleUnitPrice;
	}
	public String getIsCollect() {
		return IsCollect;
	}
	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}
	public String getImg1() {
		return Img1;
	}
	public String getAnotherName() {
		return AnotherName;
	}
	public String getImgAndWordsDesc() {
		return ImgAndWordsDesc;
	}
	public String getMainEntrepotID() {
		return MainEntrepotID;
	}
	public String getDiscountID() {
		return DiscountID;
	}
	public String getEvaluateCount() {		
		// Null or "" is replaced by "0" and written back into the field, so later reads, and a
		// later serialization of this object, see "0" instead of the missing value.
		if(TextUtils.isEmpty(EvaluateCount)) EvaluateCount = "0";
		return EvaluateCount;
	}
	// Fraction as a whole-number percentage, truncated
	public String getHPing() {					
		// HPing must hold a decimal string. Null or empty reads as "0", and
		// non-numeric text throws NumberFormatException. For example, "0.956" gives 95.6, which is
		// cast to 95 and returned as "95"; "1" gives "100".
		if(TextUtils.isEmpty(HPing)) return "0";
		// BigDecimal.valueOf goes through Double.toString, so "0.29" stays exactly 0.29 and gives
		// 29; multiplying the double by 100 directly would give 28.999999999999996 and truncate to
		// 28. intValue drops the fraction toward zero, so "0.9999" gives 99 and "-0.005" gives 0.
		// A blank text such as "  " passes the isEmpty check and then fails in parseDouble.
		return BigDecimal.valueOf(Double.parseDouble(HPing)).movePointRight(2).intValue() + "";
	}
	public String getActualSaleUnitPrice() {
		return ActualSaleUnitPrice;
	}
	public String getSpecID() {
		return SpecID;
	}
	public void setSpecID(String specID) {
		SpecID = specID;
	}
	public int getSpecType() {
		return SpecType;
	}
	public void setSpecType(int specType) {
		SpecType = specType;
	}
	public String getBeginTime() {
		return BeginTime;
	}
	/**
	 * BeginTime and EndTime are kept as given strings; nothing here parses them or checks that one
	 * comes before the other.
	 */
	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public int getSpecStatus() {
		return SpecStatus;
	}
	public void setSpecStatus(int specStatus) {
		SpecStatus = specStatus;
	}
	/**
	 * Returned as stored; setSpecTime accepts any int, negative included, without checking it.
	 */
	public int getSpecTime() {
		return SpecTime;
	}
	public void setSpecTime(int specTime) {
		SpecTime = specTime;
	}
}
