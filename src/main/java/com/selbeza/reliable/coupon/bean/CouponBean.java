/*
 * A serializable record of one coupon, with fields for its discount and pool ids, amount and
 * restriction, validity dates, status, owner and claim state. It has no logic beyond its getters
 * and setters. MyFragment fills a list of these through NewJsonUtils.parseArray and reads two
 * fields: IsReceive, to decide whether a claim is allowed, and M_DiscountPoolDetailId, which is
 * the id sent with the claim request. Most values are kept as raw strings. Nothing here parses
 * dates or numbers, so callers must convert them and must allow for null.
 */
package com.selbeza.reliable.coupon.bean;

import java.io.Serializable;

/**
 * Serializable, so it can travel in an Intent or Bundle; every field is a String, long or boolean,
 * and so can be serialized too.
 */
public class CouponBean implements Serializable {

    private String M_DiscountId;
    private String RestrictValue;
    /**
     * Kept as text; nothing in this class checks that DateEnd falls after DateBegin.
     */
    private String DateEnd;
    private String M_DiscountPoolId;
    private String M_DiscountTypeId;
    private String Kind;
    private String Value;
    private String Describe;
    private String UniversitysName;
    private String Status;
    private String DateBegin;
    private String UserId;
    private String Name;
    /**
     * A string rather than a number, so any day arithmetic must parse it first and allow for null.
     */
    private String ValidDays;
    /**
     * MyFragment allows a claim only when this is exactly the text "false"; null or any other
     * value is treated as already claimed.
     */
    private String IsReceive;
    /**
     * The only numeric field; it is 0 until set, which cannot be told apart from a real zero.
     */
    private long Surplus;
    /**
     * The id that MyFragment.setGetCoupon sends to the server when the user claims this coupon.
     */
    private String M_DiscountPoolDetailId;

    /**
     * Read through ispast() rather than an isIspast() getter; it is false until set.
     */
    private boolean ispast;

    private String TypesName;
    private String GoodsTypeNames;

    public String getGoodsTypeNames() {
        return GoodsTypeNames;
    }

    public void setGoodsTypeNames(String goodsTypeNames) {
        GoodsTypeNames = goodsTypeNames;
    }

    /**
     * Defaults to false until set.
     */
    private boolean BeenUsed;

    public boolean isBeenUsed() {
        return BeenUsed;
    }

    public void setBeenUsed(boolean beenUsed) {
        BeenUsed = beenUsed;
    }

    public boolean ispast() {
        return ispast;
    }

    public void setIspast(boolean ispast) {
        this.ispast = ispast;
    }

    public String getKind() {
        return Kind;
    }

    public void setKind(String kind) {
        Kind = kind;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getM_DiscountPoolId() {
        return M_DiscountPoolId;
    }

    public void setM_DiscountPoolId(String m_DiscountPoolId) {
        M_DiscountPoolId = m_DiscountPoolId;
    }

    public String getRestrictValue() {
        return RestrictValue;
    }

    public void setRestrictValue(String restrictValue) {
        RestrictValue = restrictValue;
    }

    public String getM_DiscountId() {
        return M_DiscountId;
    }

    public void setM_DiscountId(String m_DiscountId) {
        M_DiscountId = m_DiscountId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getM_DiscountTypeId() {
        return M_DiscountTypeId;
    }

    public void setM_DiscountTypeId(String m_DiscountTypeId) {
        M_DiscountTypeId = m_DiscountTypeId;
    }

    public String getDateBegin() {
        return DateBegin;
    }

    public void setDateBegin(String dateBegin) {
        DateBegin = dateBegin;
    }

    public String getDateEnd() {
        return DateEnd;
    }

    public void setDateEnd(String dateEnd) {
        DateEnd = dateEnd;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getValidDays() {
        return ValidDays;
    }

    public void setValidDays(String validDays) {
        ValidDays = validDays;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getUniversitysName() {
        return UniversitysName;
    }

    public void setUniversitysName(String universitysName) {
        UniversitysName = universitysName;
    }

    public String getIsReceive() {
        return IsReceive;
    }

    public void setIsReceive(String isReceive) {
        IsReceive = isReceive;
    }

    public long getSurplus() {
        return Surplus;
    }

    public void setSurplus(long surplus) {
        Surplus = surplus;
    }

    public String getM_DiscountPoolDetailId() {
        return M_DiscountPoolDetailId;
    }

    public void setM_DiscountPoolDetailId(String m_DiscountPoolDetailId) {
        M_DiscountPoolDetailId = m_DiscountPoolDetailId;
    }

    public String getTypesName() {
        return TypesName;
    }

    public void setTypesName(String typesName) {
        TypesName = typesName;
    }
}
