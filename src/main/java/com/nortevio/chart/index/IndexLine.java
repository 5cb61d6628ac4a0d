/*
 * Base of every index. A subclass supplies only compute; this class keeps the periods and caches
 * the result per category and line type. Each result is stored together with a signature of the
 * bars it came from. updateLatest compares a fresh signature against it, and setIndexValues drops
 * every cached result. All cache access is synchronized on the index.
 */
package com.nortevio.chart.index;

import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An index computed from the bars of each category and line type, with its parameters (periods).
 * Results are kept per category and line type until the bars or the parameters change.
 */
public abstract class IndexLine {
    protected static final int COLOR_1 = 0xFFF5A623;
    protected static final int COLOR_2 = 0xFF3A7BD5;
    protected static final int COLOR_3 = 0xFFBD10E0;
    protected static final int COLOR_BAR = 0xFFE8423F;

    private final String name;
    private final int[] defaultValues;
    private int[] indexValues;
    private final Map<String, List<IndexLineData>> lines = new HashMap<>();
    private final Map<String, String> computedFrom = new HashMap<>();

    protected IndexLine(String name, int... defaultValues) {
        this.name = name;
        this.defaultValues = defaultValues;
        // Cloned, so later parameter changes never touch the defaults array.
        this.indexValues = defaultValues.clone();
    }

    public String getName() {
        return name;
    }

    public int[] getIndexValues() {
        return indexValues;
    }

    public int[] getDefaultValues() {
        return defaultValues;
    }

    /**
     * New parameters drop every computed result.
     */
    public synchronized void setIndexValues(int[] values) {
        // The caller's array is cloned, so changing it afterwards does not change the parameters.
        indexValues = values.clone();
        lines.clear();
        computedFrom.clear();
    }

    public synchronized List<IndexLineData> getLine(String categoryId, LineType lineType) {
        return lines.get(key(categoryId, lineType));
    }

    public synchronized void computeIndexData(List<QuoteData> quoteDatas, String categoryId, LineType lineType) {
        String key = key(categoryId, lineType);
        lines.put(key, compute(quoteDatas, indexValues));
        computedFrom.put(key, signature(quoteDatas));
    }

    public synchronized boolean isComputed(String categoryId, LineType lineType) {
        // True whenever a result exists, even one computed from bars that have since changed;
        // updateLatest is what compares the bars.
        return lines.containsKey(key(categoryId, lineType));
    }

    /**
     * Recomputes when the bars differ from those the result was computed from (new bars, a grown
     * last bar, older bars in front).
     */
    public synchronized void updateLatest(String categoryId, LineType lineType, List<QuoteData> quoteDatas) {
        // A missing key gives null, which never equals a signature, so a pair not yet computed is
        // computed here.
        if (!signature(quoteDatas).equals(computedFrom.get(key(categoryId, lineType)))) {
            computeIndexData(quoteDatas, categoryId, lineType);
        }
    }

    /**
     * A result computed with a tick has another signature than the bars alone, so the next
     * updateLatest recomputes it; nothing is kept apart to drop here.
     */
    public void clearLatestQuotePrice() {
    }

    public void updateLatestQuotePrice(String categoryId, LineType lineType, List<QuoteData> quoteDatasWithQuotePrice) {
        updateLatest(categoryId, lineType, quoteDatasWithQuotePrice);
    }

    protected abstract List<IndexLineData> compute(List<QuoteData> quoteDatas, int[] values);

    private static String key(String categoryId, LineType lineType) {
        return categoryId + "_" + lineType.value;
    }

    /**
     * Only the count, the first and last bar times, and the last bar's close, high, low and volume
     * go in. Example: 300 bars whose last close moves from 3.2 to 3.3 give a new signature and a
     * recompute.
     */
    private static String signature(List<QuoteData> quoteDatas) {
        if (quoteDatas.isEmpty()) {
            return "0";
        }
        QuoteData first = quoteDatas.get(0);
        QuoteData last = quoteDatas.get(quoteDatas.size() - 1);
        return quoteDatas.size() + "/" + first.tradeDate.getMillis() + "/" + last.tradeDate.getMillis()
                + "/" + last.close + "/" + last.high + "/" + last.low + "/" + last.volume;
    }

    protected static float[] newNaNArray(int size) {
        float[] data = new float[size];
        for (int i = 0; i < size; i++) {
            data[i] = Float.NaN;
        }
        return data;
    }

    /**
     * Moving average over n values; NaN for the first n - 1 bars.
     */
    protected static float[] movingAverage(float[] values, int n) {
        float[] result = newNaNArray(values.length);
        double sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
            if (i >= n) {
                sum -= values[i - n];
            }
            if (i >= n - 1) {
                result[i] = (float) (sum / n);
            }
        }
        return result;
    }

    protected static float[] closes(List<QuoteData> quoteDatas) {
        float[] closes = new float[quoteDatas.size()];
        for (int i = 0; i < closes.length; i++) {
            closes[i] = quoteDatas.get(i).close;
        }
        return closes;
    }
}
