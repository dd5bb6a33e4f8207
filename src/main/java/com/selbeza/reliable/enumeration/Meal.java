/*
 * Two meal kinds, BREAKER and SUPPER, with no fields or behavior.
 */
package com.selbeza.reliable.enumeration;

/**
 * 一天的餐：早餐，宵夜
 */
public enum  Meal {
    BREAKER,SUPPER;

}
