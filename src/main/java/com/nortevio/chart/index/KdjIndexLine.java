package com.nortevio.chart.index;

import com.nortevio.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * KDJ(n, m1, m2): RSV = (close - lowest low) / (highest high - lowest low) * 100 over the last n
 * bars (fewer at the start, 50 when the range is flat), K = ((m1 - 1) * K' + RSV) / m1,
 * D = ((m2 - 1) * D' + K) / m2, J = 3K - 2D, with K' and D' starting at 50.
 */
public class KdjIndexLine extends IndexLine {

    /**
     * Defaults are n = 9, m1 = 3 and m2 = 3, read as values[0], values[1] and values[2].
     */
    public KdjIndexLine() {
        super("KDJ", 9, 3, 3);
    }

    @Override
    protected List<IndexLineData> compute(List<QuoteData> quoteDatas, int[] values) {
        int n = values[0];
        int size = quoteDatas.size();
        float[] ks = new float[size];
        float[] ds = new float[size];
        float[] js = new float[size];
        double k = 50;
        double d = 50;
        for (int i = 0; i < size; i++) {
            float highest = quoteDatas.get(i).high;
            float lowest = quoteDatas.get(i).low;
            // Together with bar i itself, this covers the last n bars, or all bars so far near the
            // start.
            for (int j = Math.max(0, i - n + 1); j < i; j++) {
                highest = Math.max(highest, quoteDatas.get(j).high);
                lowest = Math.min(lowest, quoteDatas.get(j).low);
            }
            // Example: high 12, low 8 and close 11 on the first bar give RSV 75, K = (2·50 + 75) /
            // 3 = 58.33, D = (2·50 + 58.33) / 3 = 52.78 and J = 69.44.
            double rsv = highest == lowest ? 50 : (quoteDatas.get(i).close - lowest) / (double) (highest - lowest) * 100;
            k = ((values[1] - 1) * k + rsv) / values[1];
            d = ((values[2] - 1) * d + k) / values[2];
            ks[i] = (float) k;
            ds[i] = (float) d;
            js[i] = (float) (3 * k - 2 * d);
        }
        List<IndexLineData> lines = new ArrayList<>();
        lines.add(new IndexLineData("K", ks, COLOR_1, false));
        lines.add(new IndexLineData("D", ds, COLOR_2, false));
        lines.add(new IndexLineData("J", js, COLOR_3, false));
        return lines;
    }
}
