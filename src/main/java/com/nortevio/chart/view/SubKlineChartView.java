/*
 * Draws one indicator sub-chart under a K-line chart, with lines drawn by the inherited LineChart
 * and bars drawn by a separate BarChartRenderer that reads this view as its BarDataProvider. A
 * caller sets the category, line type, indicator and visible window through updateChartView,
 * updateChart, switchIndex or notifyHasLatestData, and each of these ends in setData. setData
 * refreshes the indicator's cached values through IndexFactory, rebuilds the left axis, the line
 * data and the bar data for the window, then asks for a redraw. During drawing, onDrawExtra paints
 * the bars and then a row of labels for the highlighted or last point, so the labels sit on top of
 * the bars.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;

import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.index.IndexFactory;
import com.nortevio.chart.index.IndexLabel;
import com.nortevio.chart.index.IndexLine;
import com.nortevio.chart.index.IndexLineData;
import com.nortevio.chart.listener.KlineChartGestureListener;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.renderer.IndexLabelRenderer;
import com.nortevio.chart.util.ChartUtil;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.DefaultValueFormatter;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.github.mikephil.charting.utils.VolumeValueFormatter;
import com.google.common.base.Joiner;
import com.google.common.primitives.Ints;

import java.util.ArrayList;
import java.util.List;

public class SubKlineChartView extends LineChart implements BarDataProvider, KlineChartGestureListener.GestureObserver {

    /**
     * Log tag for errors caught in setData.
     */
    private static final String TAG = "SubKlineChartView";
    /**
     * Pattern for turning each quote's trade date into the x-axis label strings built in
     * buildLineData.
     */
    private final static String X_VALUE_PATTERN = "yyyyMMdd HH:mm:ss";

    /**
     * Selects the indicator; the axis, bar and label logic all branch on it, and KDJ is used until
     * a caller changes it.
     */
    private String indexName = "KDJ";
    private String categoryId;
    private LineType lineType;

    /**
     * Absolute positions in the provider's quote list; endIndex is exclusive, since buildLineData
     * passes both to subList.
     */
    private int startIndex;//开始的数据点
    private int endIndex;//结束的数据点

    //柱状图渲染器
    private BarChartRenderer barChartRenderer;

    //指标名称渲染器
    private IndexLabelRenderer indexLabelRenderer;

    /**
     * Null when the indicator has no bars; barChartRenderer reads it back through getBarData.
     */
    private BarData barData;

    /**
     * Its digit count is replaced in calcLeftAxisFormatterByMinMax once the MACD range is known.
     */
    private DefaultValueFormatter macdValueFormatter = new DefaultValueFormatter(2);
    private ValueFormatter percentValueFormatter = new PercentFormatter(0);
    private ValueFormatter volumeValueFormatter = new VolumeValueFormatter();
    private DefaultValueFormatter defaultAxisFormatter = new DefaultValueFormatter(2);

    public SubKlineChartView(Context context) {
        super(context);
    }

    public SubKlineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubKlineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // Both renderers share the chart's animator, viewport and left axis, so bars and labels
        // scale and scroll with the lines.
        barChartRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
        indexLabelRenderer = new IndexLabelRenderer(mAxisLeft, mViewPortHandler);

        mXChartMin = -0.5f; //把第一个数据点的左边显示一半
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        // The arithmetic depends on the super call: if it leaves mDeltaX at 59 for 60 points, this
        // gives 59.5, and with mXChartMin at -0.5 the chart max becomes 60.
        mDeltaX += 0.5f;//最后一个数据点右边留出一半的空间
        mXChartMax = mDeltaX - mXChartMin;
        // Must run after super.calcMinMax, because it reads the axis bounds that call has just
        // set.
        calcLeftAxisFormatterByMinMax();
    }

    private void calcLeftAxisFormatterByMinMax() {
        if (indexName.equals("MACD")) {
            float max = mAxisLeft.mAxisMaximum;
            float min = mAxisLeft.mAxisMinimum;
            // The digit count comes from the visible range and never drops below 2; the label
            // renderer gets the same count, so axis and labels match.
            int digits = Math.max(Utils.getDecimals(max - min), 2);
            getAxisLeft().setValueFormatter(macdValueFormatter.withDigits(digits));
            indexLabelRenderer.setFormatDigits(digits);
        } else {
            indexLabelRenderer.resetFormatDigits();
        }
    }

    @Override
    protected void drawHighlighted(Canvas canvas) {
        // Indicators drawn only as bars, such as VOLUME, leave the line data with no sets, so the
        // highlight comes from the bar renderer.
        if (lineDataIsNotEmpty()) {
            super.drawHighlighted(canvas);
        } else {
            barChartRenderer.drawHighlighted(canvas, mIndicesToHightlight);
        }
    }

    private boolean lineDataIsNotEmpty() {
        return mData != null && mData.getDataSetCount() > 0;
    }

    @Override
    protected void onDrawExtra(Canvas c) {
        if (!mDataNotSet) {
            // Bars are drawn before the labels, so the labels paint over them.
            drawBarChart(c);
            drawIndexLabel(c, startIndex, endIndex);
        }
    }

    private void drawBarChart(Canvas canvas) {
        if (barData == null || barData.getYValCount() <= 0) {
            return;
        }
        // Bounds are recomputed on every draw so that only bars inside the current viewport are
        // drawn.
        barChartRenderer.calcXBounds(this, mXAxis.mAxisLabelModulus);
        barChartRenderer.drawData(canvas);
        barChartRenderer.drawExtras(canvas);
    }

    private void drawIndexLabel(Canvas canvas, int start, int end) {

        // With no usable highlight, the labels show the last point of the window.
        Integer index = end - 1;//最后一个数据点

        for (int i = 0; mIndicesToHightlight != null && i < mIndicesToHightlight.length; i++) {
            int xIndexOfHighLight = mIndicesToHightlight[i].getXIndex();
            //变换过程中不绘制指标名称
            if (xIndexOfHighLight <= mDeltaX && xIndexOfHighLight <= mDeltaX * mAnimator.getPhaseX()) {
                Integer highlightIndex = getIndexByXIndex(xIndexOfHighLight);
                if (highlightIndex != null) {
                    index = highlightIndex;
                }
            }
        }
        // end is exclusive here, so only indices in [start, end) get a label.
        if (!(index >= start && index < end)) {
            return;
        }

        IndexLine indexLine = IndexFactory.getIndexLine(indexName);
        List<IndexLineData> indexLines = indexLine.getLine(categoryId, lineType);
        if (indexLines == null || indexLines.isEmpty()) {
            return;
        }

        List<IndexLabel> indexLabels = new ArrayList<>();
        ValueFormatter axisERendererFormatter = indexLabelRenderer.getValueFormatter();

        if (indexLine.getIndexValues().length > 0) {
            // Builds the parameter label, for example "(9,3,3)" from index values {9, 3, 3}.
            String valuesLabel = Joiner.on(",").appendTo(new StringBuilder("("), Ints.asList(indexLine.getIndexValues())).append(")").toString();
            indexLabels.add(new IndexLabel(valuesLabel, Color.BLUE));
        }

        for (IndexLineData indexLineData : indexLines) {
            int last = indexLineData.data.length - 1;
            // A short line shows its last element; the following lines keep the highlighted index.
            int lineIndex = index > last ? last : index;
            String label = indexLineData.name + ":";
            float indexValue = indexLineData.data[lineIndex];
            if (Float.isNaN(indexValue)) {
                label += "--";
            } else {
                // Uses the renderer's formatter, so the MACD digit count from
                // calcLeftAxisFormatterByMinMax also applies here.
                label += axisERendererFormatter.getFormattedValue(indexValue);
            }
            indexLabels.add(new IndexLabel(label, indexLineData.color));
        }

        indexLabelRenderer.drawData(canvas, indexLabels);
    }

    private Integer getIndexByXIndex(int xIndex) {
        // Turns a window-relative x index into an absolute one; with startIndex 100 and endIndex
        // 160, xIndex 59 gives 159. Any result outside [startIndex, endIndex], such as one from a
        // negative xIndex, gives null.
        int index = startIndex + xIndex;
        if (index < startIndex || index > endIndex) {
            return null;
        }
        return Integer.valueOf(index);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // The null check covers calls made before init assigns the renderer; buffers are only
        // sized when there are bars to draw.
        if (barChartRenderer != null && !mDataNotSet && isHasBarData()) {
            barChartRenderer.initBuffers();
        }
    }

    private boolean isHasBarData() {
        return barData != null && barData.getYValCount() != 0;
    }

    @Override
    protected float getYMinOfLeftAxis() {
        float minValue = super.getYMinOfLeftAxis();
        // Bars widen the range to include them; RSI is pinned to 0..100; KDJ is stretched to at
        // least 10..90, so lines spanning 25..70 get an axis of 10..90.
        if (isHasBarData()) {
            minValue = Math.min(barData.getYMin(YAxis.AxisDependency.LEFT), minValue);
        } else if (indexName.equals("RSI")) {
            minValue = 0f;
        } else if(indexName.equals("KDJ")) {
            minValue = Math.min(minValue, 10f);
        }

        return minValue;
    }

    @Override
    protected float getYMaxOfLeftAxis() {
        float maxValue = super.getYMaxOfLeftAxis();
        if (isHasBarData()) {
            maxValue = Math.max(barData.getYMax(YAxis.AxisDependency.LEFT), maxValue);
        } else if (indexName.equals("RSI")) {
            maxValue = 100f;
        } else if(indexName.equals("KDJ")) {
            maxValue = Math.max(maxValue, 90f);
        }
        return maxValue;
    }

    public void updateChartView(int startIndex, int endIndex, String indexName, LineType lineType, String categoryId) {
        // These are stored even when no data is loaded yet, because getDataProvider looks the
        // provider up by category and line type.
        this.categoryId = categoryId;
        this.lineType = lineType;
        this.indexName = indexName;
        // The window is applied only once the provider has data; before that the call only records
        // the indicator and its source.
        if (getDataProvider().isDataInitial()) {
            this.startIndex = startIndex;
            this.endIndex = endIndex;
            computeIndexLineData(); //计算指标线数据
            setData();
        }
    }

    private QuoteDataProvider getDataProvider() {
        return QuoteDataProviderFactory.getDataProvider(categoryId, lineType);
    }

    public void resetChartView() {
        resetScaleX();
        // Starts again from the unscaled view with the scale center not in full-screen mode.
        setFullScreen(false); //设置MPAndroidChart中 x轴 scale中心点
    }

    private void computeIndexLineData() {
        if (getDataProvider().isDataInitial()) {
            // Computed from the quotes without the latest live price; updateLatestQuotePrice adds
            // that price later, in setData.
            IndexFactory.getIndexLine(indexName).computeIndexData(getDataProvider().getQuoteDatas(), categoryId, lineType);
        }
    }

    private void setData() {
        try {
            if (getDataProvider().isDataInitial()) {
                // The axis settings are applied before the new data is set, so the next min/max
                // pass uses this indicator's formatter and spacing.
                updateLeftAxis();
                updateIndexLineData();
                int start = startIndex;
                int end = endIndex;
                List<IndexLineData> indexLines = IndexFactory.getIndexLine(indexName).getLine(categoryId, lineType);
                // This list includes the latest quote price, so x labels and volume colours cover
                // the same points as the updated index values.
                List<QuoteData> quoteDataList = getDataProvider().getQuoteDatasWithQuotePrice();
                // The lines are built first, so a window that fails replaces neither bars nor lines.
                LineData lineData = buildLineData(start, end, indexLines, quoteDataList);
                setBarData(start, end, indexLines, quoteDataList);
                setData(lineData);
                postInvalidate();
            }
        } catch (Exception e) {
            // Errors such as a window outside the quote list are logged, and the chart keeps its
            // previous data.
            Log.e(TAG, "setData error, ", e);
        }
    }

    private void updateLeftAxis() {
        YAxis leftAxis = getAxisLeft();
        if (indexName.equals("MACD")) {
            // MACD gets two labels and all other indicators get three.
            leftAxis.setLabelCount(2);
        } else {
            leftAxis.setLabelCount(3);
        }

        if (indexName.equals("VOLUME")) {
            // Volume starts at zero with a 10 percent top margin and no bottom margin, so bars
            // rise from the baseline.
            leftAxis.setStartAtZero(true);
            leftAxis.setSpaceTop(10);
            leftAxis.setSpaceBottom(0);
            leftAxis.setValueFormatter(volumeValueFormatter);

        } else if (indexName.equals("KDJ")
                || indexName.equals("RSI")) {
            leftAxis.setStartAtZero(false);
            leftAxis.setSpaceTop(0);
            leftAxis.setSpaceBottom(0);
            // KDJ and RSI get no extra margin, because their ranges are already fixed in
            // getYMinOfLeftAxis and getYMaxOfLeftAxis.
            leftAxis.setValueFormatter(percentValueFormatter);
        } else if (indexName.equals("MACD")) {
            leftAxis.setStartAtZero(false);
            leftAxis.setSpaceTop(10);
            leftAxis.setSpaceBottom(10); //柱状图x轴移动到中间位置 分别设置 上下空间
            leftAxis.setValueFormatter(macdValueFormatter);
        } else {
            leftAxis.setStartAtZero(false);
            leftAxis.setSpaceTop(10);
            leftAxis.setSpaceBottom(10);
            leftAxis.setValueFormatter(defaultAxisFormatter);
        }

        if (indexName.equals("KDJ")) {
            // KDJ labels are placed at the 20 and 80 levels; every other indicator clears those
            // custom label bounds.
            leftAxis.setCustomLabelMinMax(20f, 80f);
        } else {
            leftAxis.resetCustomLabelMinMax();
        }
    }

    private void setBarData(int start, int end, List<IndexLineData> indexLines, List<QuoteData> quoteDataList) {
        // Only MACD and VOLUME have bars; every other indicator clears barData, so drawBarChart
        // skips them.
        if (indexName.equals("MACD") || indexName.equals("VOLUME")) {
            if (indexLines == null || indexLines.isEmpty()) {
                barData = null;
                return;
            }

            ThemeConfig.Kline klineConfigure = ThemeConfig.themeConfig.kline;
            for (IndexLineData indexLineData : indexLines) {
                if (!indexLineData.barLine) {
                    continue;
                }

                ArrayList<String> xVals = new ArrayList<>();
                ArrayList<BarEntry> dataSet = new ArrayList<>();
                float[] chartData = indexLineData.data;

                // start and end carry over to the next bar line
                end = Math.min(end, chartData.length);
                for (int j = 0, index = 0; start < end; start++, index++) {
                    // The bar x labels are just the running positions, "0", "1" and so on.
                    xVals.add("" + j++);
                    BarEntry barEntry = new BarEntry(chartData[start], index);
                    if (indexName.equals("VOLUME")) {
                        // Only volume bars are coloured per quote; MACD bars take the data set's
                        // increase and decrease colours.
                        setColorOfBarData(quoteDataList, start, barEntry);
                    }
                    dataSet.add(barEntry);

                }
                BarDataSet set = new BarDataSet(dataSet, indexLineData.name);
                set.setBarSpacePercent(40f);
                set.setIncreaseColor(klineConfigure.candle_increasing_color);
                set.setDecreaseColor(klineConfigure.candle_decreasing_color);
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                BarData barChartData = new BarData(xVals, set);
                barChartData.setDrawValues(false);
                // barData is reassigned for each bar line the loop builds.
                barData = barChartData;
            }

        } else {
            barData = null;
        }
    }

    private void setColorOfBarData(List<QuoteData> quoteDataList, int itemIndex, BarEntry barEntry) {
        // itemIndex is absolute, so the quote list must line up with the index data array.
        QuoteData quoteData = quoteDataList.get(itemIndex);
        // A flat bar, where close equals open, takes the increasing colour.
        if (quoteData.close >= quoteData.open) {
            barEntry.setColor(ThemeConfig.themeConfig.kline.candle_increasing_color);
        } else {
            barEntry.setColor(ThemeConfig.themeConfig.kline.candle_decreasing_color);
        }
    }

    private LineData buildLineData(int start, int end, List<IndexLineData> indexLines, List<QuoteData> quoteDataList) {
        if (indexLines == null || indexLines.isEmpty()) {
            return null;
        }
        final int indexCount = indexLines.size();
        //线的数据
        List<LineDataSet> lineDataSets = new ArrayList<>();
        for (int i = 0; i < indexCount; i++) {
            IndexLineData data = indexLines.get(i);
            // Bar lines are drawn by drawBarChart and are left out here.
            if (data.barLine) {
                continue;
            }
            LineDataSet dataSet = newLineDataSetFromIndexData(data, i, start, end);
            if (dataSet != null) {
                lineDataSets.add(dataSet);
            }
        }

        //x轴标记
        List<String> strings = new ArrayList<>();
        // Throws if the window lies outside the quote list; setData catches this before bars or
        // lines change.
        List<QuoteData> quoteDataSub = quoteDataList.subList(start, end);
        // One x label is made for each quote in the window, even where a line has fewer points.
        for (QuoteData quoteData : quoteDataSub) {
            String xValue = quoteData.tradeDate.toString(X_VALUE_PATTERN);
            strings.add(xValue);
        }
        return new LineData(strings, lineDataSets);
    }

    @Nullable
    private LineDataSet newLineDataSetFromIndexData(IndexLineData indexLineData, int i, int start, int end) {
        List<Entry> entries = new ArrayList<>();
        // x restarts at 0 for each window and still advances over NaN values, so gaps keep later
        // points aligned; if data[100] and data[101] are NaN, the first entry is at x 2.
        for (int j = start, x = 0; j < Math.min(end, indexLineData.data.length); j++, x++) {
            float indexValue = indexLineData.data[j];
            if (!Float.isNaN(indexValue)) {
                entries.add(new Entry(indexValue, x));
            }
        }
        // A line that is NaN across the whole window adds no data set at all.
        if (entries.isEmpty()) {
            return null;
        }
        return ChartUtil.newLineDataSet(entries, YAxis.AxisDependency.LEFT, indexLineData.name, indexLineData.color);
    }

    @Override
    public BarData getBarData() {
        return barData;
    }

    @Override
    public boolean isDrawBarShadowEnabled() {
        return false;
    }

    @Override
    public boolean isDrawValueAboveBarEnabled() {
        return false;
    }

    @Override
    public boolean isDrawHighlightArrowEnabled() {
        return false;
    }

    @Override
    public boolean isDrawValuesForWholeStackEnabled() {
        return false;
    }

    @Override
    public void updateChart(int startIndex, int endIndex, String optType) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        // Dragging turns full-screen mode off and scaling turns it on; any other operation leaves
        // it unchanged and only reloads the window.
        if (optType.equals("drag")) {
            setFullScreen(false);
        } else if (optType.equals("scale")) {
            setFullScreen(true);
        }
        setData();
    }

    public void switchIndex(String indexName, String categoryId, LineType lineType) {
        // Only a change of indicator for the same category and line type is handled; everything
        // else is ignored.
        boolean valid = categoryId.equals(this.categoryId) && lineType == this.lineType && !indexName.equals(this.indexName);
        if (!valid) {
            return;
        }
        this.indexName = indexName;
        // Cached values are reused when this indicator has already been computed for the same
        // source.
        if (!IndexFactory.getIndexLine(this.indexName).isComputed(this.categoryId, this.lineType)) {
            computeIndexLineData();
        }
        setData();
    }

    public void notifyIndexSettingChanged(String indexName) {
        // Settings for an indicator other than the one shown are ignored.
        if (this.indexName.equals(indexName)) {
            computeIndexLineData();
            setData();
        }
    }

    public void setIndexName(String indexName) {
        // Only stores the name; nothing is recomputed or redrawn until the next setData.
        this.indexName = indexName;
    }

    //通知有新的数据
    public void notifyHasLatestData(int preSize, String categoryId, LineType lineType) {
        // Follows new data only when the window ended at the previous last point, so a user
        // looking at older data is not moved.
        boolean valid = isValidState(categoryId, lineType) && endIndex == preSize;
        if (!valid) {
            return;
        }

        // Keeps the window width: with start 140, end 200 and a new size of 203, the window
        // becomes 143..203.
        int subCount = endIndex - startIndex;
        endIndex = getDataProvider().getDataSize();
        startIndex = endIndex - subCount;
        setData();
    }

    private boolean isValidState(String categoryId, LineType lineType) {
        return categoryId.equals(this.categoryId) && lineType == this.lineType;
    }

    /**
     * 加载新数据之前需要更新指标数据
     */
    private void updateIndexLineData() {
        // Index values are brought up to date with the stored quotes before the latest live price
        // is applied on top.
        IndexFactory.getIndexLine(indexName).updateLatest(categoryId, lineType, getDataProvider().getQuoteDatas());
        updateLatestQuotePrice();
    }

    private void updateLatestQuotePrice() {
        QuoteDataProvider dataProvider = getDataProvider();
        // With no live price, any earlier live-price values held by the indicator are cleared.
        if (dataProvider.latestQuotePriceIsEmpty()) {
            IndexFactory.getIndexLine(indexName).clearLatestQuotePrice();
        } else {
            IndexFactory.getIndexLine(indexName).updateLatestQuotePrice(
                    categoryId, lineType, dataProvider.getQuoteDatasWithQuotePrice());
        }
    }

}
