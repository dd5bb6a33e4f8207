package com.selbeza.reliable.meal.bean;

/**
 * One dish of the breakfast/supper/takeaway menus (GoodsTypeInfo_get op 44/47, read with Gson), also
 * an entry of the local meal cart: Num is the count chosen on the menu row, Totalnum the count in
 * the cart, Shoppingnum the count in the server cart (takeaway).
 */
public class MealBean {
    private String GoodsID;
    private String GoodsName;
    private String AnotherName;
    private String GoodsPrice;
    private String GuidedPrice;
    private String GoodsNum;
    private String SaleNum;
    private String Img1;
    private String UnitName;
    private String MainEntrepotID;
    private String TypeCode;
    private String OrderID;
    private String OrderCode;
    private String Remark;
    private String Num = "0";
    private String Totalnum;
    private String Shoppingnum;

    public String getGoodsID() {
        return GoodsID;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public String getAnotherName() {
        return AnotherName;
    }

    public String getGoodsPrice() {
        return GoodsPrice;
    }

    public String getGuidedPrice() {
        return GuidedPrice;
    }

    public String getGoodsNum() {
        return GoodsNum;
    }

    public String getSaleNum() {
        return SaleNum;
    }

    public String getImg1() {
        return Img1;
    }

    public String getUnitName() {
        return UnitName;
    }

    public String getMainEntrepotID() {
        return MainEntrepotID;
    }

    public String getTypeCode() {
        return TypeCode;
    }

    public String getOrderID() {
        return OrderID;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public String getRemark() {
        return Remark;
    }

    public String getNum() {
        return Num;
    }

    public String getTotalnum() {
        return Totalnum;
    }

    public String getShoppingnum() {
        return Shoppingnum;
    }

    public void setNum(String num) {
        this.Num = num;
    }

    public void setTotalnum(String totalnum) {
        this.Totalnum = totalnum;
    }

    public void setShoppingnum(String shoppingnum) {
        this.Shoppingnum = shoppingnum;
    }
}
