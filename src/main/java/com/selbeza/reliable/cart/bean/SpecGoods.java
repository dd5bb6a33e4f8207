/*
 * Holds one special-sale item: spec and goods identifiers, product code, name, quantity, two
 * prices, image and warehouse ID, as plain fields with getters and setters. It is the element type
 * of the special-sale lists in NormalGoods and UserCartGoods. It implements Serializable so it can
 * travel inside a serialized NormalGoods.
 */
package com.selbeza.reliable.cart.bean;

import java.io.Serializable;

public class SpecGoods implements Serializable {

    /**
     * Unlike GoodLuck.getSGID, getSGID here returns the field with no BeanUtils.nullDeal step, so
     * it is null until setSGID is called.
     */
    private String SGID;
    //规格ID
    private String SpecID;
    //对应商品ID
    private String GoodsID;
    //商品货号
    private String GoodsCode;
    //商品名称
    private String GoodsName;
    //商品购买数量
    private String Num;
    //商品单位售价
    private String SaleUnitPrice;
    /**
     * The actual unit price is a double, while SaleUnitPrice is a String, so comparing the two,
     * for example "12.50" against 10.0, means parsing the String first.
     */
    private double ActualSaleUnitPrice;
    private String Img1;
    //卖家仓库ID
    private String RepertoryID;

    public String getSGID() {
        return SGID;
    }

    public void setSGID(String SGID) {
        this.SGID = SGID;
    }

    public String getSpecID() {
        return SpecID;
    }

    public void setSpecID(String specID) {
        SpecID = specID;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getGoodsName() {
        return GoodsName;
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getGoodsCode() {
        return GoodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        GoodsCode = goodsCode;
    }

    public String getNum() {
        return Num;
    }

    public void setNum(String num) {
        Num = num;
    }

    public String getSaleUnitPrice() {
        return SaleUnitPrice;
    }

    public void setSaleUnitPrice(String saleUnitPrice) {
        SaleUnitPrice = saleUnitPrice;
    }

    public double getActualSaleUnitPrice() {
        return ActualSaleUnitPrice;
    }

    public void setActualSaleUnitPrice(double actualSaleUnitPrice) {
        ActualSaleUnitPrice = actualSaleUnitPrice;
    }

    public String getImg1() {
        return Img1;
    }

    public void setImg1(String img1) {
        Img1 = img1;
    }

    public String getRepertoryID() {
        return RepertoryID;
    }

    public void setRepertoryID(String repertoryID) {
        RepertoryID = repertoryID;
    }

}
