/*
 * Holds one delivery time string; getTime and setTime read and write DeliveryTime.
 */
package com.selbeza.reliable.mine.oderform.bean;

public class Time {
    private String DeliveryTime;

    public String getTime() {
        return DeliveryTime;
    }

    public void setTime(String time) {
        DeliveryTime = time;
    }
}
