/*
 * Base for chart fragments that fetch quotes for one instrument and draw them. It keeps the
 * category id, split into market and nickname, plus the bond category, decimal digits and line
 * type, and saves them across recreation. It creates a QuoteDataCenter for the id and line type
 * with itself as response listener. fetchNormal asks the center for data only when isReady holds.
 * Responses come back through onSuccess or onError, update the QuoteDataProvider and then the
 * subclass's updateChart. The progress bar is toggled by runnables posted to the main thread, and
 * stop on pause cancels both requests and pending toggles.
 */
package com.nortevio.chart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nortevio.chart.dataCenter.QuoteDataCenter;
import com.nortevio.chart.dataCenter.QuoteDataCenterFactory;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.util.ChartUtil;

public abstract class ChartFragmentBase extends Fragment implements QuoteDataCenter.ResponseListener {
    private static final String SUPER_TAG = "ChartFragmentBase";

    private static final String STATE_CATEGORY_ID = "category_id";
    private static final String STATE_BOND_CATEGORY = "bond_category";
    private static final String STATE_LINE_TYPE = "state_line_type";
    private static final String STATE_DECIMAL_DIGITS = "decimal_digits";

    /**
     * Uses the runtime class, so log lines name the concrete subclass.
     */
    private final String TAG = getClass().getSimpleName();
    protected String categoryId;
    protected String market;
    protected String nickname;
    protected String bondCategory;
    protected int decimalDigits;


    /**
     * Used until a saved state restores another type.
     */
    protected LineType currentLineType = LineType.avg;
    protected QuoteDataCenter quoteDataCenter;
    protected ProgressBar progressBar;

    private TimerAxis timerAxis;

    /**
     * Bound to the main looper, so progress changes posted from any thread run on the UI thread.
     */
    public Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private Runnable hideProgressBarRunnable = new Runnable() {
        @Override
        public void run() {
            // progressBar is assigned by subclasses and may still be null when this runs.
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    };


    private Runnable showProgressBarRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    };

    protected void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        // A state saved before an id was set restores none: nothing to split.
        if (categoryId == null) {
            return;
        }
        // split takes a regex, hence the escaped dot. "X.Y" gives market X and nickname Y, extra
        // parts are ignored, and an id with no dot throws on parts[1].
        String[] parts = this.categoryId.split("\\.");
        market = parts[0];
        nickname = parts[1];
    }

    protected void setBondCategory(String bondCategory) {
        this.bondCategory = bondCategory;
    }

    public void setDecimalDigits(int decimalDigits) {
        this.decimalDigits = decimalDigits;
        // Also passed on through a static QuoteDataProvider call, not to one provider instance.
        QuoteDataProvider.setDecimalDigits(this.decimalDigits);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are restored before the data center is created below, because the center is
        // chosen by category id and line type; on first creation it uses whatever was set before
        // onCreate.
        if (savedInstanceState != null) {
            setCategoryId(savedInstanceState.getString(STATE_CATEGORY_ID));
            setBondCategory(savedInstanceState.getString(STATE_BOND_CATEGORY));
            setDecimalDigits(savedInstanceState.getInt(STATE_DECIMAL_DIGITS));
            setLineType(savedInstanceState.getString(STATE_LINE_TYPE));
        }

        QuoteDataCenter.setEnableLog(true);
        quoteDataCenter = getQuoteDataCenter(categoryId, currentLineType);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CATEGORY_ID, categoryId);
        outState.putString(STATE_BOND_CATEGORY, bondCategory);
        outState.putInt(STATE_DECIMAL_DIGITS, decimalDigits);
        outState.putString(STATE_LINE_TYPE, currentLineType.value);
    }

    private void setLineType(String lineType) {
        currentLineType = LineType.getByValue(lineType);
    }

    protected QuoteDataCenter getQuoteDataCenter(String categoryId, LineType lineType) {
        // Needs an attached activity. The application context is handed on, so the center does not
        // keep a reference to this activity.
        return QuoteDataCenterFactory.getDataCenter(categoryId, lineType)
                .withContext(getActivity().getApplicationContext())
                .withResponseListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built here, after onCreate has restored bondCategory and market; subclasses supply the
        // actual view by overriding this.
        setTimerAxis();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected void start() {
        fetchNormal();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops polling and pending progress changes. onResume only calls super, so
        // fetching resumes only through start, fetchNormal or update.
        stop();
    }

    protected void stop() {
        quoteDataCenter.cancelScheduleAndRequest();
        mainThreadHandler.removeCallbacks(hideProgressBarRunnable);
        mainThreadHandler.removeCallbacks(showProgressBarRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached last, so no response reaches a destroyed fragment.
        quoteDataCenter.removeResponseListener();
    }

    protected void setTimerAxis() {
        // market is null until a category id has been set.
        timerAxis = TimerAxis.buildFromBondCategory(bondCategory, ChartUtil.isTdMarket(market));
    }

    public TimerAxis getTimerAxis() {
        return timerAxis;
    }

    public void update(String categoryId, String bondCategory, int decimalDigits) {
        // Order matters: the category id sets market for the timer axis, and the new center must
        // exist before fetching.
        setCategoryId(categoryId);
        setBondCategory(bondCategory);
        setDecimalDigits(decimalDigits);
        setTimerAxis();
        switchQuoteDataCenter();
        fetchNormal();
    }

    protected void fetchNormal() {
        if (isReady()) {
            showProgressBar();
            quoteDataCenter.fetchNormal();
        }
    }

    protected boolean isReady() {
        // isAdded is checked before getActivity, so the activity is non-null there. Empty ids or a
        // finishing activity skip the fetch and leave the progress bar as it was.
        boolean isReady = !TextUtils.isEmpty(categoryId)
                && !TextUtils.isEmpty(bondCategory)
                && isAdded()
                && !getActivity().isFinishing();
        if (!isReady)
            Log.w(TAG, "===isReady false, activity attached: false");
        return isReady;
    }

    protected void processErrorResponse(Throwable e, QueryType queryType, LineType lineType) {
        e.printStackTrace();
        hideProgressBar();
    }

    protected void hideProgressBar() {
        mainThreadHandler.post(hideProgressBarRunnable);
    }

    protected void showProgressBar() {
        mainThreadHandler.post(showProgressBarRunnable);
    }

    protected void processSuccessResponse(QuoteDataList quoteDataList, String categoryId, LineType lineType, QueryType queryType, boolean diff) {
        // Hidden first, so the bar goes away even for responses that are then ignored.
        hideProgressBar();
        updateQuoteDataOfProvider(quoteDataList, categoryId, lineType, queryType);
        updateChart(categoryId, lineType, queryType, quoteDataList, diff);
    }

    protected void updateQuoteDataOfProvider(QuoteDataList quoteDataList, String categoryId, LineType lineType, QueryType queryType) {
        // Responses for a category the fragment has left, or with no data, leave the provider
        // unchanged but still reach updateChart.
        if (categoryId.equals(this.categoryId) && quoteDataList != null && !quoteDataList.data.isEmpty()) {
            QuoteDataProvider quoteDataProvider = QuoteDataProviderFactory.getDataProvider(categoryId, lineType);
            // NORMAL replaces the provider's list. FUTURE appends, and HISTORY prepends and moves
            // the start, but both apply only once isDataInitial is true.
            if (queryType == QueryType.NORMAL || quoteDataProvider.isDataInitial()) {
                if (queryType == QueryType.NORMAL) {
                    quoteDataProvider.setDataList(quoteDataList);
                } else if (queryType == QueryType.FUTURE) {
                    quoteDataProvider.append(quoteDataList);
                } else if (queryType == QueryType.HISTORY) {
                    quoteDataProvider.updateStartOfQuoteInfo(quoteDataList.info.start);
                    quoteDataProvider.preAppend(quoteDataList.data);
                }
            }
        }
    }

    @Override
    public void onSuccess(QuoteDataList quoteDataList, String categoryId, LineType lineType, QueryType queryType, boolean diff) {
        processSuccessResponse(quoteDataList, categoryId, lineType, queryType, diff);
    }


    @Override
    public void onError(Throwable e, LineType lineType, QueryType queryType) {
        // The arguments are reordered to match processErrorResponse.
        processErrorResponse(e, queryType, lineType);
    }

    protected abstract void updateChart(String categoryId, LineType lineType, QueryType queryType, QuoteDataList quoteDataList, boolean diff);

    protected void switchQuoteDataCenter() {
        // The old center is cancelled and detached so its late responses cannot reach this
        // fragment; the new one keeps the current line type.
        if (quoteDataCenter != null) {
            quoteDataCenter.cancelScheduleAndRequest();
            quoteDataCenter.removeResponseListener();
        }
        quoteDataCenter = getQuoteDataCenter(categoryId, currentLineType);
    }
}
