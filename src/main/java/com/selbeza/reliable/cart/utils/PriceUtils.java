/*
 * Parses decimal strings to doubles and does the arithmetic on BigDecimal values built with
 * BigDecimal.valueOf, so each operand is taken in its shortest decimal form before converting back
 * to double; for example multiply("0.1", "3") gives 0.3 rather than the 0.30000000000000004 of
 * plain double math. getPrice chooses which of two price strings to display and formats it with
 * two decimals.
 */
package com.selbeza.reliable.cart.utils;

import java.math.BigDecimal;
import java.util.Locale;

public class PriceUtils {

    public static double multiply(String v1, String v2) {
        BigDecimal bigDecimal1 = getBigDecimal(getDouble(v1));
        BigDecimal bigDecimal2 = getBigDecimal(getDouble(v2));
        return bigDecimal1.multiply(bigDecimal2).doubleValue();
    }

    public static double add(String v1, String v2) {
        BigDecimal bigDecimal1 = getBigDecimal(getDouble(v1));
        BigDecimal bigDecimal2 = getBigDecimal(getDouble(v2));
        return bigDecimal1.add(bigDecimal2).doubleValue();
    }

    public static double sub(String v1, String v2) {
        BigDecimal bigDecimal1 = getBigDecimal(getDouble(v1));
        BigDecimal bigDecimal2 = getBigDecimal(getDouble(v2));
        return bigDecimal1.subtract(bigDecimal2).doubleValue();
    }

    /**
     * Double.parseDouble throws NumberFormatException for text that is not a number and
     * NullPointerException for null, and every method in this class passes that on.
     */
    public static Double getDouble(String v1) {
        return Double.parseDouble(v1);
    }

    public static BigDecimal getBigDecimal(double v) {
        return BigDecimal.valueOf(v);
    }

    /**
     * Unlike the double overload, this keeps the exact digits and scale written in the string.
     */
    public static BigDecimal getBigDecimal(String v) {
        return new BigDecimal(v);
    }

    //Price和Price_0是否为0。两个如果都大于0。就去两个之间小的一个，如果Price_0大于0。取Price_0的值。不是去Price

    public static String getPrice(String Price, String Price_0) {
        // Worked case: Price "12.5" and Price_0 "9.9" both exceed 0, so the smaller gives "9.90";
        // equal values take the else branch and return Price_0. If neither is positive, Price is
        // returned even when it is zero or negative. Formatting uses the default locale, so the
        // decimal separator can be a comma.
        if (getDouble(Price_0) > 0 && getDouble(Price) > 0) {
            if (getDouble(Price) < getDouble(Price_0)) {
                return String.format(Locale.getDefault(), "%.2f", getDouble(Price));
            } else {
                return String.format(Locale.getDefault(), "%.2f", getDouble(Price_0));
            }

        } else if (getDouble(Price_0) > 0) {
            return String.format(Locale.getDefault(), "%.2f", getDouble(Price_0));
        } else {
            return String.format(Locale.getDefault(), "%.2f", getDouble(Price));
        }
    }

}
