// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): base of the data sets, the entries of one
// line/bar/candle series (sorted by x index) with its y range and styling values.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one series' entries in the given list, or a new one for null, and recomputes the y range
 * on construction and in notifyDataSetChanged through lowOf and highOf, which CandleDataSet
 * overrides to use lows and highs. getEntryForXIndex binary-searches entries that must be sorted
 * by x index, and on a tie in distance returns the earlier entry. getColor(index) cycles through
 * the colours.
 */
public abstract class DataSet<T extends Entry> {
    protected List<T> mYVals;
    protected String mLabel;
    protected float mYMin;
    protected float mYMax;
    private List<Integer> mColors = new ArrayList<>();
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private boolean mDrawValues = true;
    private boolean mHighlightEnabled = true;

    public DataSet(List<T> yVals, String label) {
        mYVals = yVals == null ? new ArrayList<T>() : yVals;
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
        calcMinMax();
    }

    /**
     * Recomputes the y range after the entries were changed.
     */
    public void notifyDataSetChanged() {
        calcMinMax();
    }

    protected void calcMinMax() {
        if (mYVals.isEmpty()) {
            mYMin = 0f;
            mYMax = 0f;
            return;
        }
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        for (T e : mYVals) {
            mYMin = Math.min(mYMin, lowOf(e));
            mYMax = Math.max(mYMax, highOf(e));
        }
    }

    protected float lowOf(T e) {
        return e.getVal();
    }

    protected float highOf(T e) {
        return e.getVal();
    }

    public List<T> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public String getLabel() {
        return mLabel;
    }

    /**
     * The entry at x, or the one nearest to it; null for an empty set.
     */
    public T getEntryForXIndex(int x) {
        int low = 0;
        int high = mYVals.size() - 1;
        if (high < 0) {
            return null;
        }
        while (low < high) {
            int mid = (low + high) / 2;
            if (mYVals.get(mid).getXIndex() < x) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        T found = mYVals.get(low);
        if (found.getXIndex() != x && low > 0) {
            T before = mYVals.get(low - 1);
            if (Math.abs(before.getXIndex() - x) <= Math.abs(found.getXIndex() - x)) {
                return before;
            }
        }
        return found;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public int getColor() {
        return mColors.get(0);
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }
}
