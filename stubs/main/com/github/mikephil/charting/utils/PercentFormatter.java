// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): the value with the given decimals and "%".
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class PercentFormatter implements ValueFormatter {
    private final DecimalFormat mFormat;

    public PercentFormatter(int digits) {
        mFormat = DefaultValueFormatter.decimalFormat(digits);
    }

    @Override
    public String getFormattedValue(float value) {
        // Unlike the library, no space before "%".
        return mFormat.format(value) + "%";
    }
}
