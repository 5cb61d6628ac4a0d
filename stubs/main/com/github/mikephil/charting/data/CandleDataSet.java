// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): a candle series; its y range runs from the
// lowest low to the highest high.
package com.github.mikephil.charting.data;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {
    private int mIncreasingColor;
    private int mDecreasingColor;
    private int mShadowColor;
    private float mBodySpace = 0.1f;

    public CandleDataSet(List<CandleEntry> yVals, String label) {
        super(yVals, label);
    }

    @Override
    protected float lowOf(CandleEntry e) {
        return e.getLow();
    }

    @Override
    protected float highOf(CandleEntry e) {
        return e.getHigh();
    }

    public void setIncreasingColor(int color) {
        mIncreasingColor = color;
    }

    public int getIncreasingColor() {
        return mIncreasingColor;
    }

    public void setDecreasingColor(int color) {
        mDecreasingColor = color;
    }

    public int getDecreasingColor() {
        return mDecreasingColor;
    }

    public void setShadowColor(int color) {
        mShadowColor = color;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    /**
     * Space left of and right of a candle body, as a fraction of the slot (0..0.45).
     */
    public void setBodySpace(float space) {
        mBodySpace = Math.max(0f, Math.min(0.45f, space));
    }

    public float getBodySpace() {
        return mBodySpace;
    }
}
