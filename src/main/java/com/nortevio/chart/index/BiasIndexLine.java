/*
 * Computes BIAS for each configured period from the closing prices, using the moving average that
 * IndexLine provides; each period gives one line.
 */
package com.nortevio.chart.index;

import com.nortevio.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * BIAS(n) = (close - MA(close, n)) / MA(close, n) * 100; NaN for the first n - 1 bars.
 */
public class BiasIndexLine extends IndexLine {

    public BiasIndexLine() {
        super("BIAS", 6, 12, 24);
    }

    @Override
    protected List<IndexLineData> compute(List<QuoteData> quoteDatas, int[] values) {
        float[] closes = closes(quoteDatas);
        // Periods cycle through three colors by index, so a fourth period would reuse the first
        // color.
        int[] colors = {COLOR_1, COLOR_2, COLOR_3};
        List<IndexLineData> lines = new ArrayList<>();
        for (int v = 0; v < values.length; v++) {
            float[] ma = movingAverage(closes, values[v]);
            float[] bias = newNaNArray(closes.length);
            for (int i = 0; i < closes.length; i++) {
                // A bar stays NaN while its average is missing or zero, so nothing is divided by
                // zero. Example: close 11 against an average of 10 gives 10.
                if (!Float.isNaN(ma[i]) && ma[i] != 0) {
                    bias[i] = (closes[i] - ma[i]) / ma[i] * 100;
                }
            }
            lines.add(new IndexLineData("BIAS" + values[v], bias, colors[v % colors.length], false));
        }
        return lines;
    }
}
