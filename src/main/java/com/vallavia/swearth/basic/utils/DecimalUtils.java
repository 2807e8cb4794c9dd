/*
 * Formats a price to two decimals, rounding half up from the double's shortest decimal string, so
 * 2.675 gives 2.68.
 */
package com.vallavia.swearth.basic.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class DecimalUtils {

    private DecimalUtils() {
    }

    /**
     * 金额格式化：保留两位小数，如 12.5 -> "12.50"
     */
    public static String formatToPrice(double price) {
        return new BigDecimal(Double.toString(price)).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
