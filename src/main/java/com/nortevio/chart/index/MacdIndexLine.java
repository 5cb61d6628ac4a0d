/*
 * Computes MACD from the closing prices in one pass that carries two close EMAs and the DEA as
 * running state. It yields DIF, DEA and a MACD line drawn as bars.
 */
package com.nortevio.chart.index;

import com.nortevio.chart.model.QuoteData;

import java.util.ArrayList;
import java.util.List;

/**
 * MACD(short, long, m): DIF = EMA(close, short) - EMA(close, long), DEA = EMA(DIF, m),
 * MACD = 2 * (DIF - DEA), where EMA(x, n) = (2 * x + (n - 1) * previous) / (n + 1) starts at the
 * first value.
 */
public class MacdIndexLine extends IndexLine {

    public MacdIndexLine() {
        super("MACD", 12, 26, 9);
    }

    @Override
    protected List<IndexLineData> compute(List<QuoteData> quoteDatas, int[] values) {
        int size = quoteDatas.size();
        float[] difs = new float[size];
        float[] deas = new float[size];
        float[] macds = new float[size];
        double emaShort = 0;
        double emaLong = 0;
        double dea = 0;
        for (int i = 0; i < size; i++) {
            double close = quoteDatas.get(i).close;
            // Seeding both EMAs with the first close makes DIF, DEA and MACD all 0 on the first
            // bar, with no NaN lead-in.
            if (i == 0) {
                emaShort = close;
                emaLong = close;
            } else {
                emaShort = (2 * close + (values[0] - 1) * emaShort) / (values[0] + 1);
                emaLong = (2 * close + (values[1] - 1) * emaLong) / (values[1] + 1);
            }
            double dif = emaShort - emaLong;
            // Example with defaults 12, 26, 9 and closes 10 then 11: short EMA 10.154, long EMA
            // 10.074, DIF 0.080, DEA 0.016, MACD 0.128.
            dea = i == 0 ? dif : (2 * dif + (values[2] - 1) * dea) / (values[2] + 1);
            difs[i] = (float) dif;
            deas[i] = (float) dea;
            macds[i] = (float) (2 * (dif - dea));
        }
        List<IndexLineData> lines = new ArrayList<>();
        lines.add(new IndexLineData("DIF", difs, COLOR_1, false));
        lines.add(new IndexLineData("DEA", deas, COLOR_2, false));
        lines.add(new IndexLineData("MACD", macds, COLOR_BAR, true));
        return lines;
    }
}
