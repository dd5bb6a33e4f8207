/*
 * Holds one goods entry with collection and footprint ids, names, image path, prices and type
 * data. Every field, prices and quantity included, is kept as a string. Two getters change the
 * stored field while reading it. getGoodsNum replaces an empty count with "0", and getImg1 removes
 * a leading '~' from the image path. After either has been called once, later reads and any
 * serialization of the object see the changed value.
 */
package com.selbeza.reliable.mine.bean;

import android.text.TextUtils;

public class Common {
    private String AnotherName;
    private String CreateDate;
    private String DZprice;
    private String DateModified;
    private String GoodsID;
    private String GoodsName;
    private String Img1;
    private String MainEntrepotID;
    private String SalePrice;
    private String Status;
    /**
     * Filled for entries that come from a collection list, while SS_MyFootPrintId serves browsing
     * history entries; either may be null.
     */
    private String SS_GoodsCollectId;

    private String SS_MyFootPrintId;
    private String Type;
    private String TypeID;
    private String TypeName;
    private String UserId;
    private String Brand;
    private String GoodsKind;
    /**
     * Quantity kept as text; getGoodsNum never returns null or empty.
     */
    private String GoodsNum;

    public String getGoodsKind() {
        return GoodsKind;
    }

    public void setGoodsKind(String goodsKind) {
        GoodsKind = goodsKind;
    }

    /**
     * Null and "" both count as empty, and "0" is written back into the field, not just returned.
     */
    public String getGoodsNum() {
        if (TextUtils.isEmpty(GoodsNum))
            GoodsNum = "0";
        return GoodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        GoodsNum = goodsNum;
    }

    public String getSS_MyFootPrintId() {
        return SS_MyFootPrintId;
    }

    public void setSS_MyFootPrintId(String sS_MyFootPrintId) {
        SS_MyFootPrintId = sS_MyFootPrintId;
    }

    public String getMainEntrepotID() {
        return MainEntrepotID;
    }

    public void setMainEntrepotID(String mainEntrepotID) {
        MainEntrepotID = mainEntrepotID;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public String getSS_GoodsCollectId() {
        return SS_GoodsCollectId;
    }

    public void setSS_GoodsCollectId(String sS_GoodsCollectId) {
        SS_GoodsCollectId = sS_GoodsCollectId;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getImg1() {
        // strip a leading '~' from the image path
        if (!TextUtils.isEmpty(Img1) && '~' == Img1.toCharArray()[0]) {
            int length = Img1.length();
            // The stripped path is stored back, so "~/img/a.jpg" becomes "/img/a.jpg" for this and
            // every later read.
            Img1 = Img1.substring(1, length);
        }
        return Img1;
    }

    public void setImg1(String img1) {
        Img1 = img1;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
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

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getDateModified() {
        return DateModified;
    }

    public void setDateModified(String dateModified) {
        DateModified = dateModified;
    }

    public String getDZprice() {
        return DZprice;
    }

    public void setDZprice(String dZprice) {
        DZprice = dZprice;
    }
}
