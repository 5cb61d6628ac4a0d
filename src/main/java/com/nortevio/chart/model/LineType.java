/*
 * Names the bar intervals a chart can show, each with the string it is looked up by; avg is the
 * time-share line and also the fallback.
 */
package com.nortevio.chart.model;

public enum LineType {
    avg("avg"),
    k1m("k1m"),
    k5m("k5m"),
    k15m("k15m"),
    k30m("k30m"),
    k1h("k1h"),
    k4h("k4h"),
    k1d("k1d"),
    k1w("k1w"),
    k1M("k1M");

    public final String value;

    LineType(String value) {
        this.value = value;
    }

    /**
     * Unknown or null values give avg.
     */
    public static LineType getByValue(String value) {
        // Matching is case-sensitive, which keeps k1m and k1M apart.
        for (LineType lineType : values()) {
            if (lineType.value.equals(value)) {
                return lineType;
            }
        }
        return avg;
    }
}
