// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): a bar value with its own colour.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private Integer mColor;

    public BarEntry(float val, int xIndex) {
        super(val, xIndex);
    }

    public void setColor(int color) {
        mColor = color;
    }

    /**
     * Null when the bar uses its data set's colours.
     */
    public Integer getColor() {
        return mColor;
    }
}
