/*
 * Computes RSI for each configured period from the close-to-close changes, one line per period,
 * through the static rsi helper.
 */
package com.nortevio.chart.index;

import com.nortevio.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * RSI(n) = 100 * average gain / (average gain + average loss) over the close-to-close changes,
 * Wilder's smoothing: the first average (at bar n) is the mean of the first n changes, then
 * average = ((n - 1) * previous + change) / n. NaN before bar n; 50 when nothing moved.
 */
public class RsiIndexLine extends IndexLine {

    public RsiIndexLine() {
        super("RSI", 6, 12, 24);
    }

    @Override
    protected List<IndexLineData> compute(List<QuoteData> quoteDatas, int[] values) {
        float[] closes = closes(quoteDatas);
        int[] colors = {COLOR_1, COLOR_2, COLOR_3};
        List<IndexLineData> lines = new ArrayList<>();
        for (int v = 0; v < values.length; v++) {
            lines.add(new IndexLineData("RSI" + values[v], rsi(closes, values[v]), colors[v % colors.length], false));
        }
        return lines;
    }

    static float[] rsi(float[] closes, int n) {
        float[] result = newNaNArray(closes.length);
        double gain = 0;
        double loss = 0;
        for (int i = 1; i < closes.length; i++) {
            double change = closes[i] - closes[i - 1];
            double up = Math.max(change, 0);
            double down = Math.max(-change, 0);
            // Up to bar n the gains and losses are summed divided by n, which gives their mean at
            // bar n; later bars smooth.
            if (i <= n) {
                gain += up / n;
                loss += down / n;
            } else {
                gain = ((n - 1) * gain + up) / n;
                loss = ((n - 1) * loss + down) / n;
            }
            if (i >= n) {
                // Example with n = 2 and closes 10, 11, 10.5, 11.5: bar 2 gives 100·0.5/0.75 =
                // 66.67, and bar 3 gives gain 0.75 and loss 0.125, so 85.71.
                result[i] = gain + loss == 0 ? 50f : (float) (100 * gain / (gain + loss));
            }
        }
        return result;
    }
}
