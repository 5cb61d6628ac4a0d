/*
 * Styled variant of the parent axis renderer in which grid lines and labels use fixed DxColor
 * colors instead of the configurable line and border colors. The horizontal grid draws a solid top
 * line, dashed inner lines and a thicker solid bottom line. The vertical grid draws solid borders
 * at both edges with a dashed line at each bottom-axis time. Left and right labels are both built
 * from the left axis values, the right ones right-aligned against the content width, and each
 * bottom label is aligned according to where its x falls.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.nortevio.chart.config.DxColor;
import com.nortevio.chart.interfaces.LineChartDataProvider;
import com.nortevio.chart.model.AxisX;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.XAxisValue;
import com.nortevio.chart.model.YAxisValue;

public class DxAxisRenderer extends AvgAxisRenderer {

    private static final String TAG = "DxAxisRenderer";

    public DxAxisRenderer(LineChartDataProvider chartView, Integer labelTextSize) {
        super(chartView, labelTextSize);
    }

    @Override
    public void drawLeftLabels(Canvas canvas) {
        AxisY axisY = chartView.getData().getAxisYLeft();
        if (axisY == null || axisY.getValues() == null || axisY.getValues().isEmpty()) {
            return;
        }

        YAxisValue firstValue = axisY.getValues().get(0);
        drawLeftAxisLabel(
                axisY.format(firstValue.getValue())
                , firstValue.getPosition() - axisLabelAscent
                , firstValue.getLabelColor()
                , canvas);
        for (int i = 1; i < axisY.getValues().size() - 1; i++) {
            YAxisValue value = axisY.getValues().get(i);
            float position = value.getPosition();
            // center the label vertically on its line
            float py = position - (axisLabelAscent + axisLabelDecent) / 2.0f;
            drawLeftAxisLabel(axisY.format(value.getValue()), py, value.getLabelColor(), canvas);
        }
        YAxisValue lastValue = axisY.getValues().get(axisY.getValues().size() - 1);
        // the last label's baseline sits on its line
        drawLeftAxisLabel(
                axisY.format(lastValue.getValue())
                , lastValue.getPosition()
                , lastValue.getLabelColor()
                , canvas);
    }

    /**
     * Draws at x 0 in DxColor.bg_text_color whatever color is passed in.
     */
    private void drawLeftAxisLabel(String label, float py, int labelColor, Canvas canvas) {
        Paint paint = labelPaints[LEFT];
        paint.setColor(DxColor.bg_text_color);
        canvas.drawText(label, 0, py, paint);
    }

    @Override
    public void drawRightLabels(Canvas canvas) {

        // Right labels reuse the left axis values and positions, so both sides mark the same
        // ticks, with the right text produced by formatRightLabel.
        AxisY axisY = chartView.getData().getAxisYLeft();
        if (axisY == null || axisY.getValues() == null || axisY.getValues().size() == 0) {
            return;
        }

        YAxisValue firstLine = axisY.getValues().get(0);
        drawRightAxisLabel(
                firstLine.getValue()
                , firstLine.getPosition() - axisLabelAscent
                , firstLine.getLabelColor()
                , canvas);

        for (int i = 1; i < axisY.getValues().size() - 1; i++) {
            YAxisValue value = axisY.getValues().get(i);
            float position = value.getPosition();
            // center the label vertically on its line
            float py = position - (axisLabelAscent + axisLabelDecent) / 2.0f;
            drawRightAxisLabel(value.getValue(), py, value.getLabelColor(), canvas);
        }
        YAxisValue lastLine = axisY.getValues().get(axisY.getValues().size() - 1);
        // Baseline on the line, matching the last label on the left side.
        drawRightAxisLabel(lastLine.getValue(), lastLine.getPosition(), lastLine.getLabelColor(), canvas);
    }


    @Override
    protected void drawRightAxisLabel(float value, float py, int color, Canvas canvas) {
        Paint paint = labelPaints[RIGHT];
        paint.setColor(DxColor.bg_text_color);
        String label = formatRightLabel(value);
        // Right-aligns by starting the text at the content width minus its measured width; for
        // example, a width of 1000 and a 42-pixel label start at 958.
        canvas.drawText(label
                , chartView.getContentWidth() - paint.measureText(label, 0, label.length())
                , py
                , paint);
    }

    @Override
    protected void drawHorizontalLines(Canvas canvas) {
        AxisY axisY = chartView.getData().getAxisYLeft();
        if (axisY == null || axisY.getValues() == null || axisY.getValues().size() == 0) {
            return;
        }

        // Changes the shared LEFT line paint: the STROKE style and the width of 4 stay on it after
        // this method returns, while the dash effect is cleared.
        Paint paint = linePaints[LEFT];
        // first line is solid, inner lines are dashed
        YAxisValue firstLine = axisY.getValues().get(0);
        paint.setColor(DxColor.bg_rect_line);
        canvas.drawLine(0, firstLine.getPosition(), chartView.getContentWidth(), firstLine.getPosition(), paint);
        paint.setColor(DxColor.bg_dashed_line);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        // Dash pattern of 2 pixels on and 4 off, repeated, with a phase of 1; each inner line is
        // drawn as its own Path carrying this effect.
        PathEffect effects = new DashPathEffect(new float[]{2, 4, 2, 4}, 1);
        paint.setPathEffect(effects);
        for (int i = 1; i < axisY.getValues().size() - 1; i++) {
            YAxisValue line = axisY.getValues().get(i);
            Path path = new Path();
            path.moveTo(0, line.getPosition());
            path.lineTo(chartView.getContentWidth(),line.getPosition());
            canvas.drawPath(path, paint);
        }
        paint.setPathEffect(null);
        // draw last line solid and thicker
        paint.setColor(DxColor.polygon_down_line);
        paint.setStrokeWidth(4);
        YAxisValue lastLine = axisY.getValues().get(axisY.getValues().size() - 1);
        canvas.drawLine(0, lastLine.getPosition(), chartView.getContentWidth(), lastLine.getPosition(), paint);

    }

    @Override
    protected void drawVerticalLines(Canvas canvas) {
        AxisX axisX = chartView.getData().getAxisXBottom();
        if (axisX == null || axisX.getValues() == null || axisX.getValues().isEmpty()) {
            return;
        }

        // Uses the BOTTOM line paint: a solid left border at x 0, a dashed line at each axis time,
        // then a solid right border at the content width. The dash effect is cleared before the
        // right border, which would otherwise be dashed too.
        Paint paint = linePaints[BOTTOM];
        paint.setColor(DxColor.bg_rect_line);
        paint.setStrokeWidth(2);
        canvas.drawLine(0,
                0,
                0,
                chartView.getContentHeight(),
                paint);
        paint.setColor(DxColor.bg_dashed_line);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        PathEffect effects = new DashPathEffect(new float[]{2, 4, 2, 4}, 1);
        paint.setPathEffect(effects);
        for (XAxisValue axisValue : axisX.getValues()) {
            float x = computeXPositionOfDateTime(axisValue.getPosition());
            Path path = new Path();
            path.moveTo(x,0);
            path.lineTo(x,chartView.getContentHeight());
            canvas.drawPath(path, paint);
        }
        paint.setPathEffect(null);
        // right border line
        paint.setColor(DxColor.bg_rect_line);
        paint.setStrokeWidth(2);
        canvas.drawLine(chartView.getContentWidth(),
                0,
                chartView.getContentWidth(),
                chartView.getContentHeight(),
                paint);
    }

    @Override
    protected void drawBottomLabels(Canvas canvas) {

        AxisX axisX = chartView.getData().getAxisXBottom();
        if (axisX == null || axisX.getValues() == null || axisX.getValues().isEmpty()) {
            return;
        }

        Paint paint = labelPaints[BOTTOM];
        paint.setColor(axisX.getLabelColor());
        float wid = chartView.getContentWidth();
        for (XAxisValue axisValue : axisX.getValues()) {
            String value = axisValue.getValue();
            float x = computeXPositionOfDateTime(axisValue.getPosition());
            // setting label align
            if (x == 0) {
                paint.setTextAlign(Paint.Align.LEFT);
            } else if (x == wid) {
                paint.setTextAlign(Paint.Align.RIGHT);
            } else {
                paint.setTextAlign(Paint.Align.CENTER);
            }
            // The baseline is the view's full height, not the content height used by the grid
            // lines.
            canvas.drawText(value, x, chartView.getHeight(), paint);
        }
    }
}
