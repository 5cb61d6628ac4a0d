/*
 * One bar or price point as the chart reads it, with public mutable fields.
 */
package com.nortevio.chart.model;

import org.joda.time.DateTime;

public class QuoteData {
    public float open;
    public float high;
    public float low;
    public float close;
    public float avg;
    public float volume;
    public float updrop;
    public String percent;
    public DateTime tradeDate;

    /**
     * The K_LINE reply carries bars only, never a separate latest tick.
     */
    public boolean isQuotePrice() {
        return false;
    }

    /**
     * Compares only the four prices, the average and the volume, with exact float equality;
     * updrop, percent and tradeDate are ignored, and null gives false.
     */
    public boolean sameValues(QuoteData other) {
        return other != null
                && open == other.open
                && high == other.high
                && low == other.low
                && close == other.close
                && avg == other.avg
                && volume == other.volume;
    }
}
