/*
 * Runs the K_LINE request cycle for one category and line type. fetchNormal cancels whatever is
 * pending and asks for the newest bars. Every NORMAL or FUTURE reply, good or bad, arms a
 * main-thread timer that calls fetchFuture five seconds later, so polling goes on until
 * cancelScheduleAndRequest. fetchHistory runs outside that loop, and historyLoading keeps a second
 * HISTORY request from going out while one is pending. Bars are only read here, from the
 * QuoteDataProvider of the same pair, and a generation counter bumped on every cancel drops
 * replies to earlier requests.
 */
package com.nortevio.chart.dataCenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;
import com.dx168.wpbsocket.WPBResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.util.DateTimeTypeAdapter;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Fetches the bars of one category and line type over the socket (K_LINE): a NORMAL load, then a
 * FUTURE poll every few seconds for bars newer than the last one held, and HISTORY on demand for
 * bars older than the first one held.
 */
public class QuoteDataCenter {
    private static final String TAG = "QuoteDataCenter";
    /**
     * Delay between a NORMAL or FUTURE reply and the next FUTURE poll, in milliseconds as
     * Handler.postDelayed takes it.
     */
    private static final long FUTURE_INTERVAL = 5000;
    /**
     * Bars asked for by a NORMAL load of the avg line; every other line type, and every FUTURE or
     * HISTORY request, asks for KLINE_COUNT.
     */
    private static final int AVG_COUNT = 1440;
    private static final int KLINE_COUNT = 300;

    /**
     * Static, so one switch turns request and reply-size logging on or off for every data center.
     */
    private static boolean enableLog;

    private final String categoryId;
    private final LineType lineType;
    private final Gson gson = new GsonBuilder().registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter()).create();
    /**
     * Bound to the main looper, so futureRunnable, and the fetchFuture it calls, always run on the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * Each reply reads this once into a local, so a removeResponseListener that runs between the
     * null check and the call cannot lead to a call on null.
     */
    private volatile ResponseListener responseListener;

    // replies of requests sent before the last cancel carry an older generation and are dropped
    private volatile int generation;
    /**
     * Set when a HISTORY request is sent and cleared by its reply, its error or a cancel;
     * fetchHistory does nothing while it is set.
     */
    private boolean historyLoading;

    private final Runnable futureRunnable = new Runnable() {
        @Override
        public void run() {
            fetchFuture();
        }
    };

    public interface ResponseListener {
        void onSuccess(QuoteDataList quoteDataList, String categoryId, LineType lineType, QueryType queryType, boolean diff);

        void onError(Throwable e, LineType lineType, QueryType queryType);
    }

    QuoteDataCenter(String categoryId, LineType lineType) {
        this.categoryId = categoryId;
        this.lineType = lineType;
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public QuoteDataCenter withContext(Context context) {
        this.context = context;
        return this;
    }

    public QuoteDataCenter withResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    public void removeResponseListener() {
        responseListener = null;
    }

    public void fetchNormal() {
        // The cancel comes first so that a reply still in flight from any earlier request is
        // ignored and cannot re-arm the poll timer next to this load.
        cancelScheduleAndRequest();
        request(QueryType.NORMAL, 0, lineType == LineType.avg ? AVG_COUNT : KLINE_COUNT);
    }

    /**
     * Asks for older bars when the server has some and no HISTORY request is pending.
     */
    public void fetchHistory() {
        QuoteDataProvider provider = getProvider();
        // hasHistory is false for an empty list, so the get(0) below always finds a bar.
        if (historyLoading || !provider.isDataInitial() || !provider.hasHistory()) {
            return;
        }
        historyLoading = true;
        // from is the time of the oldest held bar; up to 300 bars before it are asked for.
        request(QueryType.HISTORY, provider.getQuoteDatas().get(0).tradeDate.getMillis(), KLINE_COUNT);
    }

    private void fetchFuture() {
        QuoteDataProvider provider = getProvider();
        List<QuoteData> datas = provider.getQuoteDatas();
        // Without loaded bars there is no last time to poll after, so the cycle restarts with a
        // full load, which cancels and re-arms on its own.
        if (!provider.isDataInitial() || datas.isEmpty()) {
            fetchNormal();
            return;
        }
        request(QueryType.FUTURE, datas.get(datas.size() - 1).tradeDate.getMillis(), KLINE_COUNT);
    }

    public void cancelScheduleAndRequest() {
        // Each cancel makes the counter one larger than every generation captured by pending
        // requests, so their replies no longer match.
        generation++;
        historyLoading = false;
        handler.removeCallbacks(futureRunnable);
    }

    private QuoteDataProvider getProvider() {
        return QuoteDataProviderFactory.getDataProvider(categoryId, lineType);
    }

    private void request(final QueryType queryType, long from, int count) {
        JSONObject json = new JSONObject();
        try {
            json.put("categoryId", categoryId);
            json.put("lineType", lineType.value);
            json.put("queryType", queryType.name());
            json.put("from", from);
            json.put("count", count);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        if (enableLog) {
            Log.d(TAG, "request " + json);
        }
        // Captured when the request is sent and compared in both callbacks. For example, a request
        // sent at generation 3 is dropped if a cancel has since made it 4.
        final int requestGeneration = generation;
        WPBFacade.getInstance().request(this, WPBCmd.K_LINE, json, new WPBResponseHandler<String>() {
            @Override
            public void onSuccess(WPBCmd cmd, int code, String msg, String result) {
                if (requestGeneration != generation) {
                    return;
                }
                // A reply with a code other than CODE_OK goes the error path with the code and
                // message, so the poll timer is re-armed just as after a failure.
                if (code != ResCode.CODE_OK) {
                    onReplyError(new IllegalStateException("K_LINE " + code + " " + msg), queryType);
                    return;
                }
                QuoteDataList quoteDataList;
                try {
                    // Gson reports a malformed body with an unchecked exception, so catching
                    // RuntimeException turns it into an error of this query type.
                    quoteDataList = gson.fromJson(result, QuoteDataList.class);
                } catch (RuntimeException e) {
                    onReplyError(e, queryType);
                    return;
                }
                onReply(quoteDataList, queryType);
            }

            @Override
            public void onFailure(WPBCmd cmd, Throwable error) {
                if (requestGeneration == generation) {
                    onReplyError(error, queryType);
                }
            }
        });
    }

    private void onReply(QuoteDataList quoteDataList, QueryType queryType) {
        if (enableLog) {
            Log.d(TAG, lineType.value + " " + queryType + " bars: " + quoteDataList.data.size());
        }
        // Only a HISTORY reply clears the flag; NORMAL and FUTURE replies leave a pending history
        // request marked.
        if (queryType == QueryType.HISTORY) {
            historyLoading = false;
        }
        boolean diff = isDiff(quoteDataList, queryType);
        ResponseListener listener = responseListener;
        if (listener != null) {
            listener.onSuccess(quoteDataList, categoryId, lineType, queryType, diff);
        }
        // HISTORY replies leave the timer alone; only NORMAL and FUTURE replies re-arm it, so each
        // poll starts five seconds after the previous reply.
        if (queryType != QueryType.HISTORY) {
            scheduleFuture();
        }
    }

    private void onReplyError(Throwable e, QueryType queryType) {
        // An error clears the flag too, so a failed history load can be asked for again.
        if (queryType == QueryType.HISTORY) {
            historyLoading = false;
        }
        ResponseListener listener = responseListener;
        if (listener != null) {
            listener.onError(e, lineType, queryType);
        }
        // Errors of NORMAL and FUTURE re-arm the timer as replies do, so polling keeps going after
        // a failure.
        if (queryType != QueryType.HISTORY) {
            scheduleFuture();
        }
    }

    private void scheduleFuture() {
        // Removing first keeps a single pending poll even when replies arrive close together.
        handler.removeCallbacks(futureRunnable);
        handler.postDelayed(futureRunnable, FUTURE_INTERVAL);
    }

    /**
     * A FUTURE reply changes nothing when it holds only the last bar with the same values.
     */
    private boolean isDiff(QuoteDataList quoteDataList, QueryType queryType) {
        // An empty reply never counts as a change, whatever its query type. For example, a FUTURE
        // reply holding only the held 10:05 bar with equal values gives false, a changed close
        // gives true, and two bars always give true.
        if (quoteDataList.data.isEmpty()) {
            return false;
        }
        if (queryType != QueryType.FUTURE) {
            return true;
        }
        List<QuoteData> held = getProvider().getQuoteDatas();
        if (held.isEmpty() || quoteDataList.data.size() > 1) {
            return true;
        }
        QuoteData last = held.get(held.size() - 1);
        QuoteData received = quoteDataList.data.get(0);
        return !(last.tradeDate.isEqual(received.tradeDate) && last.sameValues(received));
    }
}
