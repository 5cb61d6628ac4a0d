// Stand-in for the MPAndroidChart library (fork of the 2.0.x line): maps values (x index, y) to pixels of the
// content rect and back, for the x and y ranges the chart last computed.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {
    private final ViewPortHandler mViewPortHandler;
    private float mXChartMin;
    private float mDeltaX = 1f;
    private float mDeltaY = 1f;
    private float mYChartMin;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXChartMin = xChartMin;
        mDeltaX = deltaX == 0f ? 1f : deltaX;
        mDeltaY = deltaY == 0f ? 1f : deltaY;
        mYChartMin = yChartMin;
    }

    /**
     * In place: pairs of (x index, y value) become (x px, y px).
     */
    public void pointValuesToPixel(float[] pts) {
        // Ignores zoom and pan in both directions: unlike the library, no touch matrix is applied,
        // so values always map onto the unscrolled content rect.
        RectF content = mViewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = content.left + (pts[i] - mXChartMin) / mDeltaX * content.width();
            pts[i + 1] = content.bottom - (pts[i + 1] - mYChartMin) / mDeltaY * content.height();
        }
    }

    /**
     * In place: pairs of (x px, y px) become (x index, y value).
     */
    public void pixelsToValue(float[] pixels) {
        RectF content = mViewPortHandler.getContentRect();
        float width = content.width() == 0f ? 1f : content.width();
        float height = content.height() == 0f ? 1f : content.height();
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            pixels[i] = mXChartMin + (pixels[i] - content.left) / width * mDeltaX;
            pixels[i + 1] = mYChartMin + (content.bottom - pixels[i + 1]) / height * mDeltaY;
        }
    }
}
