/*
 * Serializable holder for one goods item as the server fields name it, with most values kept as
 * strings. FruitAdapter reads AnotherName, the two prices, GoodsNum and Img1 from it. getImg1 and
 * getDescImg are the only accessors that change state: each strips one leading '~' from its field
 * and stores the result, so repeated reads can keep trimming.
 */
package com.selbeza.reliable.fruit.bean;

import android.text.TextUtils;

import com.selbeza.reliable.mine.oderform.bean.Evaluation;

import java.io.Serializable;
import java.util.List;

public class FruitBean implements Serializable {
	private String MainEntrepotID;

	private String GoodsCode;

	/**
	 * Used by FruitAdapter as the displayed name in the grid.
	 */
	private String AnotherName;

	private String GoodsID;

	private String GoodsName;

	/**
	 * Kept as text and shown verbatim after the currency sign, so no number formatting is applied.
	 */
	private String SalePrice;

	private String Img1;

	private String discount;// 折扣
	
	private String DZprice;// 折后单价
	
	/**
	 * Shown in the grid with the currency prefix and a "/份" suffix.
	 */
	private String discountprice;
	
	public String getDZprice() {
        return DZprice;
    }

    public void setDZprice(String dZprice) {
        DZprice = dZprice;
    }

    public String getDiscountprice() {
        return discountprice;
    }

    public void setDiscountprice(String discountprice) {
        this.discountprice = discountprice;
    }

    public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getGuiGe() {
		return GuiGe;
	}

	public void setGuiGe(String guiGe) {
		GuiGe = guiGe;
	}

	/**
	 * Plain text value with no parsing or validation here.
	 */
	private String GuiGe;
	/**
	 *门店商品规格id
	 */
	private String SGID;
	/**
	 *门店库存id
	 */
	private String RepertoryID;
	
	public String getSGID() {
		return SGID;
	}

	public void setSGID(String sGID) {
		SGID = sGID;
	}

	public String getRepertoryID() {
		return RepertoryID;
	}

	public void setRepertoryID(String repertoryID) {
		RepertoryID = repertoryID;
	}

	/**
	 *好评率
	 */
	private String HPing;
	public String getHPing() {
		return HPing;
	}

	public void setHPing(String hPing) {
		HPing = hPing;
	}

	/**
	 *规格
	 */

	public String getAttrName() {
		return AttrName;
	}

	public void setAttrName(String attrName) {
		AttrName = attrName;
	}

	private String AttrName;
	/**
	 *好评列表
	 */
	private List<Evaluation> SS_GoodEvaluatelist;
	public List<Evaluation> getSS_GoodEvaluatelist() {
		return SS_GoodEvaluatelist;
	}

	public void setSS_GoodEvaluatelist(List<Evaluation> SS_GoodEvaluatelist) {
		this.SS_GoodEvaluatelist = SS_GoodEvaluatelist;
	}

	/**
	 *图片数量
	 */
	private long GoodEvaluateImgsCount;
	public long getGoodEvaluateImgsCount() {
		return GoodEvaluateImgsCount;
	}

	public void setGoodEvaluateImgsCount(long goodEvaluateImgsCount) {
		GoodEvaluateImgsCount = goodEvaluateImgsCount;
	}

	/**
	 *好评次数
	 */
	private long GoodEvaluateCount;
	public long getGoodEvaluateCount() {
		return GoodEvaluateCount;
	}

	public void setGoodEvaluateCount(long goodEvaluateCount) {
		GoodEvaluateCount = goodEvaluateCount;
	}

	/**
	 *购买人数
	 */
	private long GoodsMessagesCount;
	public long getGoodsMessagesCount() {
		return GoodsMessagesCount;
	}

	public void setGoodsMessagesCount(long goodsMessagesCount) {
		GoodsMessagesCount = goodsMessagesCount;
	}
	/**
	 *单位
	 */
	private String UnitName;
	/**
	 *门店该商品的库存量
	 */
	private String GoodsNum;

	/**
	 * GoodsNum stays a string, and FruitAdapter parses it with Integer.parseInt. A value that is
	 * not an integer therefore fails at display time, not when it is set.
	 */
	public String getGoodsNum() {
		return GoodsNum;
	}

	public void setGoodsNum(String goodsNum) {
		GoodsNum = goodsNum;
	}

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String unitName) {
		UnitName = unitName;
	}

	private String DescImg;

	/**
	 * Both checks run only for non-empty text, so null and "" come back unchanged and ch[0] is
	 * always in range. The trimmed value is written back to the field.
	 */
	public String getDescImg() {
		if (!TextUtils.isEmpty(DescImg)) {
    		char[] ch=DescImg.toCharArray();
    		if (ch[0]=='~') {
    			DescImg=DescImg.substring(1,DescImg.length());	
    		}
    	}  
		return DescImg;
	}

	public void setDescImg(String descImg) {
		DescImg = descImg;
	}

	public String getGoodsID() {
		return GoodsID;
	}

	public void setGoodsID(String goodsID) {
		GoodsID = goodsID;
	}

	public String getMainEntrepotID() {
		return MainEntrepotID;
	}

	public void setMainEntrepotID(String mainEntrepotID) {
		MainEntrepotID = mainEntrepotID;
	}

	public String getGoodsCode() {
		return GoodsCode;
	}

	public void setGoodsCode(String goodsCode) {
		GoodsCode = goodsCode;
	}

	public String getGoodsName() {
		return GoodsName;
	}

	public void setGoodsName(String goodsName) {
		GoodsName = goodsName;
	}

	/**
	 * For example "~~/a.jpg" returns "~/a.jpg" on the first call and "/a.jpg" on the second,
	 * because each call removes one leading '~' and stores the result.
	 */
	public String getImg1() {
		if (!TextUtils.isEmpty(Img1)) {
    		char[] ch=Img1.toCharArray();
    		if (ch[0]=='~') {
    			Img1=Img1.substring(1,Img1.length());	
    		}
    	}  
		return Img1;
	}

	public void setImg1(String img1) {
		Img1 = img1;
	}

	public String getAnotherName() {
		return AnotherName;
	}

	public void setAnotherName(String anotherName) {
		AnotherName = anotherName;
	}

	public String getSalePrice() {
		return SalePrice;
	}

	public void setSalePrice(String salePrice) {
		SalePrice = salePrice;
	}
}
