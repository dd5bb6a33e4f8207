/*
 * Represents one cart line with identifiers, quantities, prices, promotion data and UI state
 * flags, stored as plain fields behind getters and setters. It can nest:
 * list_DiscountCartGoodsDetails holds more NormalGoods and list_SpecialSaleGoodsOut holds
 * SpecGoods, so one object can carry a group of member items. Quantities and the sale price are
 * Strings, while ActualUnitPrice is a double, so callers must parse or format when they mix them.
 */
package com.selbeza.reliable.cart.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Because this class implements Serializable, the lists assigned to its two list fields must also
 * be serializable for an instance to serialize. SpecGoods, the element type of one of them,
 * implements Serializable too.
 */
public class NormalGoods implements Serializable {
    //专促商卖家商品仓库id,
    private String CGID;
    //卖家仓库ID,
    private String RepertoryID;
    //商品名字,
    private String GoodsName;
    //对应商品ID,
    private String GoodsID;

    private String GoodsTypeId;

    //商品购买数量,
    private String GoodsNum;
    //商品单位售价,
    private String ActualSalePrice;
    //商品实际单价,
    private double ActualUnitPrice;
    //商品图片名称,
    private String Img1;
    //商品列表选中判断,
    private boolean Checked;
    //商品购买数量,
    private String Num;
    //商品无效判断,
    private boolean IsInvalid;
    //商品类型,
    private int GoodsKind;
    //专促商品用的规格id,
    private String DiscountSpecId;
    /**
     * This starts at -1 rather than Java's default 0, so an item whose type was never set can be
     * told apart from one set to 0. UserCartGoods.SpecialType has no such starting value.
     */
    private int SpecialType = -1;
    private String Title;// 促销名字
    private String Summary;//: 促销简述

    //福袋用的规格id,
    private String SGID;
    //促销Id,
    private String DSpecID;
    //促销简述
    private String DSummary;
    //促销名称,
    private String DTitle;
    /***********************************************/
    private String NSpecID;
    /**
     * NTitle pairs with NSpecID. Nothing in this class links this pair, the D-prefixed promotion
     * fields, or Title/Summary/DiscountSpecId, so each set must be filled on its own.
     */
    private String NTitle;
    /**
     * This is kept apart from Checked, so an item's selection in edit mode and its normal
     * selection can differ. Its accessors are isEditChecked and setEditChecked.
     */
    private boolean isEditChecked;//用于控制编辑效果的
    /**
     * last and first are plain flags that callers set; nothing here works them out from the item's
     * place in a list.
     */
    private boolean last;
    private boolean first;
    /**
     * This is null until a setter assigns a list. The getter returns that same list object, so
     * changes made through it affect this item.
     */
    private List<SpecGoods> list_SpecialSaleGoodsOut;
    /**
     * This field refers to NormalGoods itself, so an item can contain further NormalGoods. It is
     * the same element type that UserCartGoods uses for its discount list.
     */
    private List<NormalGoods> list_DiscountCartGoodsDetails;
    /************************************************/

    private String SpecID;//规格ID

    /**
     * The count is kept as a String, like GoodsNum and Num, so any numeric check needs the caller
     * to parse it first.
     */
    private String SpecNum;

    private String AnotherName;
    //购买限制数量
    private int AllowNum;

    public String getSpecID() {
        return SpecID;
    }

    public void setSpecID(String specID) {
        SpecID = specID;
    }

    public String getAnotherName() {
        return AnotherName;
    }

    public void setAnotherName(String anotherName) {
        AnotherName = anotherName;
    }

    public String getSpecNum() {
        return SpecNum;
    }

    public void setSpecNum(String specNum) {
        SpecNum = specNum;
    }

    public int getAllowNum() {
        return AllowNum;
    }

    public void setAllowNum(int allowNum) {
        AllowNum = allowNum;
    }

    public String getDSummary() {
        return DSummary;
    }

    public void setDSummary(String DSummary) {
        this.DSummary = DSummary;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public String getGoodsTypeId() {
        return GoodsTypeId;
    }

    public void setGoodsTypeId(String goodsTypeId) {
        GoodsTypeId = goodsTypeId;
    }

    public List<SpecGoods> getList_SpecialSaleGoodsOut() {
        return list_SpecialSaleGoodsOut;
    }

    public void setList_SpecialSaleGoodsOut(List<SpecGoods> list_SpecialSaleGoodsOut) {
        this.list_SpecialSaleGoodsOut = list_SpecialSaleGoodsOut;
    }

    public List<NormalGoods> getList_DiscountCartGoodsDetails() {
        return list_DiscountCartGoodsDetails;
    }

    public void setList_DiscountCartGoodsDetails(List<NormalGoods> list_DiscountCartGoodsDetails) {
        this.list_DiscountCartGoodsDetails = list_DiscountCartGoodsDetails;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public String getSGID() {
        return SGID;
    }

    public void setSGID(String SGID) {
        this.SGID = SGID;
    }

    public String getDSpecID() {
        return DSpecID;
    }

    public void setDSpecID(String DSpecID) {
        this.DSpecID = DSpecID;
    }

    public String getDTitle() {
        return DTitle;
    }

    public void setDTitle(String DTitle) {
        this.DTitle = DTitle;
    }

    public String getNSpecID() {
        return NSpecID;
    }

    public void setNSpecID(String NSpecID) {
        this.NSpecID = NSpecID;
    }

    public String getNTitle() {
        return NTitle;
    }

    public void setNTitle(String NTitle) {
        this.NTitle = NTitle;
    }

    public boolean isEditChecked() {
        return isEditChecked;
    }

    public void setEditChecked(boolean editChecked) {
        isEditChecked = editChecked;
    }

    public String getCGID() {
        return CGID;
    }

    public void setCGID(String CGID) {
        this.CGID = CGID;
    }

    public String getRepertoryID() {
        return RepertoryID;
    }

    public void setRepertoryID(String repertoryID) {
        RepertoryID = repertoryID;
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

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }

    /**
     * GoodsNum and Num are separate String quantities; setting one leaves the other unchanged.
     */
    public String getGoodsNum() {
        return GoodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        GoodsNum = goodsNum;
    }

    public String getActualSalePrice() {
        return ActualSalePrice;
    }

    public void setActualSalePrice(String actualSalePrice) {
        ActualSalePrice = actualSalePrice;
    }

    /**
     * ActualUnitPrice is the only price held as a double here; ActualSalePrice is a String, so
     * arithmetic across the two needs a parse.
     */
    public double getActualUnitPrice() {
        return ActualUnitPrice;
    }

    public void setActualUnitPrice(double actualUnitPrice) {
        ActualUnitPrice = actualUnitPrice;
    }

    public String getImg1() {
        return Img1;
    }

    public void setImg1(String img1) {
        Img1 = img1;
    }

    public boolean isChecked() {
        return Checked;
    }

    public void setChecked(boolean checked) {
        Checked = checked;
    }

    /**
     * The accessors are isIsInvalid and setIsInvalid, keeping the Is prefix, while the editChecked
     * accessors drop it, so callers must use each name as it stands.
     */
    public boolean isIsInvalid() {
        return IsInvalid;
    }

    public void setIsInvalid(boolean invalid) {
        IsInvalid = invalid;
    }

    public int getGoodsKind() {
        return GoodsKind;
    }

    public void setGoodsKind(int goodsKind) {
        GoodsKind = goodsKind;
    }

    public int getSpecialType() {
        return SpecialType;
    }

    public void setSpecialType(int specialType) {
        SpecialType = specialType;
    }

    public String getDiscountSpecId() {
        return DiscountSpecId;
    }

    public void setDiscountSpecId(String discountSpecId) {
        DiscountSpecId = discountSpecId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }
}
