/*
 * Holds static arrays that pair five main tab labels with their activity classes, and three cart
 * tab keys with their labels, matched by index.
 */
package com.selbeza.reliable;

import com.selbeza.reliable.business.activity.BSMainActivity;
import com.selbeza.reliable.cart.activity.CartNewActivity;
import com.selbeza.reliable.home.activity.HomeActivity;
import com.selbeza.reliable.market.activity.MarketActivity;
import com.selbeza.reliable.mine.activity.MineActivity;

public class TabHostUtils {
    public static final class TabValue {
        public static String[] mTabTextArray = {"首页", "分类", "商家", "购物车", "我的"};
        /**
         * Same order as mTabTextArray, so index i gives the label and the activity of one tab.
         */
        public static Class[] mTabClassArray = {HomeActivity.class, MarketActivity.class, BSMainActivity.class, CartNewActivity.class, MineActivity.class};

    }

    public static final class CartTabValue {
        /**
         * Index-aligned with text_Array: each key sits at the same position as its label.
         */
        public static String[] txt_Array = {"cart_market", "cart_second", "cart_takeout"};
        public static String[] text_Array = {"校园商品", "惜物交易", "外卖订购"};
    }
}
