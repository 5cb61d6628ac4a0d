// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): the chart's size and its content rect
// (the chart less its offsets).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF mContentRect = new RectF();
    private float mChartWidth;
    private float mChartHeight;
    private float mOffsetLeft;
    private float mOffsetTop;
    private float mOffsetRight;
    private float mOffsetBottom;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
        restrainViewPort(mOffsetLeft, mOffsetTop, mOffsetRight, mOffsetBottom);
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mOffsetLeft = offsetLeft;
        mOffsetTop = offsetTop;
        mOffsetRight = offsetRight;
        mOffsetBottom = offsetBottom;
        // Clamped so right and bottom never fall below left and top; the library sets chart size
        // minus offsets without clamping.
        mContentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft, mChartWidth - offsetRight),
                Math.max(offsetTop, mChartHeight - offsetBottom));
    }

    public float offsetLeft() {
        return mOffsetLeft;
    }

    public float offsetTop() {
        return mOffsetTop;
    }

    public float offsetRight() {
        return mOffsetRight;
    }

    public float offsetBottom() {
        return mOffsetBottom;
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getChartHeight() {
        return mChartHeight;
    }

    public boolean isInBounds(float x, float y) {
        return x >= mContentRect.left && x <= mContentRect.right && y >= mContentRect.top && y <= mContentRect.bottom;
    }
}
