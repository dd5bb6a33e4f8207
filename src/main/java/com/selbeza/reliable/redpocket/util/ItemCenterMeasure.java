package com.selbeza.reliable.redpocket.util;

import android.content.res.Resources;

/**
 * Size of one card of the 3 x 3 lucky-draw grid: a third of the screen width, square.
 */
public class ItemCenterMeasure {
    public static final int ITEM_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels / 3;
    public static final int ITEM_HEIGHT = ITEM_WIDTH;
}
