/*
 * Describes one special-price item: goods id, special id, kind, image, purchase limit, and sale
 * and guide prices. The prices are held as BigDecimal rather than the strings the other beans here
 * use. All accessors pass values through unchanged.
 */
package com.selbeza.reliable.market.bean;

import java.math.BigDecimal;

public class SpecGoods {
    private String goodsid;
    /**
     * goodskind and limitNum are primitive ints, so they read as 0 when never set; the prices are
     * objects and read as null.
     */
    private int goodskind;
    private String specid;
    private BigDecimal saleprice;
    private BigDecimal guideprice;
    private String img;
    private int limitNum;

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public int getGoodskind() {
        return goodskind;
    }

    public void setGoodskind(int goodskind) {
        this.goodskind = goodskind;
    }

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getSpecid() {
        return specid;
    }

    public void setSpecid(String specid) {
        this.specid = specid;
    }

    public BigDecimal getSaleprice() {
        return saleprice;
    }

    public void setSaleprice(BigDecimal saleprice) {
        this.saleprice = saleprice;
    }

    public BigDecimal getGuideprice() {
        return guideprice;
    }

    public void setGuideprice(BigDecimal guideprice) {
        this.guideprice = guideprice;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
