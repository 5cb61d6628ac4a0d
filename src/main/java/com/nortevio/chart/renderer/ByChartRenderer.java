/*
 * Adds vertical separator lines on top of the colored bands drawn by the base renderer. Entry
 * ranges are converted to pixels with the left-axis transformer, and a line spanning the content
 * rectangle is drawn at each entry's start x, in that entry's background-line color, for every
 * entry except the first.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.nortevio.chart.interfaces.QkLineIndexDataProvider;
import com.nortevio.chart.model.QkEntry;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;

import java.util.List;

public class ByChartRenderer extends QkChartRendererBase {
    public ByChartRenderer(QkLineIndexDataProvider chart) {
        super(chart);
    }
    @Override
    public void draw(Canvas canvas, float candleWidth, float candleSpace) {
        super.draw(canvas, candleWidth, candleSpace);
        // Runs after the bands, so the lines paint over them.
        drawBoyiBgLine(canvas, candleWidth, candleSpace);
    }

    public void drawBoyiBgLine(Canvas canvas, float candleWidth, float candleSpace) {
        List<QkEntry> qkEntryList = chart.getQkLineData();
        float[] pointsPixels = getPointsFromData(qkEntryList);
        Transformer trans = chart.getTransformer(YAxis.AxisDependency.LEFT);
        trans.pointValuesToPixel(pointsPixels);

        RectF contentRect = chart.getContentRect();
        float top = contentRect.top;
        float bottom = contentRect.bottom;

        // Four floats per entry; index i * 4 holds the start x after conversion.
        int entryCount = pointsPixels.length / 4;
        for (int i = 0; i < entryCount; i++) {
            float x = pointsPixels[i * 4];
            if (i != 0) {
                paint.setColor(qkEntryList.get(i).getBgLineColor());
                canvas.drawLine(x, top, x, bottom, paint);
            }
        }
    }
}
