/*
 * Holds the labels of a horizontal axis, each placed at a time, and the one colour all of them are
 * drawn in.
 */
package com.nortevio.chart.model;

import java.util.List;

public class AxisX {
    private final List<XAxisValue> values;
    private final int labelColor;

    public AxisX(List<XAxisValue> values, int labelColor) {
        this.values = values;
        this.labelColor = labelColor;
    }

    public List<XAxisValue> getValues() {
        return values;
    }

    public int getLabelColor() {
        return labelColor;
    }
}
