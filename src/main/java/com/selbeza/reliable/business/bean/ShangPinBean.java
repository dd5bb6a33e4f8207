/*
 * Describes one goods item sold by a shop: ids, name, model, unit, prices, description, usage
 * period and rule, validity, sales count, an image list and a refund-policy list. Twelve string
 * getters, for the ids, name, model, unit, attribute, description, usage times and both prices,
 * return BeanUtils.nullDeal of the field instead of the field itself. ValidityDate and UseRule are
 * returned as stored. Both lists are kept and handed out as the same instances, so a caller's
 * change to a list also changes this bean.
 */
package com.selbeza.reliable.business.bean;

import com.selbeza.reliable.utils.BeanUtils;

import java.util.List;

public class ShangPinBean {
    private String BusinessID;//	商家ID
    private String GoodsID; //    商品ID
    private String GoodsName; // 	商品名称
    private String SpecificationModel; //规格型号
    private String UnitID; //       单位ID
    private String UnitName;//	单位名称
    /**
     * Sale and guide prices are text, read through BeanUtils.nullDeal; callers must parse them
     * before any arithmetic.
     */
    private String SalePrice;
    private String GuidePrice;
    private String GoodsAttributeID; //      商品属性ID
    private String GoodsDesc; //     商品描述
    private String StartUseTime; //开始使用时间
    private String EndUseTime; //结束使用时间
    private String UseRule;
    private String ValidityDate;//有效期
    /**
     * Sales count as a primitive int, so it reads 0 when never set.
     */
    private int SaleNum;//销量
    /**
     * Image entries of the goods, returned as the same list that was set, or null if none was set.
     */
    private List<ShangPinImgBean> goodsimg1;
    /**
     * Refund policies that apply to the goods, each carrying only a numeric policy id.
     */
    private List<B_Goods_RefundPolicylist> goodsReturns;

    public String getValidityDate() {
        return ValidityDate;
    }

    public void setValidityDate(String validityDate) {
        ValidityDate = validityDate;
    }

    public List<B_Goods_RefundPolicylist> getGoodsReturns() {
        return goodsReturns;
    }

    public void setGoodsReturns(List<B_Goods_RefundPolicylist> goodsReturns) {
        this.goodsReturns = goodsReturns;
    }

    public int getSaleNum() {
        return SaleNum;
    }

    public void setSaleNum(int saleNum) {
        SaleNum = saleNum;
    }

    public String getUseRule() {
        return UseRule;
    }

    public void setUseRule(String useRule) {
        UseRule = useRule;
    }

    public List<ShangPinImgBean> getGoodsimg1() {
        return goodsimg1;
    }

    public void setGoodsimg1(List<ShangPinImgBean> goodsimg1) {
        this.goodsimg1 = goodsimg1;
    }

    /**
     * Reads go through BeanUtils.nullDeal, while the setter stores whatever it is given, null
     * included.
     */
    public String getGoodsID() {
        return BeanUtils.nullDeal(GoodsID);
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public String getGoodsName() {
        return BeanUtils.nullDeal(GoodsName);
    }

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public String getSpecificationModel() {
        return BeanUtils.nullDeal(SpecificationModel);
    }

    public void setSpecificationModel(String specificationModel) {
        SpecificationModel = specificationModel;
    }

    public String getUnitID() {
        return BeanUtils.nullDeal(UnitID);
    }

    public void setUnitID(String unitID) {
        UnitID = unitID;
    }

    public String getUnitName() {
        return BeanUtils.nullDeal(UnitName);
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getBusinessID() {
        return BeanUtils.nullDeal(BusinessID);
    }

    public void setBusinessID(String businessID) {
        BusinessID = businessID;
    }

    public String getGoodsAttributeID() {
        return BeanUtils.nullDeal(GoodsAttributeID);
    }

    public void setGoodsAttributeID(String goodsAttributeID) {
        GoodsAttributeID = goodsAttributeID;
    }

    public String getGoodsDesc() {
        return BeanUtils.nullDeal(GoodsDesc);
    }

    public void setGoodsDesc(String goodsDesc) {
        GoodsDesc = goodsDesc;
    }

    public String getStartUseTime() {
        return BeanUtils.nullDeal(StartUseTime);
    }

    public void setStartUseTime(String startUseTime) {
        StartUseTime = startUseTime;
    }

    public String getEndUseTime() {
        return BeanUtils.nullDeal(EndUseTime);
    }

    public void setEndUseTime(String endUseTime) {
        EndUseTime = endUseTime;
    }

    public String getSalePrice() {
        return BeanUtils.nullDeal(SalePrice);
    }

    public void setSalePrice(String salePrice) {
        SalePrice = salePrice;
    }

    public String getGuidePrice() {
        return BeanUtils.nullDeal(GuidePrice);
    }

    public void setGuidePrice(String guidePrice) {
        GuidePrice = guidePrice;
    }

    /**
     * Static nested type, so it can be created without a ShangPinBean instance; it holds one
     * refund policy id, which is 0 when never set.
     */
    public static class B_Goods_RefundPolicylist {
        private int RefundPolicyID;

        public int getRefundPolicyID() {
            return RefundPolicyID;
        }

        public void setRefundPolicyID(int refundPolicyID) {
            RefundPolicyID = refundPolicyID;
        }
    }
}
