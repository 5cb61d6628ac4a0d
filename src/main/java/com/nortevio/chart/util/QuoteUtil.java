/*
 * Change figures of a price against a previous close.
 */
package com.nortevio.chart.util;

import java.math.BigDecimal;

public class QuoteUtil {

    public static float computeUpdrop(float close, float preClose) {
        // Subtracting decimal strings avoids float residue: 1.1f minus 1.0f gives 0.1f, where
        // float subtraction gives 0.10000002.
        return new BigDecimal(Float.toString(close)).subtract(new BigDecimal(Float.toString(preClose))).floatValue();
    }

    /**
     * "1.25%" for an updrop of 1.25 percent of preClose; "--" without a previous close.
     */
    public static String computeUpdropPercent(float updrop, float preClose) {
        if (preClose == 0) {
            return "--";
        }
        return BigDecimalUtil.format(updrop / preClose * 100, 2) + "%";
    }
}
