/*
 * Serializable summary of a paid order: trade number, pay time, total consumption and actual
 * amount paid, merchant name and order ID. Every getter returns the raw field, so unset strings
 * come back null and unset amounts as 0.0. No relation between Totalconsumption and Actualpay is
 * checked or computed here.
 */
package com.selbeza.reliable.business.order.bean;

import java.io.Serializable;

/**
 * 订单信息
 */
public class BSFOrder implements Serializable {
  /** 交易单号 */
  private String TradeNo;
  /** 支付时间 */
  private String PayTime;
  /** 消费总金额 */
  private double Totalconsumption;
  /** 实际支付 */
  private double Actualpay;
  /** 商家名称 */
  private String BusinessName;
  /** 订单ID */
  private String OrderID;

  public String getTradeNo() {
    return TradeNo;
  }

  public void setTradeNo(String tradeNo) {
    TradeNo = tradeNo;
  }

  public String getPayTime() {
    return PayTime;
  }

  public void setPayTime(String payTime) {
    PayTime = payTime;
  }

  /**
   * Amounts are doubles, so sums can carry binary rounding error; for example 0.1 + 0.2 gives
   * 0.30000000000000004.
   */
  public double getActualpay() {
    return Actualpay;
  }

  public void setActualpay(double actualpay) {
    Actualpay = actualpay;
  }

  public double getTotalconsumption() {
    return Totalconsumption;
  }

  public void setTotalconsumption(double totalconsumption) {
    Totalconsumption = totalconsumption;
  }

  public String getOrderID() {
    return OrderID;
  }

  public void setOrderID(String orderID) {
    OrderID = orderID;
  }

  public String getBusinessName() {
    return BusinessName;
  }

  public void setBusinessName(String businessName) {
    BusinessName = businessName;
  }
}
