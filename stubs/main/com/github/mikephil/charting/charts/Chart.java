// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): base of the charts. The constructors call
// init(); setData hands the data to notifyDataSetChanged. Drawing is not rebuilt.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T mData;
    protected boolean mDataNotSet = true;
    protected float mDeltaX;
    protected float mXChartMin;
    protected float mXChartMax;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected Highlight[] mIndicesToHightlight;
    protected MarkerView mMarkerView;
    protected boolean mDrawMarkerViews = true;
    protected boolean mHighlightEnabled = true;
    protected boolean mTouchEnabled = true;
    protected String mDescription = "";

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        mAnimator = new ChartAnimator();
        mViewPortHandler = new ViewPortHandler();
    }

    /**
     * Null clears the chart.
     */
    public void setData(T data) {
        mIndicesToHightlight = null;
        // The library instead logs an error for null data and keeps what it had.
        if (data == null) {
            mData = null;
            mDataNotSet = true;
            postInvalidate();
            return;
        }
        mData = data;
        mDataNotSet = false;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    public abstract void notifyDataSetChanged();

    protected abstract void calcMinMax();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        if (!mDataNotSet) {
            notifyDataSetChanged();
        }
    }

    public void highlightValues(Highlight[] highs) {
        mIndicesToHightlight = highs;
        postInvalidate();
    }

    /**
     * An x index below 0 or outside the data clears the highlight.
     */
    public void highlightValue(int xIndex, int dataSetIndex) {
        if (mData == null || xIndex < 0 || xIndex >= mData.getXValCount()
                || dataSetIndex < 0 || dataSetIndex >= mData.getDataSetCount()) {
            highlightValues(null);
        } else {
            highlightValues(new Highlight[]{new Highlight(xIndex, dataSetIndex)});
        }
    }

    public boolean valuesToHighlight() {
        return mIndicesToHightlight != null && mIndicesToHightlight.length > 0 && mIndicesToHightlight[0] != null;
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHightlight;
    }

    public void setMarkerView(MarkerView v) {
        mMarkerView = v;
    }

    public MarkerView getMarkerView() {
        return mMarkerView;
    }

    public void setDrawMarkerViews(boolean enabled) {
        mDrawMarkerViews = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDescription(String desc) {
        // Only stored; unlike the library, which draws the description in a corner of the chart,
        // this stub never draws it.
        mDescription = desc == null ? "" : desc;
    }

    public float getXChartMin() {
        return mXChartMin;
    }

    public float getXChartMax() {
        return mXChartMax;
    }

    public float getDeltaX() {
        return mDeltaX;
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }
}
