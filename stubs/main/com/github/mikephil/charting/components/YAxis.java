// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): a y axis, its range (set by the chart from
// the data and the space/zero settings) and its label settings, with the fork's custom label min/max.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.DefaultValueFormatter;
import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT,
        RIGHT
    }

    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;
    public float mAxisRange = 0f;

    private final AxisDependency mAxisDependency;
    private ValueFormatter mValueFormatter = new DefaultValueFormatter(1);
    private int mLabelCount = 6;
    private boolean mStartAtZero = true;
    private float mSpacePercentTop = 10f;
    private float mSpacePercentBottom = 10f;
    private boolean mHasCustomLabelMinMax;
    private float mCustomLabelMin;
    private float mCustomLabelMax;

    public YAxis() {
        this(AxisDependency.LEFT);
    }

    public YAxis(AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter == null ? new DefaultValueFormatter(1) : formatter;
    }

    public ValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /**
     * Between 2 and 25.
     */
    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(25, count));
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setStartAtZero(boolean enabled) {
        mStartAtZero = enabled;
    }

    public boolean isStartAtZeroEnabled() {
        return mStartAtZero;
    }

    /**
     * Space above the highest value, in percent of the value range.
     */
    public void setSpaceTop(float percent) {
        mSpacePercentTop = percent;
    }

    public float getSpaceTop() {
        return mSpacePercentTop;
    }

    public void setSpaceBottom(float percent) {
        mSpacePercentBottom = percent;
    }

    public float getSpaceBottom() {
        return mSpacePercentBottom;
    }

    /**
     * Labels run from min to max instead of the axis range.
     */
    public void setCustomLabelMinMax(float min, float max) {
        mHasCustomLabelMinMax = true;
        mCustomLabelMin = min;
        mCustomLabelMax = max;
    }

    public void resetCustomLabelMinMax() {
        mHasCustomLabelMinMax = false;
    }

    public boolean hasCustomLabelMinMax() {
        return mHasCustomLabelMinMax;
    }

    public float getCustomLabelMin() {
        return mCustomLabelMin;
    }

    public float getCustomLabelMax() {
        return mCustomLabelMax;
    }

    public String getFormattedLabel(float value) {
        return mValueFormatter.getFormattedValue(value);
    }
}
