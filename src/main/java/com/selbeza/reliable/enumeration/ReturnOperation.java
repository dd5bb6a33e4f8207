package com.selbeza.reliable.enumeration;

/**
 * 申请退换的操作
 */
public enum ReturnOperation {
    /**
     * Each constant's name() is its identifier, so renaming one changes that string.
     */
    APPLY_RETURN,//申请退货
    CANCEL_RETURN,//取消退货
    APPLY_EXCHANGE//申请换货

}
