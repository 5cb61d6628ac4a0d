/*
 * One row of a vertical axis: the price it stands for, where it sits, and its label colour.
 */
package com.nortevio.chart.model;

public class YAxisValue {
    private final float value;
    // y in px inside the content area
    private final float position;
    private final int labelColor;

    public YAxisValue(float value, float position, int labelColor) {
        this.value = value;
        this.position = position;
        this.labelColor = labelColor;
    }

    public float getValue() {
        return value;
    }

    public float getPosition() {
        return position;
    }

    public int getLabelColor() {
        return labelColor;
    }
}
