/*
 * Hosts the quote chart for one category: the tabs pick a line type, and that type shows either
 * the time-share view or the K-line main and sub views. New data reaches updateChart, is filtered,
 * and is posted to the main thread, where refreshChart picks how to redraw from the query type.
 * Settings come from the builder, and only showTab and hasVolume survive recreation through the
 * state bundle. View fields live from onCreateView to onDestroyView, so posted work checks them
 * for null.
 */
package com.nortevio.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QueryType;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.view.AvgChartView;
import com.nortevio.chart.view.MainKlineChartView;
import com.nortevio.chart.view.SubKlineChartView;
import com.nortevio.chart.widget.KlineIndexContainerBase;
import com.nortevio.chart.widget.SubKlineIndexContainer;

/**
 * The quote chart: line-type tabs (time-share line and K-line periods), the time-share chart with
 * an optional order price line, and the K-line main chart with its sub chart of indexes.
 */
public class DxChartFragment extends ChartFragmentBase implements View.OnClickListener, KlineIndexContainerBase.OnIndexListener {
    private static final String STATE_SHOW_TAB = "show_tab";
    private static final String STATE_HAS_VOLUME = "has_volume";
    /**
     * The selected tab colour has the same value as DxColor.price_line.
     */
    private static final int TAB_COLOR_SELECTED = 0xFF3A7BD5;
    private static final int TAB_COLOR_NORMAL = 0xFF666666;

    /**
     * Set only by the builder and not saved in the state bundle, so a fragment the system
     * recreates has it null and skips the device layout step.
     */
    private ILayout layout;
    private boolean showTab;
    private boolean hasVolume = true;
    /**
     * -1 means no order line. It is not saved in the bundle, so a recreated fragment shows no line
     * until setDrawOrderPrice is called again.
     */
    private double orderPrice = -1;
    private int orderPriceColor;

    private ViewGroup lineTypeTabs;
    private AvgChartView avgChartView;
    private View klineLayout;
    private MainKlineChartView mainKlineChartView;
    private SubKlineIndexContainer indexContainer;
    private SubKlineChartView subKlineChartView;

    public interface ILayout {
        void layoutByDevice(View parent);
    }

    public static class DxChartFragmentBuilder {
        private final ILayout layout;
        private String categoryId;
        private String bondCategory;
        private boolean showTab;
        private int decimalDigits = 2;
        private boolean hasVolume = true;

        public DxChartFragmentBuilder(ILayout layout) {
            this.layout = layout;
        }

        public DxChartFragmentBuilder withCategoryId(String categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        public DxChartFragmentBuilder withBondCategory(String bondCategory) {
            this.bondCategory = bondCategory;
            return this;
        }

        public DxChartFragmentBuilder withShowTab(boolean showTab) {
            this.showTab = showTab;
            return this;
        }

        public DxChartFragmentBuilder withDecimalDigits(int decimalDigits) {
            this.decimalDigits = decimalDigits;
            return this;
        }

        public DxChartFragmentBuilder withHasVolume(boolean hasVolume) {
            this.hasVolume = hasVolume;
            return this;
        }

        public DxChartFragment build() {
            DxChartFragment fragment = new DxChartFragment();
            fragment.setCategoryId(categoryId);
            fragment.setBondCategory(bondCategory);
            fragment.setDecimalDigits(decimalDigits);
            // Values are written straight into the fragment, not into arguments, so only the two
            // booleans saved in onSaveInstanceState outlive recreation.
            fragment.layout = layout;
            fragment.showTab = showTab;
            fragment.hasVolume = hasVolume;
            return fragment;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            showTab = savedInstanceState.getBoolean(STATE_SHOW_TAB);
            hasVolume = savedInstanceState.getBoolean(STATE_HAS_VOLUME);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SHOW_TAB, showTab);
        outState.putBoolean(STATE_HAS_VOLUME, hasVolume);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.chart_fragment_dx, container, false);
        progressBar = (ProgressBar) root.findViewById(R.id.chart_progress);

        lineTypeTabs = (ViewGroup) root.findViewById(R.id.chart_ll_line_type);
        lineTypeTabs.setVisibility(showTab ? View.VISIBLE : View.GONE);
        // Every tab child must be a TextView whose tag is a LineType value string, because onClick
        // and showLineType both read it that way.
        for (int i = 0; i < lineTypeTabs.getChildCount(); i++) {
            lineTypeTabs.getChildAt(i).setOnClickListener(this);
        }

        avgChartView = (AvgChartView) root.findViewById(R.id.chart_avg_view);
        avgChartView.setCategoryId(categoryId);
        avgChartView.setTimerAxis(getTimerAxis());
        avgChartView.setOrderPrice(orderPrice, orderPriceColor);

        klineLayout = root.findViewById(R.id.chart_ll_kline);
        mainKlineChartView = (MainKlineChartView) root.findViewById(R.id.chart_main_kline);
        subKlineChartView = (SubKlineChartView) root.findViewById(R.id.chart_sub_kline);
        indexContainer = (SubKlineIndexContainer) root.findViewById(R.id.chart_index_container);
        indexContainer.setHasVolumeIndex(hasVolume);
        indexContainer.setOnIndexListener(this);
        subKlineChartView.setIndexName(indexContainer.getCurrentIndexName());
        // Registers the sub chart with the main chart's gesture listener, so it receives the main
        // chart's gesture notifications.
        mainKlineChartView.getGestureListener().addObserver(subKlineChartView);
        // Reaching the left edge of the main chart asks the data center for older bars.
        mainKlineChartView.getGestureListener().setOnReachLeftEdge(new Runnable() {
            @Override
            public void run() {
                quoteDataCenter.fetchHistory();
            }
        });

        if (layout != null) {
            layout.layoutByDevice(root);
        }
        // Must run after all views are bound, because it reads the tabs and every chart view.
        showLineType();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the views lets runnables posted by setDrawOrderPrice and updateChart see that
        // the view is gone and do nothing.
        progressBar = null;
        lineTypeTabs = null;
        avgChartView = null;
        klineLayout = null;
        mainKlineChartView = null;
        indexContainer = null;
        subKlineChartView = null;
    }

    /**
     * Keeps the price until the chart exists; a price of 0 or less removes the line. May be called
     * from any thread.
     */
    public void setDrawOrderPrice(double price, int color) {
        orderPrice = price;
        orderPriceColor = color;
        // The runnable reads the fields when it runs, so after several quick calls it applies the
        // latest price. Before the view exists, onCreateView applies the stored values instead.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (avgChartView != null) {
                    avgChartView.setOrderPrice(orderPrice, orderPriceColor);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The tag is cast to String. Clicking the tab already shown does nothing, so it causes no
        // refetch.
        LineType lineType = LineType.getByValue((String) v.getTag());
        if (lineType == currentLineType) {
            return;
        }
        // Set first, because showLineType reads it to colour the tabs and pick the view.
        currentLineType = lineType;
        switchQuoteDataCenter();
        showLineType();
        fetchNormal();
    }

    /**
     * Shows the chart of the current line type, with the bars already held for it.
     */
    private void showLineType() {
        for (int i = 0; i < lineTypeTabs.getChildCount(); i++) {
            TextView tab = (TextView) lineTypeTabs.getChildAt(i);
            tab.setTextColor(currentLineType.value.equals(tab.getTag()) ? TAB_COLOR_SELECTED : TAB_COLOR_NORMAL);
        }
        boolean avg = currentLineType == LineType.avg;
        avgChartView.setVisibility(avg ? View.VISIBLE : View.GONE);
        klineLayout.setVisibility(avg ? View.GONE : View.VISIBLE);
        // The time-share view redraws from its data. The K-line views jump to the latest bars only
        // when this type's provider already has data; otherwise they keep their content until
        // refreshChart gets a NORMAL query or finds the main chart empty.
        if (avg) {
            avgChartView.notifyDataChanged();
        } else if (getProvider(currentLineType).isDataInitial()) {
            showLatestKline();
        }
    }

    private QuoteDataProvider getProvider(LineType lineType) {
        return QuoteDataProviderFactory.getDataProvider(categoryId, lineType);
    }

    private void showLatestKline() {
        mainKlineChartView.showLatest(categoryId, currentLineType);
        // The sub chart gets the main chart's visible start and end indexes, so both cover the
        // same bars.
        subKlineChartView.updateChartView(mainKlineChartView.getStartIndex(), mainKlineChartView.getEndIndex(),
                indexContainer.getCurrentIndexName(), currentLineType, categoryId);
    }

    @Override
    protected void updateChart(String categoryId, final LineType lineType, final QueryType queryType, QuoteDataList quoteDataList, boolean diff) {
        // Only updates marked diff that belong to this fragment's category go on; the parameter
        // shadows the field.
        if (!diff || !categoryId.equals(this.categoryId)) {
            return;
        }
        // Drawing is posted to the main thread, where Android requires view work.
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                refreshChart(lineType, queryType);
            }
        });
    }

    private void refreshChart(LineType lineType, QueryType queryType) {
        // Drops updates that arrive after the view is destroyed or that are for a line type no
        // longer shown.
        if (avgChartView == null || lineType != currentLineType) {
            return;
        }
        if (lineType == LineType.avg) {
            avgChartView.notifyDataChanged();
        } else if (queryType == QueryType.NORMAL || mainKlineChartView.getDataSize() == 0) {
            showLatestKline();
        } else if (queryType == QueryType.FUTURE) {
            // Read before notifyHasLatestData, so the sub chart learns how many bars existed
            // before the newest ones.
            int preSize = mainKlineChartView.getDataSize();
            mainKlineChartView.notifyHasLatestData();
            subKlineChartView.notifyHasLatestData(preSize, categoryId, lineType);
        } else {
            // Other query types add older bars. The count is the provider's size minus the main
            // chart's: a provider holding 300 and a chart holding 200 gives 100. The sub chart is
            // then refreshed for the new visible range.
            mainKlineChartView.notifyHistoryAdded(getProvider(lineType).getDataSize() - mainKlineChartView.getDataSize());
            subKlineChartView.updateChart(mainKlineChartView.getStartIndex(), mainKlineChartView.getEndIndex(), "drag");
        }
    }

    @Override
    public void onIndexSelected(String indexName) {
        subKlineChartView.switchIndex(indexName, categoryId, currentLineType);
    }

    @Override
    public void onIndexSettingChanged(String indexName) {
        subKlineChartView.notifyIndexSettingChanged(indexName);
    }
}
