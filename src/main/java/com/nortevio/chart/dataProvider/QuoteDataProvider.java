/*
 * Holds the bars of one category and line type, copy-on-write. Each of setDataList, append and
 * preAppend builds a new unmodifiable list under the lock and publishes it through a volatile
 * field, so readers need no lock and keep a stable snapshot. The info that came with the reply
 * supplies preClose and the start time that hasHistory compares the first bar against.
 * QuoteDataProviderFactory keeps one per pair.
 */
package com.nortevio.chart.dataProvider;

import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bars held for one category and line type, oldest first. Every change replaces the list, so
 * a list handed out is never modified afterwards.
 */
public class QuoteDataProvider {
    /**
     * Static, so it applies to every provider; it defaults to 2.
     */
    private static int decimalDigits = 2;

    private volatile List<QuoteData> quoteDatas = Collections.emptyList();
    private volatile QuoteDataList.Info info;
    /**
     * Set by the first setDataList and never cleared; data centers fall back to a full load until
     * it is true.
     */
    private volatile boolean dataInitial;

    public static void setDecimalDigits(int digits) {
        decimalDigits = digits;
    }

    public static int getDecimalDigits() {
        return decimalDigits;
    }

    public boolean isDataInitial() {
        return dataInitial;
    }

    public synchronized void setDataList(QuoteDataList quoteDataList) {
        info = quoteDataList.info;
        // Copying the reply's list keeps later changes to that list out of the held bars.
        quoteDatas = Collections.unmodifiableList(new ArrayList<>(quoteDataList.data));
        dataInitial = true;
    }

    /**
     * A bar with the time of a held bar replaces it (the newest bar grows until its period ends);
     * later bars are added.
     */
    public synchronized void append(QuoteDataList quoteDataList) {
        // A reply without info keeps the info already held.
        if (quoteDataList.info != null) {
            info = quoteDataList.info;
        }
        List<QuoteData> merged = new ArrayList<>(quoteDatas);
        for (QuoteData quoteData : quoteDataList.data) {
            int last = merged.size() - 1;
            // Example: holding 10:00 and 10:05, a reply of 10:05 and 10:10 replaces the 10:05 bar
            // and then adds 10:10. A bar older than the last that matches no held time is dropped.
            if (last < 0 || quoteData.tradeDate.isAfter(merged.get(last).tradeDate)) {
                merged.add(quoteData);
                continue;
            }
            for (int i = last; i >= 0; i--) {
                if (merged.get(i).tradeDate.isEqual(quoteData.tradeDate)) {
                    merged.set(i, quoteData);
                    break;
                }
            }
        }
        quoteDatas = Collections.unmodifiableList(merged);
    }

    public synchronized void updateStartOfQuoteInfo(long start) {
        if (info == null) {
            // Creates an empty Info when none has arrived yet, so hasHistory has a start to
            // compare against.
            info = new QuoteDataList.Info();
        }
        info.start = start;
    }

    /**
     * Only bars older than the first held bar are put in front.
     */
    public synchronized void preAppend(List<QuoteData> datas) {
        List<QuoteData> older = new ArrayList<>();
        for (QuoteData quoteData : datas) {
            // Example: holding bars from 10:00, a reply of 9:50, 9:55 and 10:00 puts 9:50 and 9:55
            // in front and drops 10:00. With nothing held, every bar is kept.
            if (quoteDatas.isEmpty() || quoteData.tradeDate.isBefore(quoteDatas.get(0).tradeDate)) {
                older.add(quoteData);
            }
        }
        older.addAll(quoteDatas);
        quoteDatas = Collections.unmodifiableList(older);
    }

    public List<QuoteData> getQuoteDatas() {
        return quoteDatas;
    }

    /**
     * Bars plus the latest tick; the K_LINE reply has no separate tick, so these are the bars.
     */
    public List<QuoteData> getQuoteDatasWithQuotePrice() {
        return quoteDatas;
    }

    public boolean latestQuotePriceIsEmpty() {
        // Always true, since no tick is held apart from the bars.
        return true;
    }

    public int getDataSize() {
        return quoteDatas.size();
    }

    public float getPreClose() {
        QuoteDataList.Info current = info;
        // 0 until some reply has brought info.
        return current == null ? 0f : current.preClose;
    }

    /**
     * True when the server has bars older than the first one held.
     */
    public boolean hasHistory() {
        List<QuoteData> current = quoteDatas;
        QuoteDataList.Info currentInfo = info;
        // Example: first held bar at 1000 ms and start at 400 ms gives true; once older bars reach
        // back to 400, it gives false.
        return !current.isEmpty() && currentInfo != null
                && current.get(0).tradeDate.getMillis() > currentInfo.start;
    }
}
