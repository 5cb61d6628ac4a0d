// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): base of the chart data, the x labels and
// the data sets of one chart, with the y range per axis.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Highlight;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    protected List<String> mXVals;
    protected List<T> mDataSets;
    private int mYValCount;
    private float mYMin;
    private float mYMax;
    private float mLeftAxisMin;
    private float mLeftAxisMax;
    private float mRightAxisMin;
    private float mRightAxisMax;

    public ChartData(List<String> xVals, List<T> dataSets) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSets = dataSets == null ? new ArrayList<T>() : dataSets;
        calcMinMax();
    }

    public ChartData(List<String> xVals, T dataSet) {
        this(xVals, dataSet == null ? null : new ArrayList<T>(Collections.singletonList(dataSet)));
    }

    /**
     * Recomputes counts and ranges after the sets or their entries were changed.
     */
    public void notifyDataChanged() {
        for (T set : mDataSets) {
            set.notifyDataSetChanged();
        }
        calcMinMax();
    }

    protected void calcMinMax() {
        mYValCount = 0;
        float[] all = emptyRange();
        float[] left = emptyRange();
        float[] right = emptyRange();
        for (T set : mDataSets) {
            mYValCount += set.getEntryCount();
            if (set.getEntryCount() == 0) {
                continue;
            }
            widen(all, set);
            widen(set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right, set);
        }
        if (all[0] > all[1]) {
            all[0] = 0f;
            all[1] = 0f;
        }
        mYMin = all[0];
        mYMax = all[1];
        // An axis without sets of its own takes the range of all sets.
        mLeftAxisMin = left[0] > left[1] ? mYMin : left[0];
        mLeftAxisMax = left[0] > left[1] ? mYMax : left[1];
        mRightAxisMin = right[0] > right[1] ? mYMin : right[0];
        mRightAxisMax = right[0] > right[1] ? mYMax : right[1];
    }

    private static float[] emptyRange() {
        return new float[]{Float.MAX_VALUE, -Float.MAX_VALUE};
    }

    private static void widen(float[] range, DataSet<?> set) {
        range[0] = Math.min(range[0], set.getYMin());
        range[1] = Math.max(range[1], set.getYMax());
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public int getXValCount() {
        return mXVals.size();
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    /**
     * Null when the index is out of range.
     */
    public T getDataSetByIndex(int index) {
        if (index < 0 || index >= mDataSets.size()) {
            return null;
        }
        return mDataSets.get(index);
    }

    public int getYValCount() {
        return mYValCount;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public float getYMin(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisMin : mRightAxisMin;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisMax : mRightAxisMax;
    }

    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }

    /**
     * The entry the highlight points at, or null when its set has none at exactly that x index.
     */
    public Entry getEntryForHighlight(Highlight highlight) {
        T set = getDataSetByIndex(highlight.getDataSetIndex());
        if (set == null) {
            return null;
        }
        Entry e = set.getEntryForXIndex(highlight.getXIndex());
        return e != null && e.getXIndex() == highlight.getXIndex() ? e : null;
    }
}
