/*
 * Hands out one shared QuoteDataProvider per category and line type, created on first request and
 * kept in a static map, so a data center and the charts see the same bars.
 */
package com.nortevio.chart.dataProvider;

import com.nortevio.chart.model.LineType;

import java.util.HashMap;
import java.util.Map;

public class QuoteDataProviderFactory {
    private static final Map<String, QuoteDataProvider> providers = new HashMap<>();

    /**
     * Synchronized so that concurrent first requests for one pair get a single provider.
     */
    public static synchronized QuoteDataProvider getDataProvider(String categoryId, LineType lineType) {
        String key = categoryId + "_" + lineType.value;
        QuoteDataProvider provider = providers.get(key);
        if (provider == null) {
            provider = new QuoteDataProvider();
            providers.put(key, provider);
        }
        return provider;
    }
}
