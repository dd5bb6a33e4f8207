/*
 * Five delivery time slot constants with no fields or behavior.
 */
package com.selbeza.reliable.enumeration;

/**
 * 配送时间段
 */
public enum  SendTime {
    BREAKER_SEND_TIME,SUPPER_SEND_TIME,GOODS_SEND_TIME,timeType,FRUIT_SEND_TIME;
}
