// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): the bar renderer. Drawing is not rebuilt:
// the draw calls paint nothing; calcXBounds keeps the visible x index range.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.BarDataProvider;
import com.github.mikephil.charting.interfaces.BarLineScatterCandleDataProvider;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer {
    protected BarDataProvider mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected int mMinX;
    protected int mMaxX;

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
    }

    public void initBuffers() {
    }

    public void calcXBounds(BarLineScatterCandleDataProvider chart, int xAxisModulus) {
        int low = chart.getLowestVisibleXIndex();
        int high = chart.getHighestVisibleXIndex();
        int modulus = Math.max(1, xAxisModulus);
        mMinX = Math.max(low - low % modulus - modulus, 0);
        mMaxX = high + modulus;
    }

    /**
     * Paints nothing, unlike the library's renderer, which draws the bars; drawExtras and
     * drawHighlighted likewise draw nothing.
     */
    public void drawData(Canvas c) {
    }

    public void drawExtras(Canvas c) {
    }

    public void drawHighlighted(Canvas c, Highlight[] indices) {
    }
}
