/*
 * Plain data holder for a merchant order read from the server's JSON. MerchantOrderUtils fills it
 * through the setters, making either one bean per order or one per goods entry, and callers read
 * it back through the getters. The getters for OrderCode, GoodsName and CompanyName pass the
 * stored value through BeanUtils.nullDeal, while every other getter returns its field unchanged,
 * so missing values are not handled the same way across fields.
 */
package com.selbeza.reliable.mine.merchant.bean;

import com.selbeza.reliable.business.bean.ShangPinImgBean;
import com.selbeza.reliable.utils.BeanUtils;

import java.util.List;

public class MerchantOrder {
    private String BusinessID;
    private String OrderID;
    private String ActualUnitPrice;
    private String PayType;
    private String OrderCode;
    private String ValidityDate;
    private String GoodsName;
    /**
     * The only numeric field; the parser fills it with optInt, so an absent or non-numeric Num
     * arrives as 0.
     */
    private int Num;
    private String CompanyName;
    private String SalesPrice;
    /**
     * Images of the goods entry whose data this bean carries. getMerchantOrder never sets it for
     * an order with no goods entries, so it stays null there.
     */
    private List<ShangPinImgBean> orderimage;

    public String getBusinessID() {
        return BusinessID;
    }

    public void setBusinessID(String businessID) {
        BusinessID = businessID;
    }

    public String getOrderID() {
        return OrderID;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public String getActualUnitPrice() {
        return ActualUnitPrice;
    }

    public void setActualUnitPrice(String actualUnitPrice) {
        ActualUnitPrice = actualUnitPrice;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public String getOrderCode() {
        return BeanUtils.nullDeal(OrderCode);
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public String getValidityDate() {
        return ValidityDate;
    }

    public void setValidityDate(String validityDate) {
        ValidityDate = validityDate;
    }

    public String getGoodsName() {
        return BeanUtils.nullDeal(GoodsName);
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public String getCompanyName() {
        return BeanUtils.nullDeal(CompanyName);
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getSalesPrice() {
        return SalesPrice;
    }

    public void setSalesPrice(String salesPrice) {
        SalesPrice = salesPrice;
    }

    public List<ShangPinImgBean> getOrderimage() {
        return orderimage;
    }

    public void setOrderimage(List<ShangPinImgBean> orderimage) {
        this.orderimage = orderimage;
    }

    public String getVerificationCode() {
        return VerificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        VerificationCode = verificationCode;
    }

    public String getIsUsed() {
        return IsUsed;
    }

    public void setIsUsed(String isUsed) {
        IsUsed = isUsed;
    }

    /**
     * Set by the parser to "yes" when the order had at least one goods entry and "no" otherwise.
     */
    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    private String VerificationCode;
    private String IsUsed;
    private String flag;

    private String UseTime;

    public String getUseTime() {
        return UseTime;
    }

    public void setUseTime(String useTime) {
        UseTime = useTime;
    }

    @Override
    public String toString() {
        // Reads the raw fields, not the getters, so a null value prints as "null" even for the
        // three fields whose getters go through nullDeal. OrderID, BusinessID, PayType,
        // ActualUnitPrice, UseTime, IsUsed and OGID are not included.
        return OrderCode + "  " + ValidityDate + "  " + GoodsName + "  " + Num + "  " + CompanyName + "  " + SalesPrice +
                "  " + VerificationCode + "  " + flag;
    }

    /**
     * Filled from each goods entry's OGID key by both parsers.
     */
    private String OGID;

    public String getOGID() {
        return OGID;
    }

    public void setOGID(String OGID) {
        this.OGID = OGID;
    }
}
