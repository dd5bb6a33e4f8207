/*
 * Holds the header of one order as a serializable set of fields with a getter and setter each.
 * Every field is a String, including amounts, dates and yes-or-no values, so callers must parse
 * them. getOrderID and getTotalPrice are the only accessors that normalise: they swap a missing or
 * literal "null" value for "" or "0" and store it back, so the first read can change the object.
 * No call order is required.
 */
package com.selbeza.reliable.mine.oderform.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java derives one from the class structure, so changing the
 * field set breaks deserialization of instances written earlier.
 */
public class SureOrderForm implements Serializable {
    private String OrderID;                  //订单编号
    private String OrderCode;                //订单生成代码
    private String OrderNum;                //订单ID
    private String UserID;                   //用户ID（id）
    private String UserAddress;              //取货地址
    private String UserPhone;                //用户电话
    private String UniversityId;              //大学ID
    private String UniversityName;            //大学名称
    /**
     * Dates and times here are kept as the strings received, with no parsing or format check in
     * this class.
     */
    private String CreateDate;                //创建时间
    /**
     * Lower-case unlike its neighbours; getTotalPrice substitutes "0" when it is empty or "null".
     */
    private String totalPrice;                   //订单总金额
    private String OrderStatus;               //订单状态
    private String PayType;                   //支付类型
    /**
     * This flag and the other Is fields are strings, and nothing in this class checks which values
     * they hold.
     */
    private String IsUsedCoupon;              //是否已使用优惠券
    private String CompleteDate;              //其次截止配送时间
    private String DeliveryTime;       //预约配送时间
    private String StartDeliveryTime;        //订单开始配送时间
    private String PayTime;                  //支付时间
    private String Remark;                   //备注
    private String ReturnGoodsReason;        //退货原因
    private String IsReturnOrder;            //订单是否退货
    private String IsOpenInvoice;            //订单是否开发票
    private String InvoiceType;              //发票抬头
    private String InvoiceID;                //发票ID
    private String AuditID;                  //审核状态标识
    private String IsReserve;                //是否预约
    private String ReceiveStuInfoID;         //用户基本信息标识

    /**
     * Returned as stored, with no null handling, unlike getOrderID.
     */
    public String getOrderNum() {
        return OrderNum;
    }

    public void setOrderNum(String orderNum) {
        OrderNum = orderNum;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getOrderID() {
        // OrderID is tested for null before equals is called on it, avoiding a
        // NullPointerException; both null and the text "null" become "", which is written back so
        // later reads skip this branch.
        if (null == OrderID || OrderID.equals("null")) {
            OrderID = "";
        }
        return OrderID;
    }

    public void setOrderID(String orderID) {
        // Accepts null; getOrderID maps it to "" on the next read.
        OrderID = orderID;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getTotalPrice() {
        // TextUtils.isEmpty covers null and "", and the text "null" is checked as well; for
        // example null or "null" becomes "0" and is stored, while "12.50" is returned unchanged.
        if (TextUtils.isEmpty(totalPrice) || "null".equals(totalPrice)) {
            totalPrice = "0";
        }
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        // No normalising on write; a null stored here reads back as "0" through getTotalPrice.
        this.totalPrice = totalPrice;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public String getIsUsedCoupon() {
        return IsUsedCoupon;
    }

    public void setIsUsedCoupon(String isUsedCoupon) {
        IsUsedCoupon = isUsedCoupon;
    }

    public String getCompleteDate() {
        return CompleteDate;
    }

    public void setCompleteDate(String completeDate) {
        CompleteDate = completeDate;
    }

    public String getDeliveryTime() {
        return DeliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        DeliveryTime = deliveryTime;
    }

    public String getStartDeliveryTime() {
        return StartDeliveryTime;
    }

    public void setStartDeliveryTime(String startDeliveryTime) {
        StartDeliveryTime = startDeliveryTime;
    }

    public String getPayTime() {
        return PayTime;
    }

    public void setPayTime(String payTime) {
        PayTime = payTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getReturnGoodsReason() {
        return ReturnGoodsReason;
    }

    public void setReturnGoodsReason(String returnGoodsReason) {
        ReturnGoodsReason = returnGoodsReason;
    }

    public String getIsReturnOrder() {
        return IsReturnOrder;
    }

    public void setIsReturnOrder(String isReturnOrder) {
        IsReturnOrder = isReturnOrder;
    }

    public String getIsOpenInvoice() {
        return IsOpenInvoice;
    }

    public void setIsOpenInvoice(String isOpenInvoice) {
        IsOpenInvoice = isOpenInvoice;
    }

    public String getInvoiceType() {
        return InvoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        InvoiceType = invoiceType;
    }

    public String getInvoiceID() {
        return InvoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        InvoiceID = invoiceID;
    }

    public String getAuditID() {
        return AuditID;
    }

    public void setAuditID(String auditID) {
        AuditID = auditID;
    }

    public String getIsReserve() {
        return IsReserve;
    }

    public void setIsReserve(String isReserve) {
        IsReserve = isReserve;
    }

    public String getReceiveStuInfoID() {
        return ReceiveStuInfoID;
    }

    public void setReceiveStuInfoID(String receiveStuInfoID) {
        ReceiveStuInfoID = receiveStuInfoID;
    }

    public String getUserAddress() {
        return UserAddress;
    }

    public void setUserAddress(String userAddress) {
        UserAddress = userAddress;
    }

    public String getUserPhone() {
        return UserPhone;
    }

    public void setUserPhone(String userPhone) {
        UserPhone = userPhone;
    }

    public String getUniversityId() {
        return UniversityId;
    }

    public void setUniversityId(String universityId) {
        UniversityId = universityId;
    }

    public String getUniversityName() {
        return UniversityName;
    }

    public void setUniversityName(String universityName) {
        UniversityName = universityName;
    }
}
