/*
 * Holds one discounted product's identifiers, unit, name, price and image path as strings set and
 * read through plain accessors; only getImg1 changes what it returns.
 */
package com.selbeza.reliable.cart.bean;

import android.text.TextUtils;

public class Discount {
    private String GoodsID;
    private String TypeID;
    private String MainEntrepotID; //仓库id
    private String UnitName; //单位名称
    /**
     * DZprice is kept as text with no parsing or checks.
     */
    private String DZprice;
    private String GoodsName; //商品名称
    private String Img1;// 图片

    public String getTypeID() {
        return TypeID;
    }

    public void setTypeID(String typeID) {
        TypeID = typeID;
    }

    public String getMainEntrepotID() {
        return MainEntrepotID;
    }

    public void setMainEntrepotID(String mainEntrepotID) {
        MainEntrepotID = mainEntrepotID;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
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

    public String getDZprice() {
        return DZprice;
    }

    public void setDZprice(String DZprice) {
        this.DZprice = DZprice;
    }

    public String getImg1() {
        if (!TextUtils.isEmpty(Img1)) {
            // Removes every '~' anywhere in the string, not just a leading one, and stores the
            // result back, so "~/img/a~b.png" becomes "/img/ab.png". A null or empty value passes
            // through unchanged.
            Img1 = Img1.replace("~", "");
        }
        return Img1;
    }
    public void setImg1(String img1) {
        Img1 = img1;
    }
}
