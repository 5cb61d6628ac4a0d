/*
 * Draws one full-height colored band for each entry of the chart's QK data, spanning the x range
 * from the entry's start index to its end index. Entry indices are packed into a float array and
 * converted to pixels with the left-axis transformer. Each band is then built as a closed
 * rectangle path and filled with the entry's color. Subclasses add drawing on top by overriding
 * draw and calling it first.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.nortevio.chart.interfaces.QkLineIndexDataProvider;
import com.nortevio.chart.model.QkEntry;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;

import java.util.List;

public class QkChartRendererBase {

    public Path path;
    public Paint paint;
    public Path indicatorPath;
    public Paint indicatorPaint;
    public QkLineIndexDataProvider chart;
    public float indicatorOffsetY = 8;

    public QkChartRendererBase(QkLineIndexDataProvider chart) {
        this.paint = new Paint();
        this.indicatorPaint = new Paint();
        this.chart = chart;
        this.indicatorPath = new Path();
        this.path = new Path();
    }

    /**
     * Returns null for any name other than "QK" or "BY", so callers must check the result.
     */
    public static QkChartRendererBase getInstanceByIndex(String indexName, QkLineIndexDataProvider chartView) {
        QkChartRendererBase chartRenderer = null;
        switch (indexName) {
            case "QK":
                chartRenderer = new QkLineChartRenderer(chartView);
                break;
            case "BY":
                chartRenderer = new ByChartRenderer(chartView);
                break;

            default:
                break;
        }
        return chartRenderer;
    }

    public void draw(Canvas c, float candleWidth, float candleSpace) {
        List<QkEntry> qkEntryList = chart.getQkLineData();
        float[] pointsPixels = getPointsFromData(qkEntryList);
        Transformer trans = chart.getTransformer(YAxis.AxisDependency.LEFT);
        trans.pointValuesToPixel(pointsPixels);

        RectF contentRect = chart.getContentRect();
        float top = contentRect.top;
        float bottom = contentRect.bottom;

        int entryCount = pointsPixels.length / 4;
        // Bands widen by half a candle on the left and by half a candle plus the spacing on the
        // right: a candle width of 10, a spacing of 2, and start and end pixels of 100 and 140
        // give x1 95 and x2 147.
        float candleOffset = candleWidth / 2f;
        float offset = candleOffset + candleSpace;
        for (int i = 0; i < entryCount; i++) {
            float x1 = pointsPixels[i * 4] - candleOffset;
            float x2 = pointsPixels[i * 4 + 2] + offset;


            // The single path is reset for each entry; without the reset, earlier rectangles would
            // accumulate and be drawn again. The paint keeps its default fill style, so the
            // rectangle is filled.
            path.reset();
            path.moveTo(x1, top);
            path.lineTo(x2, top);
            path.lineTo(x2, bottom);
            path.lineTo(x1, bottom);
            path.close();

            paint.setColor(qkEntryList.get(i).getColor());
            c.drawPath(path, paint);
        }
    }

    protected float[] getPointsFromData(List<QkEntry> qkEntryList) {
        int entryCount = qkEntryList.size();
        // Each entry takes four floats as two x,y pairs, start with the indicator value and end
        // with 0, which is the layout pointValuesToPixel converts in place.
        float[] pointsPixels = new float[entryCount * 4];
        for (int i = 0; i < entryCount; i++) {
            pointsPixels[i * 4] = qkEntryList.get(i).getStartIndex();
            pointsPixels[i * 4 + 1] = qkEntryList.get(i).getIndicatorValue();
            pointsPixels[i * 4 + 2] = qkEntryList.get(i).getEndIndex();
            pointsPixels[i * 4 + 3] = 0;
        }
        return pointsPixels;
    }

}
