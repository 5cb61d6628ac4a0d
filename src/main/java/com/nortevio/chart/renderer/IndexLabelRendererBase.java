/*
 * Base for renderers that draw index labels near the top-left of a chart's viewport, sharing one
 * text paint that takes the left axis's typeface and size, and one number formatter. The static
 * factory picks a subclass by index name. The constructor derives the label baseline and offsets
 * from the viewport handler and the axis.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.chart.index.IndexLabel;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.DefaultValueFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public abstract class IndexLabelRendererBase {
    protected Paint paint;
    protected float topOffset;
    protected float leftOffset;
    protected final YAxis leftAxis;

    // baseline y of the labels
    protected float yPos;
    protected static final int DEFAULT_DIGITS = 2;
    protected DefaultValueFormatter valueFormatter;
    protected static final float spaceBetweenLabel = 5f;


    /**
     * "BY" gets ByLabelRender; every other name, unknown ones included, falls back to
     * IndexLabelRenderer.
     */
    public static IndexLabelRendererBase getIndexLabelRenderer(String indexName, YAxis leftAxis, ViewPortHandler viewPortHandler) {
        switch (indexName) {
            case "BY":
                return new ByLabelRender(leftAxis, viewPortHandler);

            default:
                return new IndexLabelRenderer(leftAxis, viewPortHandler);
        }
    }

    public IndexLabelRendererBase(YAxis leftAxis, ViewPortHandler viewPortHandler) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(leftAxis.getTypeface());
        paint.setTextSize(leftAxis.getTextSize());

        // 10 pixels below the viewport top; leftOffset adds the axis x offset to the viewport
        // left.
        topOffset = viewPortHandler.offsetTop() + 10;
        leftOffset = viewPortHandler.offsetLeft() + leftAxis.getXOffset();
        this.leftAxis = leftAxis;

        float textHeight = Utils.calcTextHeight(paint, "A");
        // Places the baseline 0.8 of the text height below topOffset: with text 20 pixels high,
        // yPos is topOffset plus 16.
        yPos = topOffset + textHeight * 2 / 2.5f;
        valueFormatter = new DefaultValueFormatter(DEFAULT_DIGITS);
    }

    /**
     * Sets the digit count on the formatter that getValueFormatter returns; resetFormatDigits
     * restores the default of 2.
     */
    public void setFormatDigits(int digits) {
        valueFormatter.withDigits(digits);
    }

    public void resetFormatDigits() {
        valueFormatter.withDigits(DEFAULT_DIGITS);
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public abstract void drawData(Canvas canvas, List<IndexLabel> indexLabels);

    /**
     * Measures the height of "A" again on each call and returns topOffset plus that full height,
     * which lies below the 0.8 ratio used for yPos.
     */
    public float getLabelBottomOffset() {
        float textHeight = Utils.calcTextHeight(paint, "A");
        return topOffset + textHeight;
    }
}
