// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): fixed number of decimals; the fork's
// withDigits changes them in place.
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DefaultValueFormatter implements ValueFormatter {
    private DecimalFormat mFormat;

    public DefaultValueFormatter(int digits) {
        withDigits(digits);
    }

    public DefaultValueFormatter withDigits(int digits) {
        mFormat = decimalFormat(digits);
        return this;
    }

    @Override
    public String getFormattedValue(float value) {
        return mFormat.format(value);
    }

    static DecimalFormat decimalFormat(int digits) {
        // Ungrouped, unlike the library's "###,###,###,##0" base: 1234.5 gives "1234.5", not
        // "1,234.5".
        StringBuilder pattern = new StringBuilder("0");
        for (int i = 0; i < digits; i++) {
            pattern.append(i == 0 ? ".0" : "0");
        }
        return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
    }
}
