// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): what the bar renderer reads from a chart.
package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.data.BarData;

public interface BarDataProvider extends BarLineScatterCandleDataProvider {
    BarData getBarData();

    boolean isDrawBarShadowEnabled();

    boolean isDrawValueAboveBarEnabled();

    boolean isDrawHighlightArrowEnabled();

    boolean isDrawValuesForWholeStackEnabled();
}
