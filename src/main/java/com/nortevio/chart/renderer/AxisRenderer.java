/*
 * Base renderer for the grid lines and axis labels of a time-based chart, drawn onto a Canvas
 * supplied by the chart view. calculate must run before any drawing: subclasses set min and max
 * and build the left axis values, then the session's minute count is stored, and
 * computeXPositionOfDateTime divides by that count to turn times into x positions. drawAxisLines
 * and drawTopAxisLabels are the fixed drawing entry points; subclasses supply the right and bottom
 * labels and may override the line and left-label steps. The four line paints and four label
 * paints are shared, indexed by the TOP, LEFT, RIGHT and BOTTOM constants, and recolored on every
 * draw call.
 */
package com.nortevio.chart.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.nortevio.chart.interfaces.ChartViewInterface;
import com.nortevio.chart.model.AxisX;
import com.nortevio.chart.model.AxisY;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.model.XAxisValue;
import com.nortevio.chart.model.YAxisValue;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

public abstract class AxisRenderer<T extends ChartViewInterface> {

    /**
     * Indexes into linePaints and labelPaints, one slot per chart side.
     */
    protected static final int TOP = 0;
    protected static final int LEFT = 1;
    protected static final int RIGHT = 2;
    protected static final int BOTTOM = 3;
    protected static final int AXIS_LINE_COLOR = Color.WHITE;
    /**
     * Default label text size, kept when the constructor receives null.
     */
    protected static final int LABEL_SIZE = 16;
    protected static final int AXIS_BORDER_COLOR = Color.RED;

    /**
     * Value range of the axis, filled by subclasses in setMinMaxValue; this class only exposes it
     * through getters.
     */
    protected float min;
    protected float max;

    protected int horizontalLinesNumber = 7;
    protected int verticalLinesNumber = 11;
    protected float paddingValue = 0.3f;

    protected int lineColor = AXIS_LINE_COLOR;
    protected int borderColor = AXIS_BORDER_COLOR;

    /**
     * One paint per side, shared across draw calls, so each drawing step sets the color it needs
     * right before it draws.
     */
    protected Paint[] linePaints = {new Paint(), new Paint(), new Paint(), new Paint()};
    protected Paint[] labelPaints = {new Paint(Paint.ANTI_ALIAS_FLAG), new Paint(Paint.ANTI_ALIAS_FLAG)
            , new Paint(Paint.ANTI_ALIAS_FLAG), new Paint(Paint.ANTI_ALIAS_FLAG)};
    protected int labelTextSize = LABEL_SIZE;

    /**
     * Font metrics of the LEFT label paint, cached once in the constructor; Android reports ascent
     * as negative and descent as positive, and the label placement math relies on those signs.
     */
    protected float axisLabelAscent;
    protected float axisLabelDecent;

    protected T chartView;

    /**
     * Session length in minutes with rest periods removed; written by calculateTotalPoints and
     * read by computeXPositionOfDateTime.
     */
    private int totalPointsOfBottomAxis;

    private boolean calculated;

    public AxisRenderer(T chartView, Integer labelTextSize) {
        for (int i = 0; i < 4; i++) {
            linePaints[i].setColor(lineColor);
            linePaints[i].setStrokeWidth(2);
            // A null size keeps the default of 16 for all four label paints.
            if (labelTextSize != null) {
                this.labelTextSize = labelTextSize;
            }
            labelPaints[i].setTextSize(this.labelTextSize);
            labelPaints[i].setTypeface(Typeface.DEFAULT_BOLD);
        }
        // assume left, right axis have the same label height
        axisLabelAscent = labelPaints[0].ascent();
        axisLabelDecent = labelPaints[0].descent();
        this.chartView = chartView;
    }

    public final void drawAxisLines(Canvas canvas) {
        drawHorizontalLines(canvas);
        drawVerticalLines(canvas);
    }

    /**
     * Draws left, then right, then bottom labels; the right and bottom steps come from the
     * subclass.
     */
    public final void drawTopAxisLabels(Canvas canvas) {
        drawLeftLabels(canvas);
        drawRightLabels(canvas);
        drawBottomLabels(canvas);
    }

    /**
     * Counts the minutes of the session on the bottom axis, excluding rest periods.
     */
    protected final void calculateTotalPoints() {
        TimerAxis timerAxis = chartView.getData().getTimerAxis();
        DateTime openDt = timerAxis.getOpenTime();
        DateTime endDt = timerAxis.getEndTime();
        // Example: an open time of 9:00 and an end time of 15:00 give 360 minutes; a rest from
        // 11:30 to 13:00 removes 90, leaving 270.
        int totalPoints = Minutes.minutesBetween(openDt, endDt).getMinutes();
        for (TimerAxis.RestTime restTime : timerAxis.getRestTimeList()) {
            totalPoints -= Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime()).getMinutes();
        }
        totalPointsOfBottomAxis = totalPoints;
    }

    public void drawLeftLabels(Canvas canvas) {
        AxisY axisY = chartView.getData().getAxisYLeft();
        if (axisY == null || axisY.getValues() == null || axisY.getValues().isEmpty()) {
            return;
        }

        // The first label hangs below the top line: subtracting the negative ascent moves the
        // baseline down by the text's ascent, so the top of the text touches the line.
        YAxisValue firstValue = axisY.getValues().get(0);
        drawLeftAxisLabel(
                axisY.format(firstValue.getValue())
                , firstValue.getPosition() - axisLabelAscent
                , firstValue.getLabelColor()
                , canvas);
        // Covers the inner values only; with an ascent of -15 and a descent of 4, the baseline
        // goes 5.5 below the line.
        for (int i = 1; i < axisY.getValues().size() - 1; i++) {
            YAxisValue value = axisY.getValues().get(i);
            float position = value.getPosition();
            // center the label vertically on its line
            float py = position - (axisLabelAscent + axisLabelDecent) / 2.0f;
            drawLeftAxisLabel(axisY.format(value.getValue()), py, value.getLabelColor(), canvas);
        }
        // With a single value, index 0 is also the last index, so that value is drawn in both
        // placements.
        YAxisValue lastValue = axisY.getValues().get(axisY.getValues().size() - 1);
        // the last label sits just above its line
        drawLeftAxisLabel(
                axisY.format(lastValue.getValue())
                , lastValue.getPosition() - axisLabelDecent
                , lastValue.getLabelColor()
                , canvas);
    }

    /**
     * Draws at x 0 with the LEFT paint, recolored for each label.
     */
    private void drawLeftAxisLabel(String label, float py, int labelColor, Canvas canvas) {
        Paint paint = labelPaints[LEFT];
        paint.setColor(labelColor);
        canvas.drawText(label, 0, py, paint);
    }


    // draws a vertical line at each bottom axis value
    protected void drawVerticalLines(Canvas canvas) {
        AxisX axisX = chartView.getData().getAxisXBottom();
        if (axisX == null || axisX.getValues() == null || axisX.getValues().isEmpty()) {
            return;
        }

        // Each line spans the full content height at the x of one bottom-axis time.
        Paint paint = linePaints[BOTTOM];
        paint.setColor(lineColor);
        for (XAxisValue axisValue : axisX.getValues()) {
            float x = computeXPositionOfDateTime(axisValue.getPosition());
            canvas.drawLine(x, 0, x, chartView.getContentHeight(), paint);
        }
    }

    protected void drawHorizontalLines(Canvas canvas) {
        AxisY axisY = chartView.getData().getAxisYLeft();
        if (axisY == null || axisY.getValues() == null || axisY.getValues().size() == 0) {
            return;
        }

        // Only the first and last lines get borderColor; the inner lines reset the color on each
        // pass because the paint is shared.
        Paint paint = linePaints[LEFT];
        // draw border line first and last
        YAxisValue firstLine = axisY.getValues().get(0);
        paint.setColor(borderColor);
        canvas.drawLine(0, firstLine.getPosition(), chartView.getContentWidth(), firstLine.getPosition(), paint);
        for (int i = 1; i < axisY.getValues().size() - 1; i++) {
            YAxisValue line = axisY.getValues().get(i);
            float postion = line.getPosition();
            paint.setColor(lineColor);
            canvas.drawLine(0, postion, chartView.getContentWidth(), postion, paint);
        }
        // draw last line with border color
        paint.setColor(borderColor);
        YAxisValue lastLine = axisY.getValues().get(axisY.getValues().size() - 1);
        canvas.drawLine(0, lastLine.getPosition(), chartView.getContentWidth(), lastLine.getPosition(), paint);
    }

    /**
     * calculateTotalPoints must run before drawing, because x positions divide by its result;
     * isCalculated then reports true until setNotCalculated clears the flag.
     */
    public void calculate() {
        setMinMaxValue();
        generateLeftAxisValues();
        calculateTotalPoints();
        calculated = true;
    }

    protected abstract void setMinMaxValue();

    protected abstract void generateLeftAxisValues();

    protected abstract void drawRightLabels(Canvas canvas);

    protected abstract void drawBottomLabels(Canvas canvas);

    public final float getMin() {
        return min;
    }

    public final float getMax() {
        return max;
    }

    public final int getVerticalLinesNumber() {
        return verticalLinesNumber;
    }

    public final int getHorizontalLinesNumber() {
        return horizontalLinesNumber;
    }

    public final boolean isCalculated() {
        return calculated;
    }

    public final void setNotCalculated() {
        this.calculated = false;
    }

    public final void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public final void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * Maps a time to its x position, skipping rest periods that ended before it.
     */
    protected final float computeXPositionOfDateTime(DateTime dateTime) {
        TimerAxis timerAxis = chartView.getData().getTimerAxis();
        DateTime viewOpenDt = timerAxis.getOpenTime();
        // Starts from the minutes since the open time, then subtracts in full each rest period
        // that ended at or before the given time; a time inside a rest period keeps its raw
        // offset.
        int pointPos = Minutes.minutesBetween(viewOpenDt, dateTime).getMinutes();
        float canvasWidth = chartView.getContentWidth();

        for (TimerAxis.RestTime restTime : timerAxis.getRestTimeList()) {
            if (dateTime.isEqual(restTime.getEndTime()) || dateTime.isAfter(restTime.getEndTime())) {
                pointPos -= Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime()).getMinutes();
            }
        }

        // Dividing the width by total minus one maps minute 0 to x 0 and the last minute to the
        // full width, and the result is then clamped to the width. With the 270-minute example, a
        // width of 1000 and a time of 14:00 (300 minus 90 gives 210), x is 1000 / 269 * 210, about
        // 780.7.
        float xPos = (canvasWidth / (totalPointsOfBottomAxis - 1)) * pointPos;
        return Math.min(xPos, canvasWidth);
    }

    public final int getTotalPointsOfBottomAxis() {
        return totalPointsOfBottomAxis;
    }

    /**
     * Full line height of the bottom paint: descent minus the negative ascent.
     */
    public final float getBottomLabelHeight() {
        Paint paint = labelPaints[BOTTOM];
        return paint.descent() - paint.ascent();
    }

    public final float getLabelHeight() {
        return axisLabelDecent - axisLabelAscent;
    }

    public final int getLabelTextSize() {
        return labelTextSize;
    }

    /**
     * Measures only the first left-axis value, formatted, in the LEFT paint; an empty value list
     * gives 0.
     */
    public final float getWidthOfTopLabel() {
        AxisY axisY = chartView.getData().getAxisYLeft();
        float width;
        if (axisY.getValues().isEmpty()) {
            width = 0f;
        } else {
            String format = axisY.format(axisY.getValues().get(0).getValue());
            width = labelPaints[LEFT].measureText(format);
        }
        return width;
    }
}
