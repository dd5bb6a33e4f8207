/*
 * Holds the full detail record of one product: names, prices, stock, images, rich content, review
 * counts, recent reviews, coupons and a hot-recommendation list. Most getters return the stored
 * field untouched. The image getters, getRemark, getGoodsNum and getAttrGroupName reshape the
 * value when it is read, and the image getters and getRemark also write the reshaped value back
 * into the field. Because the class is Serializable, Java serialization of an instance also
 * requires every element held in its three lists to be serializable.
 */
package com.selbeza.reliable.market.bean;

import android.text.TextUtils;

import com.selbeza.reliable.home.bean.Benefit;
import com.selbeza.reliable.mine.oderform.bean.Evaluation;
import com.selbeza.reliable.utils.BeanUtils;

import java.io.Serializable;
import java.util.List;

/**
 *
 * @description :商品详情模型
 *
 */
public class Category2Details implements Serializable{
	private String GoodsName;// 名称
	private List<Benefit> benefits; //优惠券
	private List<HotrecommendedList> list;// 热卖推荐
	private String GoodsID;// 货号
	private String UnitName;// 规格
	private String GoodsNum;// 商品数量
	private String SaleNum;
	private String Column1;// 分类（收藏的ID）
	private String AnotherName;// 俗名
	private String DZprice;// 底价
	private String SalePrice;// 商品的原来价格
	private String Brand;// 品牌
	private String Img1;// 原图1
	private String Img2;// 原图2
	private String Img3;// 原图3
	private String Img4;// 原图4
	private String DescImg;// 描述图
	private String Content;// 详情
	private String Num;// 商品的购物车数量
	private String EvaluateCount;// 用户评论条数
	private String HPing;// 好评
	private String Remark;// 库存
	private String CollectId;// 收藏ID
	private String BarCode;// 条码
	private String GuidedPrice;// 零售价
	private String AttrGroupName;// 商品规格分组名称
	private String EntrepotID;// 捡货仓
	private String RepertoryID;// 主仓
    /**
     * The review counts are primitive longs, so a record whose source lacks them reads as 0 rather
     * than null.
     */
    private  long    GoodEvaluateCount; //好评总数
	private  long    GoodEvaluateImgsCount; //好评晒图总数
	private  long    GoodsMessagesCount; //评论总数
	private  List<Evaluation>   SS_GoodEvaluatelist;//评论记录
	private String specialid;	//特价ID
	/**
	 * limitNum is a primitive int and defaults to 0 when it is never set; nothing in this class
	 * interprets that value.
	 */
	private int limitNum;

	private  String  SGID;//组别

	public int getLimitNum() {
		return limitNum;
	}

	public void setLimitNum(int limitNum) {
		this.limitNum = limitNum;
	}

	public String getAttrGroupName() {
		// Unlike the plain getters around it, the group name is passed through BeanUtils.nullDeal
		// before it is returned, so callers get that helper's result rather than the raw field.
		return BeanUtils.nullDeal(AttrGroupName);
	}

	public void setAttrGroupName(String attrGroupName) {
		AttrGroupName = attrGroupName;
	}

	public String getCollectId() {
		return CollectId;
	}

	public void setCollectId(String collectId) {
		CollectId = collectId;
	}

	public String getSaleNum() {
		return SaleNum;
	}

	public void setSaleNum(String saleNum) {
		SaleNum = saleNum;
	}

	public String getSpecialid() {
		return specialid;
	}

	public void setSpecialid(String specialid) {
		this.specialid = specialid;
	}

	public List<Evaluation>  getSS_GoodEvaluatelist() {
		return SS_GoodEvaluatelist;
	}

	public void setSS_GoodEvaluatelist(List<Evaluation> list) {
		SS_GoodEvaluatelist = list;
	}

	public long getGoodEvaluateImgsCount() {
		return GoodEvaluateImgsCount;
	}

	public void setGoodEvaluateImgsCount(long goodEvaluateImgsCount) {
		GoodEvaluateImgsCount = goodEvaluateImgsCount;
	}

	public long getGoodEvaluateCount() {
		return GoodEvaluateCount;
	}

	public void setGoodEvaluateCount(long goodEvaluateCount) {
		GoodEvaluateCount = goodEvaluateCount;
	}

	public long getGoodsMessagesCount() {
		return GoodsMessagesCount;
	}

	public void setGoodsMessagesCount(long goodsMessagesCount) {
		GoodsMessagesCount = goodsMessagesCount;
	}

	public String getBarCode() {
		return BarCode;
	}

	public void setBarCode(String barCode) {
		BarCode = barCode;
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

	/**
	 * Strips one leading '~' from the description image path and stores the result back, e.g.
	 * "~/upload/d.jpg" becomes "/upload/d.jpg". The isEmpty check covers both null and "", which
	 * also keeps chars[0] from going out of bounds. Only one tilde is removed per call, so "~~x"
	 * needs two calls to reach "x".
	 */
	public String getDescImg() {
		if (!TextUtils.isEmpty(DescImg)) {
			char[] chars = DescImg.toCharArray();
			if (chars[0] == '~') {
				DescImg = DescImg.substring(1, DescImg.length());
			}
		}
		return DescImg;
	}

	/**
	 * Applies the same one-tilde strip and write-back as getDescImg to the first image, so later
	 * reads of the field see the stripped value.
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

	/**
	 * Applies the same strip as getImg1 to the second image.
	 */
	public String getImg2() {
		if (!TextUtils.isEmpty(Img2)) {
			char[] chars = Img2.toCharArray();
			if (chars[0] == '~') {
				Img2 = Img2.substring(1, Img2.length());
			}
		}
		return Img2;
	}

	/**
	 * Strips a leading '~' from the third image in the same way.
	 */
	public String getImg3() {
		if (!TextUtils.isEmpty(Img3)) {
			char[] chars = Img3.toCharArray();
			if (chars[0] == '~') {
				Img3 = Img3.substring(1, Img3.length());
			}
		}
		return Img3;
	}

	/**
	 * Fourth image; a path without a leading '~', such as "/a.jpg", is returned as it is.
	 */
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
		// Null and the literal text "null" both collapse to "" and the field is overwritten, so
		// the field stays "" until setRemark changes it.
		if (Remark == null || Remark.equals("null")) {
			Remark = "";
		}
		return Remark;
	}

	public String getSalePrice() {
		return SalePrice;
	}

	public String getGoodsNum() {
		// The goods count goes through BeanUtils.nullDeal first, and its result goes through
		// BeanUtils.numberDeal, so numberDeal sees the output of nullDeal rather than a raw null
		// field.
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

	public String getRepertoryID() {
		return RepertoryID;
	}

	public void setRepertoryID(String repertoryID) {
		RepertoryID = repertoryID;
	}

	public String getSGID() {
		return SGID;
	}

	public void setSGID(String SGID) {
		this.SGID = SGID;
	}

	public List<Benefit> getBenefits() {
		return benefits;
	}

	public void setBenefits(List<Benefit> benefits) {
		this.benefits = benefits;
	}
}
