/*
 * Holds one pocket's used flag and its value, which is kept as a String rather than a number;
 * setters store whatever they receive.
 */
package com.selbeza.reliable.redpocket.bean;

public class RedPocket {
    private boolean BeenUsed ;
    private String Value;

    public boolean isBeenUsed() {
        return BeenUsed;
    }

    public void setBeenUsed(boolean beenUsed) {
        BeenUsed = beenUsed;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }
}
