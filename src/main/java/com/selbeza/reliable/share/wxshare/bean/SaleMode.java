/*
 * Plain data holder for a sales-mode summary: four amounts kept as strings, a user count as an int
 * and one double ratio, each with a getter and setter that store or return the value unchanged,
 * without parsing or checks.
 */
package com.selbeza.reliable.share.wxshare.bean;

/**
 * 销售模式
 */
public class SaleMode {
    private String total;           //总收益
    private String today;           //今日收益
    private String take;            //已提现
    private String notake;          //未提现
    private int usercount;       //用户数
    private double MarketingRatio1;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getTake() {
        return take;
    }

    public void setTake(String take) {
        this.take = take;
    }

    public String getNotake() {
        return notake;
    }

    public void setNotake(String notake) {
        this.notake = notake;
    }

    public int getUsercount() {
        return usercount;
    }

    public void setUsercount(int usercount) {
        this.usercount = usercount;
    }

    public double getMarketingRatio1() {
        return MarketingRatio1;
    }

    /**
     * The field name is capitalised, so it differs from the parameter only in case and the
     * assignment needs no this.
     */
    public void setMarketingRatio1(double marketingRatio1) {
        MarketingRatio1 = marketingRatio1;
    }
}
