/*
 * Gives an axis renderer the chart's axis data and the size of its drawing area.
 */
package com.nortevio.chart.interfaces;

import com.nortevio.chart.model.AxisData;

public interface ChartViewInterface {

    AxisData getData();

    float getContentWidth();

    float getContentHeight();

    int getHeight();
}
