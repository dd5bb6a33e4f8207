package com.selbeza.reliable.coupon.bean;

/**
 * One coupon type of the coupon centre (GetTypesList): its id and name.
 */
public class CouponType {
    private String Id;
    private String Name;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}
