/*
 * A reply body: an Info header plus the bars, whose list starts empty rather than null.
 */
package com.nortevio.chart.model;

import java.util.ArrayList;
import java.util.List;

public class QuoteDataList {
    public Info info;
    public List<QuoteData> data = new ArrayList<>();

    public static class Info {
        // ms of the earliest bar the server has
        public long start;
        public float preClose;
    }
}
