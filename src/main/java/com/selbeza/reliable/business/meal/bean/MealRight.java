/*
 * Serializable data holder for one goods entry: an open flag, a purchase count, goods identity,
 * name, image and three price fields, all read and written through plain getters and setters with
 * no checks or derived values.
 */
package com.selbeza.reliable.business.meal.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding, removing
 * or retyping a field changes it, making earlier serialized instances unreadable.
 */
public class MealRight implements Serializable {
    private boolean IsOpen;//是否打开套餐
    private int Num;//当前购买的商品数量
    public boolean isIsOpen() {
        return IsOpen;
    }

    public void setIsOpen(boolean isOpen) {
        IsOpen = isOpen;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    /**
     * Prices are binary doubles, so totals such as 0.1 + 0.2 give 0.30000000000000004, and any sum
     * needs rounding before display.
     */
    private double AdditionalPrice;
    private double DeliveryPrice;
    private double StartDeliveryPrice;
    /**
     * String fields stay null until set, and the getters then return null.
     */
    private String GoodsID;
    private String GoodsName;
    private double SellingPrice;
    private String DetailImg;

    public double getAdditionalPrice() {
        return AdditionalPrice;
    }

    public void setAdditionalPrice(double AdditionalPrice) {
        this.AdditionalPrice = AdditionalPrice;
    }

    public double getDeliveryPrice() {
        return DeliveryPrice;
    }

    public void setDeliveryPrice(double DeliveryPrice) {
        this.DeliveryPrice = DeliveryPrice;
    }

    public double getStartDeliveryPrice() {
        return StartDeliveryPrice;
    }

    public void setStartDeliveryPrice(double StartDeliveryPrice) {
        this.StartDeliveryPrice = StartDeliveryPrice;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String GoodsID) {
        this.GoodsID = GoodsID;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String GoodsName) {
        this.GoodsName = GoodsName;
    }

    public double getSellingPrice() {
        return SellingPrice;
    }

    public void setSellingPrice(double SellingPrice) {
        this.SellingPrice = SellingPrice;
    }

    public String getDetailImg() {
        return DetailImg;
    }

    public void setDetailImg(String DetailImg) {
        this.DetailImg = DetailImg;
    }
}
