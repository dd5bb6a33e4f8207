/*
 * Groups cart items under one promotion: the promotion's ID, title, summary, type and purchase
 * limit, plus three item lists. Two lists hold NormalGoods and one holds SpecGoods; each starts
 * null and is replaced as a whole by its setter. Unlike NormalGoods and SpecGoods, this class does
 * not implement Serializable.
 */
package com.selbeza.reliable.cart.bean;

import java.util.List;

public class UserCartGoods {

    //促销Id
    private String DiscountSpecId;
    //促销名称
    private String Title;
    //促销简述
    private String Summary;
    //促销类型
    private int SpecialType;
    //购买限制数量
    private int AllowNum;

    private List<NormalGoods> list_CartGoodsDetails;

    private List<SpecGoods> list_SpecialSaleGoods;

    private List<NormalGoods> list_DiscountCartGoodsDetails;

    public List<NormalGoods> getList_DiscountCartGoodsDetails() {
        return list_DiscountCartGoodsDetails;
    }

    public void setList_DiscountCartGoodsDetails(List<NormalGoods> list_DiscountCartGoodsDetails) {
        this.list_DiscountCartGoodsDetails = list_DiscountCartGoodsDetails;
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

    /**
     * SpecialType defaults to 0 here, while NormalGoods starts its own at -1, so copying the value
     * between the two classes turns an unset 0 into a real 0.
     */
    public int getSpecialType() {
        return SpecialType;
    }

    public void setSpecialType(int specialType) {
        SpecialType = specialType;
    }

    /**
     * The getters return the stored list itself, so adding or removing items through them changes
     * this group's contents directly.
     */
    public List<NormalGoods> getList_CartGoodsDetails() {
        return list_CartGoodsDetails;
    }

    public void setList_CartGoodsDetails(List<NormalGoods> list_CartGoodsDetails) {
        this.list_CartGoodsDetails = list_CartGoodsDetails;
    }

    public List<SpecGoods> getList_SpecialSaleGoods() {
        return list_SpecialSaleGoods;
    }

    public void setList_SpecialSaleGoods(List<SpecGoods> list_SpecialSaleGoods) {
        this.list_SpecialSaleGoods = list_SpecialSaleGoods;
    }

    public int getAllowNum() {
        return AllowNum;
    }

    public void setAllowNum(int allowNum) {
        AllowNum = allowNum;
    }
}
