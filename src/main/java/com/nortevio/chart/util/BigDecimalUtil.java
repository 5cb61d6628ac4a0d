/*
 * Formats floats for display with a fixed number of decimals.
 */
package com.nortevio.chart.util;

import java.math.BigDecimal;

public class BigDecimalUtil {

    /**
     * Rounds half up to the given digits; NaN and infinities give "--".
     */
    public static String format(float value, int digits) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return "--";
        }
        // Float.toString keeps the shortest decimal, so 1.005f at 2 digits gives "1.01";
        // toPlainString avoids exponent form.
        return new BigDecimal(Float.toString(value)).setScale(digits, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
