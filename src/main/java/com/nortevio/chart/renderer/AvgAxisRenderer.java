/*
 * Computes and draws the time-share axes. setMinMaxValue fixes max and min around the previous
 * close, generateLeftAxisValues stores the rows in the chart's AxisData, and drawRightLabels reads
 * them back, so they must run in that order; the right labels and getYPosition derive everything
 * from max and min.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.nortevio.chart.config.DxColor;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.interfaces.LineChartDataProvider;
import com.nortevio.chart.model.AxisX;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.XAxisValue;
import com.nortevio.chart.model.YAxisValue;
import com.nortevio.chart.util.BigDecimalUtil;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Axes of the time-share chart: the price range is centred on the previous close, so the right
 * labels show symmetric percentages.
 */
public class AvgAxisRenderer extends AxisRenderer<LineChartDataProvider> {

    public AvgAxisRenderer(LineChartDataProvider chartView, Integer labelTextSize) {
        super(chartView, labelTextSize);
    }

    @Override
    protected void setMinMaxValue() {
        float preClose = chartView.getPreClose();
        List<QuoteData> datas = chartView.getQuoteDatas();
        // Without a positive previous close, the first point's open is the centre.
        if (preClose <= 0 && !datas.isEmpty()) {
            preClose = datas.get(0).open;
        }
        float maxDiff = 0;
        // The half-range is the farthest distance from the centre of any close, any positive
        // average, or a positive order price.
        for (QuoteData quoteData : datas) {
            maxDiff = Math.max(maxDiff, Math.abs(quoteData.close - preClose));
            if (quoteData.avg > 0) {
                maxDiff = Math.max(maxDiff, Math.abs(quoteData.avg - preClose));
            }
        }
        double orderPrice = chartView.getOrderPrice();
        if (orderPrice > 0) {
            maxDiff = Math.max(maxDiff, Math.abs((float) orderPrice - preClose));
        }
        // A flat day would make max equal min and getYPosition divide by zero, so 0.1% of the
        // close is used, or 1 when the close is not positive.
        if (maxDiff == 0) {
            maxDiff = preClose > 0 ? preClose * 0.001f : 1f;
        }
        // Example with paddingValue 0.1: preClose 100 and a farthest close of 102 give 2.2, so max
        // 102.2 and min 97.8.
        maxDiff *= 1 + paddingValue;
        max = preClose + maxDiff;
        min = preClose - maxDiff;
    }

    @Override
    protected void generateLeftAxisValues() {
        // Max and min are symmetric, so their midpoint is the previous close again.
        float preClose = (max + min) / 2;
        float height = chartView.getContentHeight();
        List<YAxisValue> values = new ArrayList<>();
        for (int i = 0; i < horizontalLinesNumber; i++) {
            float value = max - (max - min) * i / (horizontalLinesNumber - 1);
            float position = height * i / (horizontalLinesNumber - 1);
            int color;
            // With 5 lines, rows 0 and 1 take the up colour, row 2 is the centre, rows 3 and 4 the
            // down colour; an even count has no centre row.
            if (i < (horizontalLinesNumber - 1) / 2.0f) {
                color = DxColor.up_color;
            } else if (i > (horizontalLinesNumber - 1) / 2.0f) {
                color = DxColor.down_color;
            } else {
                color = DxColor.bg_text_color;
                // The centre row takes the exact midpoint instead of the interpolated value.
                value = preClose;
            }
            values.add(new YAxisValue(value, position, color));
        }
        chartView.getData().setAxisYLeft(new AxisY(values, QuoteDataProvider.getDecimalDigits()));
    }

    @Override
    protected void drawRightLabels(Canvas canvas) {
        AxisY axisY = chartView.getData().getAxisYLeft();
        if (axisY == null || axisY.getValues().isEmpty()) {
            return;
        }
        for (YAxisValue value : axisY.getValues()) {
            float py = value.getPosition() - (axisLabelAscent + axisLabelDecent) / 2.0f;
            drawRightAxisLabel(value.getValue(), py, value.getLabelColor(), canvas);
        }
    }

    protected void drawRightAxisLabel(float value, float py, int color, Canvas canvas) {
        Paint paint = labelPaints[RIGHT];
        paint.setColor(color);
        String label = formatRightLabel(value);
        // Right-aligned by starting the text its measured width before the content's right edge.
        canvas.drawText(label, chartView.getContentWidth() - paint.measureText(label), py, paint);
    }

    /**
     * The change against the previous close in percent, e.g. "+1.20%".
     */
    protected String formatRightLabel(float value) {
        float preClose = (max + min) / 2;
        if (preClose == 0) {
            return "--";
        }
        // Example: centre 100 and value 101.2 give "+1.20%"; only positive values get a plus sign,
        // negatives carry their own minus, and the centre reads "0.00%".
        float percent = (value - preClose) / preClose * 100;
        String label = BigDecimalUtil.format(percent, 2) + "%";
        return percent > 0 ? "+" + label : label;
    }

    @Override
    protected void drawBottomLabels(Canvas canvas) {
        AxisX axisX = chartView.getData().getAxisXBottom();
        if (axisX == null || axisX.getValues() == null) {
            return;
        }
        Paint paint = labelPaints[BOTTOM];
        paint.setColor(axisX.getLabelColor());
        paint.setTextAlign(Paint.Align.CENTER);
        for (XAxisValue axisValue : axisX.getValues()) {
            // Each label is centred on its time's x, with its baseline on the view's bottom edge.
            canvas.drawText(axisValue.getValue(), computeXPositionOfDateTime(axisValue.getPosition()), chartView.getHeight(), paint);
        }
    }

    public float getXPosition(DateTime dateTime) {
        return computeXPositionOfDateTime(dateTime);
    }

    public float getYPosition(float value) {
        // Maps max to 0 and min to the content height: with max 102, min 98 and height 400, 100
        // lands at 200.
        return (max - value) / (max - min) * chartView.getContentHeight();
    }
}
