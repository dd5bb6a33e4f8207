/*
 * Pairs one coupon's details with a flag saying whether it can be chosen; Available stays false
 * and DiscountInfo stays null until they are set.
 */
package com.selbeza.reliable.coupon.bean;

import java.io.Serializable;

public class SelectCouponBean implements Serializable {

    private CouponBean DiscountInfo;
    private boolean Available;

    public CouponBean getDiscountInfo() {
        return DiscountInfo;
    }

    public void setDiscountInfo(CouponBean discountInfo) {
        DiscountInfo = discountInfo;
    }

    public boolean isAvailable() {
        return Available;
    }

    public void setAvailable(boolean available) {
        Available = available;
    }
}
