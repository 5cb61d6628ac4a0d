// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): trade volumes, shortened with the Chinese
// units 万 (10^4) and 亿 (10^8).
package com.github.mikephil.charting.utils;

import java.text.DecimalFormat;

public class VolumeValueFormatter implements ValueFormatter {
    private final DecimalFormat mShort = DefaultValueFormatter.decimalFormat(2);
    private final DecimalFormat mWhole = DefaultValueFormatter.decimalFormat(0);

    @Override
    public String getFormattedValue(float value) {
        float abs = Math.abs(value);
        if (abs >= 1e8f) {
            return mShort.format(value / 1e8f) + "亿";
        } else if (abs >= 1e4f) {
            return mShort.format(value / 1e4f) + "万";
        }
        return mWhole.format(value);
    }
}
