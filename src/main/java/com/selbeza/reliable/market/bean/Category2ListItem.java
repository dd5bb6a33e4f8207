/*
 * Models one row of a product list: identity, category, brand, prices, warehouse and
 * university-warehouse links, supplier, stock state and review figures, all filled through setters
 * and read by getters. Most values are kept as raw strings with no parsing. The exceptions are
 * getImg1, getEvaluateCount, getHPing and getGoodsNum, which reshape the value when it is read;
 * getImg1 and getEvaluateCount also store the reshaped value back. Unlike Category2Details, this
 * class does not implement Serializable.
 */
package com.selbeza.reliable.market.bean;

import android.text.TextUtils;

import java.math.BigDecimal;

import com.selbeza.reliable.utils.BeanUtils;

/**
 * 
 * @description :商品列表模型
 * 
 */
public class Category2ListItem {
	private String TypeName;
	private String TypeID;
	private String Brand;
	private String GoodsName;
	private String GoodsNum;
	private String AnotherName;// 俗称
	private String DZprice;// 底价
	private String SalePrice;// 商品的原来价格
	private String Img1;// 商品的描述图片
	private String GoodsID;// 货号
	private String CreateDate;// 商品的上架日期
	private String MainEntrepotID;// 捡货仓ID
	private String DiscountID;// 折扣ID
	private String DiscountRate;// 折扣率
	private String IsCollect;// 是否收藏过该商品
	private String EvaluateCount;// 用户评论条数
	private String HPing;// 好评
	private String UnitID;// 单位 介
	private String UnitName;// 单位名称 包/个
	private String GuidedPrice;// 零售价
	private String SpecificationModel;// 商品规格：=零售规格 件规格
	/**
	 * EntrepotID holds a single id and EntrepotIDs a separate combined value; this class never
	 * splits EntrepotIDs or checks it against EntrepotID.
	 */
	private String EntrepotID; // librarycode 捡货仓ID
	private String EntrepotIDs; // librarycodes 捡货仓ID
	private String EntrepotNames; // 大学仓名称
	private String Column3; // type（分类ID） 通过类型进行查询
	private String GoodsCode; // goodscode 条形码
	private String UniversityId; // 大学仓ID
	private String UniversityName; // 大学仓名称
	private String ImgAndWordsDesc;// 详情
	private String CompanyName;// 当前商品所属供应商
	private String CompanyID;// 当前商品所属供应商
	/**
	 * GoodsKind is a primitive int, so an item whose source omits it reads as 0 until it is set.
	 */
	private int GoodsKind; //1正常商品 3暂时缺货
	/**
	 * Both flags are primitive booleans that default to false. Their getters are isOrder and
	 * isShopcar, while the setters keep the Is prefix (setIsOrder, setIsShopcar).
	 */
	private boolean IsOrder;//true：标题显示为售完
	private boolean IsShopcar;//true：商品下面的加入购物车显示为暂时缺货
	private String RepertoryID;// 主仓
	private String PStype;//判断限时产品 有图是限时产品
 	private  String  SGID;//组别

	public String getSGID() {
		return SGID;
	}

	public void setSGID(String SGID) {
		this.SGID = SGID;
	}

	public String getRepertoryID() {
		return RepertoryID;
	}

	public void setRepertoryID(String repertoryID) {
		RepertoryID = repertoryID;
	}

	public boolean isShopcar() {
		return IsShopcar;
	}

	public void setIsShopcar(boolean IsShopcar) {
		this.IsShopcar = IsShopcar;
	}

	public boolean isOrder() {
		return IsOrder;
	}

	public void setIsOrder(boolean IsOrder) {
		this.IsOrder = IsOrder;
	}

	public String getPStype() {
		return PStype;
	}

	public void setPStype(String PStype) {
		this.PStype = PStype;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String CompanyName) {
		this.CompanyName = CompanyName;
	}

	public String getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(String CompanyID) {
		this.CompanyID = CompanyID;
	}

	public int getGoodsKind() {
		return GoodsKind;
	}

	public void setGoodsKind(int GoodsKind) {
		this.GoodsKind = GoodsKind;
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

	/**
	 * The listing date is kept as the raw string from the source; unlike the time getters in
	 * SpecGoodsList, no "T" is replaced here.
	 */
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

	/**
	 * The rate is kept as text and never converted here; any arithmetic on it is up to the caller.
	 */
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
		// Works like Category2Details.getGoodsNum: BeanUtils.nullDeal runs first, and
		// BeanUtils.numberDeal receives its result.
		return BeanUtils.numberDeal(BeanUtils.nullDeal(GoodsNum));
	}

	public void setGoodsNum(String goodsNum) {
		GoodsNum = goodsNum;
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

	public void setDZprice(String dZprice) {
		DZprice = dZprice;
	}

	public String getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}

	public String getImg1() {
		// Removes one leading '~' and saves the trimmed path, e.g. "~/g/1.jpg" becomes "/g/1.jpg".
		// Null and "" skip the check, which keeps chars[0] from being read on an empty array.
		if (!TextUtils.isEmpty(Img1)) {
			char[] chars = Img1.toCharArray();
			if (chars[0] == '~') {
				Img1 = Img1.substring(1, Img1.length());
			}
		}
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
		// A missing count, null or "", is replaced by "0" and written into the field, so callers
		// never receive null or an empty string here. Any other text is returned unchanged.
		if (TextUtils.isEmpty(EvaluateCount)) {
			EvaluateCount = "0";
		}
		return EvaluateCount;
	}

	/**
	 * HPing is scaled by 100 and cut to a whole number, e.g. "0.956" gives 95.6
	 * and then "95". Null or empty reads as "0"; non-numeric text throws
	 * NumberFormatException, which nothing here catches.
	 */
	public String getHPing() {
		if (TextUtils.isEmpty(HPing)) {
			return "0";
		}
		// BigDecimal.valueOf goes through Double.toString, so "0.5" gives 50. A negative value
		// such as "-0.019" gives -1.9 and then -1, because intValue drops the fraction toward
		// zero.
		return BigDecimal.valueOf(Double.parseDouble(HPing)).movePointRight(2).intValue() + "";
	}

	public String getDZprice() {
		return DZprice;
	}

}
