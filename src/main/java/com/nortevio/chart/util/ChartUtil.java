/*
 * Small helpers: a market check and a preset line data set.
 */
package com.nortevio.chart.util;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class ChartUtil {

    /**
     * Deferred-delivery (T+D) markets, whose night trading belongs to the next trading day.
     */
    public static boolean isTdMarket(String market) {
        // Exact, case-sensitive match; null gives false.
        return "SGE".equals(market);
    }

    public static LineDataSet newLineDataSet(List<Entry> entries, YAxis.AxisDependency axisDependency, String name, int color) {
        LineDataSet dataSet = new LineDataSet(entries, name);
        dataSet.setAxisDependency(axisDependency);
        dataSet.setColor(color);
        // Circles at points and value text are off, leaving only the coloured line.
        dataSet.setDrawCircles(false);
        dataSet.setDrawValues(false);
        return dataSet;
    }
}
