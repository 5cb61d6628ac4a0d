// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): a bar series, with the fork's colours for
// bars of rising and falling values.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private float mBarSpace = 0.15f;
    private int mIncreaseColor;
    private int mDecreaseColor;

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /**
     * Space between bars in percent of a bar slot (0..100).
     */
    public void setBarSpacePercent(float percent) {
        mBarSpace = percent / 100f;
    }

    public float getBarSpace() {
        return mBarSpace;
    }

    public void setIncreaseColor(int color) {
        mIncreaseColor = color;
    }

    public int getIncreaseColor() {
        return mIncreaseColor;
    }

    public void setDecreaseColor(int color) {
        mDecreaseColor = color;
    }

    public int getDecreaseColor() {
        return mDecreaseColor;
    }
}
