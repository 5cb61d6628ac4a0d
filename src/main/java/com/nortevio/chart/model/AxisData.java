/*
 * Holds the axes a chart exposes to its axis renderer as plain settable fields, each null until
 * set.
 */
package com.nortevio.chart.model;

/**
 * What an axis renderer reads from its chart: the left and bottom axes and the session's time axis.
 */
public class AxisData {
    private AxisY axisYLeft;
    private AxisX axisXBottom;
    private TimerAxis timerAxis;

    public AxisY getAxisYLeft() {
        return axisYLeft;
    }

    public void setAxisYLeft(AxisY axisYLeft) {
        this.axisYLeft = axisYLeft;
    }

    public AxisX getAxisXBottom() {
        return axisXBottom;
    }

    public void setAxisXBottom(AxisX axisXBottom) {
        this.axisXBottom = axisXBottom;
    }

    public TimerAxis getTimerAxis() {
        return timerAxis;
    }

    public void setTimerAxis(TimerAxis timerAxis) {
        this.timerAxis = timerAxis;
    }
}
