/*
 * Five order status constants, including ALL, with no fields.
 */
package com.selbeza.reliable.enumeration;

/**
 * 我的订单状态
 */
public enum  OrderStatus {
    WAIT_PAY,WAIT_SH,WAIT_PJ,RETURN,ALL;
}
