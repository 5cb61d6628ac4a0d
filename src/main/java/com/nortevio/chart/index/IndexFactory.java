package com.nortevio.chart.index;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one shared instance of each index, filled once when the class loads, so parameters set on
 * an index apply to every chart that fetches it by name.
 */
public class IndexFactory {
    private static final Map<String, IndexLine> indexLines = new HashMap<>();

    static {
        // Keys come from each index's getName, so names must stay distinct or a later index
        // replaces an earlier one.
        IndexLine[] all = {new VolumeIndexLine(), new MacdIndexLine(), new KdjIndexLine(), new RsiIndexLine(), new BiasIndexLine()};
        for (IndexLine indexLine : all) {
            indexLines.put(indexLine.getName(), indexLine);
        }
    }

    /**
     * VOLUME, MACD, KDJ, RSI or BIAS; null for any other name.
     */
    public static IndexLine getIndexLine(String indexName) {
        return indexLines.get(indexName);
    }
}
