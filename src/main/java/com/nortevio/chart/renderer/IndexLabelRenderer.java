/*
 * Draws indicator labels in one row on a single baseline, each in its own colour; the next label
 * starts after the previous text's measured width plus spaceBetweenLabel, and the row is never
 * wrapped.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.nortevio.chart.index.IndexLabel;

import java.util.List;

/**
 * Draws the labels in one row from the left edge of the content.
 */
public class IndexLabelRenderer extends IndexLabelRendererBase {

    public IndexLabelRenderer(YAxis leftAxis, ViewPortHandler viewPortHandler) {
        super(leftAxis, viewPortHandler);
    }

    @Override
    public void drawData(Canvas canvas, List<IndexLabel> indexLabels) {
        float x = leftOffset;
        for (IndexLabel indexLabel : indexLabels) {
            paint.setColor(indexLabel.color);
            canvas.drawText(indexLabel.text, x, yPos, paint);
            x += paint.measureText(indexLabel.text) + spaceBetweenLabel;
        }
    }
}
