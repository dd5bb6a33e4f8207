/*
 * Holds one goods entry with its identifiers, name, image, quantity and several prices, as plain
 * fields behind getters and setters. FuDaiDialog reads its image, name, welfare price and guided
 * price. The string getters for SGID, RepertoryID, GoodsName and Img1 return their field through
 * BeanUtils.nullDeal, while AnotherName and the number and boolean getters return the field as
 * stored.
 */
package com.selbeza.reliable.cart.bean;

import com.selbeza.reliable.utils.BeanUtils;

public class GoodLuck {

    private String AnotherName;
    private String SGID;
    private boolean IsReceive;
    private String RepertoryID;
    private String GoodsName;
    private String Img1;
    private double SaleUnitPrice;
    private double ActualSaleUnitPrice;
    /**
     * The quantity is a double here, unlike the String counts in NormalGoods and SpecGoods, so
     * fractional amounts can be held and no parsing is needed.
     */
    private double GoodsNum;
    /**
     * FuDaiDialog shows this as the main price, written as the currency symbol followed by the
     * value to two decimals.
     */
    private double WelfarePrice;//福利价
    /**
     * FuDaiDialog only shows this when it is strictly greater than WelfarePrice; an equal or lower
     * value leaves the guide-price text unset.
     */
    private double GuidedPrice;//指导价

    public String getAnotherName() {
        return AnotherName;
    }

    public void setAnotherName(String anotherName) {
        AnotherName = anotherName;
    }

    /**
     * The getter keeps the field's Is prefix, so it is isIsReceive rather than isReceive, and
     * callers must use that exact name.
     */
    public boolean isIsReceive() {
        return IsReceive;
    }

    public void setIsReceive(boolean isReceive) {
        IsReceive = isReceive;
    }

    /**
     * Unlike getAnotherName, this getter and the string getters below pass their field through
     * BeanUtils.nullDeal instead of returning it directly.
     */
    public String getSGID() {
        return BeanUtils.nullDeal(SGID);
    }

    public void setSGID(String SGID) {
        this.SGID = SGID;
    }

    public String getRepertoryID() {
        return BeanUtils.nullDeal(RepertoryID);
    }

    public void setRepertoryID(String repertoryID) {
        RepertoryID = repertoryID;
    }

    public String getGoodsName() {
        return BeanUtils.nullDeal(GoodsName);
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getImg1() {
        return BeanUtils.nullDeal(Img1);
    }

    public void setImg1(String img1) {
        Img1 = img1;
    }

    public double getSaleUnitPrice() {
        return SaleUnitPrice;
    }

    public void setSaleUnitPrice(double saleUnitPrice) {
        SaleUnitPrice = saleUnitPrice;
    }

    public double getActualSaleUnitPrice() {
        return ActualSaleUnitPrice;
    }

    public void setActualSaleUnitPrice(double actualSaleUnitPrice) {
        ActualSaleUnitPrice = actualSaleUnitPrice;
    }

    public double getGoodsNum() {
        return GoodsNum;
    }

    public void setGoodsNum(double goodsNum) {
        GoodsNum = goodsNum;
    }

    public double getWelfarePrice() {
        return WelfarePrice;
    }

    public void setWelfarePrice(double welfarePrice) {
        WelfarePrice = welfarePrice;
    }

    public double getGuidedPrice() {
        return GuidedPrice;
    }

    public void setGuidedPrice(double guidedPrice) {
        GuidedPrice = guidedPrice;
    }
}
