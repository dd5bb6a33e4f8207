/*
 * Payment channels; SelectPayDialog picks its payment agent by this value.
 */
package com.selbeza.reliable.enumeration;

/**
 * 支付类型
 */
public enum  PayType {
        ALI,WX;
}
