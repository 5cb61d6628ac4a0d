/*
 * Draws indicator labels in one row, each preceded by a filled dot drawn with the same paint and
 * colour.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.nortevio.chart.index.IndexLabel;

import java.util.List;

/**
 * Draws the labels in one row, each after a dot in its colour.
 */
public class ByLabelRender extends IndexLabelRendererBase {

    public ByLabelRender(YAxis leftAxis, ViewPortHandler viewPortHandler) {
        super(leftAxis, viewPortHandler);
    }

    @Override
    public void drawData(Canvas canvas, List<IndexLabel> indexLabels) {
        // With text size 40 the radius is 10: the dot is centred 10 px right of x and 15 px above
        // the baseline, and the text starts 20 px plus one spacing later, the next dot two
        // spacings after the text.
        float radius = paint.getTextSize() / 4;
        float x = leftOffset;
        for (IndexLabel indexLabel : indexLabels) {
            paint.setColor(indexLabel.color);
            canvas.drawCircle(x + radius, yPos - radius * 1.5f, radius, paint);
            x += radius * 2 + spaceBetweenLabel;
            canvas.drawText(indexLabel.text, x, yPos, paint);
            x += paint.measureText(indexLabel.text) + spaceBetweenLabel * 2;
        }
    }
}
