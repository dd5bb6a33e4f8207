/*
 * Carries two delivery-related amounts as strings, each set and read through a plain getter and
 * setter with no conversion or checks.
 */
package com.selbeza.reliable.cart.bean;

public class PeiSong {
    private String StartingDeliveryPrice; //起送费
    private String DeliveryPrice; //配送费

    public String getStartingDeliveryPrice() {
        return StartingDeliveryPrice;
    }

    public void setStartingDeliveryPrice(String startingDeliveryPrice) {
        StartingDeliveryPrice = startingDeliveryPrice;
    }

    public String getDeliveryPrice() {
        return DeliveryPrice;
    }

    public void setDeliveryPrice(String deliveryPrice) {
        DeliveryPrice = deliveryPrice;
    }
}
