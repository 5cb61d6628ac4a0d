/*
 * Holds the rows of a vertical axis and how many decimals their values print with; format rounds
 * half up through BigDecimalUtil.
 */
package com.nortevio.chart.model;

import com.nortevio.chart.util.BigDecimalUtil;

import java.util.List;

public class AxisY {
    private final List<YAxisValue> values;
    private final int digits;

    public AxisY(List<YAxisValue> values, int digits) {
        this.values = values;
        this.digits = digits;
    }

    public List<YAxisValue> getValues() {
        return values;
    }

    public String format(float value) {
        return BigDecimalUtil.format(value, digits);
    }
}
