/*
 * Hands out one shared QuoteDataCenter per category and line type, built on first request and kept
 * in a static map for the life of the process.
 */
package com.nortevio.chart.dataCenter;

import com.nortevio.chart.model.LineType;

import java.util.HashMap;
import java.util.Map;

public class QuoteDataCenterFactory {
    private static final Map<String, QuoteDataCenter> dataCenters = new HashMap<>();

    /**
     * Synchronized so that two callers asking for the same pair at once get the same instance
     * rather than two.
     */
    public static synchronized QuoteDataCenter getDataCenter(String categoryId, LineType lineType) {
        String key = categoryId + "_" + lineType.value;
        QuoteDataCenter dataCenter = dataCenters.get(key);
        if (dataCenter == null) {
            dataCenter = new QuoteDataCenter(categoryId, lineType);
            dataCenters.put(key, dataCenter);
        }
        return dataCenter;
    }
}
