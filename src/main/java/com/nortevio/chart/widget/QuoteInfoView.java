/*
 * Fills the chart's popup marker for a selected candle with high, low, open, close, change, change
 * percent and a time label. Each price is coloured against the previous candle's close, or the
 * candle's own open for the first candle. The theme's marker settings supply the colours and the
 * bordered background, and the chart view's line type picks the time format. The marker sits at x
 * offset 0 and y offset marginTop.
 */
package com.nortevio.chart.widget;

import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nortevio.chart.R;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.util.BigDecimalUtil;
import com.nortevio.chart.util.DeviceUtil;
import com.nortevio.chart.util.QuoteUtil;
import com.nortevio.chart.view.MainKlineChartView;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;

import org.joda.time.DateTime;

public class QuoteInfoView extends MarkerView<CandleEntry> {

    /**
     * Minute-line time label: month-day and hours:minutes.
     */
    private static final String MK_PATTERN = "MM-dd HH:mm";
    /**
     * Day, week and month lines show only the date.
     */
    private static final String DK_PATTERN = "yyyyMMdd";
    /**
     * A live quote price also shows seconds.
     */
    private static final String QUOTE_PRICE_PATTERN = "MM-dd HH:mm:ss";
    private MainKlineChartView chartView;
    /**
     * Returned by getYOffset to move the marker down from the chart top.
     */
    private float marginTop;

    TextView high;
    TextView low;
    TextView open;
    TextView close;
    TextView updrop;
    TextView updropPercent;
    TextView time;

    /**
     * Inflates the marker layout, looks up the value TextViews once, and applies theme colours
     * before any refreshContent.
     */
    public QuoteInfoView(MainKlineChartView chartView, float marginTop) {
        super(chartView.getContext(), R.layout.widget_quote_info);
        this.chartView = chartView;
        this.marginTop = marginTop;

        high = (TextView) findViewById(R.id.tv_high_value);
        low = (TextView) findViewById(R.id.tv_low_value);
        open = (TextView) findViewById(R.id.tv_open_value);
        close = (TextView) findViewById(R.id.tv_close_value);
        updrop = (TextView) findViewById(R.id.tv_updrop_value);
        updropPercent = (TextView) findViewById(R.id.tv_updrop_percent_value);
        time = (TextView) findViewById(R.id.tv_time);
        setupStyle();
    }

    private void setupStyle() {
        ThemeConfig.MarkerView markerViewConfig = ThemeConfig.themeConfig.markerView;
        time.setTextColor(markerViewConfig.title_color);

        ((TextView) findViewById(R.id.tv_high_label)).setTextColor(markerViewConfig.label_color);
        ((TextView) findViewById(R.id.tv_low_label)).setTextColor(markerViewConfig.label_color);
        ((TextView) findViewById(R.id.tv_open_label)).setTextColor(markerViewConfig.label_color);
        ((TextView) findViewById(R.id.tv_close_label)).setTextColor(markerViewConfig.label_color);
        ((TextView) findViewById(R.id.tv_updrop_label)).setTextColor(markerViewConfig.label_color);
        ((TextView) findViewById(R.id.tv_updrop_percent_label)).setTextColor(markerViewConfig.label_color);

        // The background shape is built from the content view with the theme's background and
        // border colours and a 1 dp border.
        View contentView = findViewById(R.id.rl_content);
        ShapeDrawable shapeDrawable = new ShapeDrawable(
                new MarkerViewShape(contentView
                        , markerViewConfig.background
                        , markerViewConfig.border_color
                        , DeviceUtil.dp2px(getResources(), 1)));
        setBackgroundDrawable(shapeDrawable);
    }

    @Override
    public void refreshContent(CandleEntry e, int dataSetIndex) {
        Integer xIndex = e.getXIndex();
        if (xIndex == null) return;

        QuoteData quoteData = (QuoteData) e.getData();
        float preClose;
        // The first candle has no predecessor, so its own open is the reference; for example, open
        // 10.0 and close 10.3 colour close as up.
        if (xIndex == 0) {
            preClose = quoteData.open;
        } else {
            // Otherwise the reference is the close of the entry at xIndex - 1 in the same data
            // set.
            CandleDataSet candleDataSet = this.chartView.getData().getDataSetByIndex(dataSetIndex);
            CandleEntry preCandle = candleDataSet.getEntryForXIndex(xIndex - 1);
            preClose = ((QuoteData)preCandle.getData()).close;
        }
        ThemeConfig.MarkerView markerViewConfig = ThemeConfig.themeConfig.markerView;

        int upColor = markerViewConfig.value_up_color;
        int eqColor = markerViewConfig.value_eq_color;
        int downColor = markerViewConfig.value_down_color;

        // Each price is compared with preClose; for example, with preClose 10.2, a high of 10.5
        // gets the up colour, 10.2 the equal colour and 10.0 the down colour.
        int highColor = quoteData.high > preClose ? upColor : quoteData.high == preClose ? eqColor : downColor;
        int lowColor = quoteData.low > preClose ? upColor : quoteData.low == preClose ? eqColor : downColor;
        int openColor = quoteData.open > preClose ? upColor : quoteData.open == preClose ? eqColor : downColor;
        int closeColor = quoteData.close > preClose ? upColor : quoteData.close == preClose ? eqColor : downColor;
        // One decimal-digit count from the data provider formats all four prices and the change.
        int digits = QuoteDataProvider.getDecimalDigits();
        high.setText(BigDecimalUtil.format(quoteData.high, digits));
        high.setTextColor(highColor);
        low.setText(BigDecimalUtil.format(quoteData.low, digits));
        low.setTextColor(lowColor);
        open.setText(BigDecimalUtil.format(quoteData.open, digits));
        open.setTextColor(openColor);
        close.setText(BigDecimalUtil.format(quoteData.close, digits));
        close.setTextColor(closeColor);

        float updrop = quoteData.updrop;
        String updropPercent = quoteData.percent;
        // When the data carries no percent string, QuoteUtil recomputes both the change and the
        // percent from close and preClose; otherwise both values come from the data.
        if (TextUtils.isEmpty(updropPercent)) {
            updrop = QuoteUtil.computeUpdrop(quoteData.close, preClose);
            updropPercent = QuoteUtil.computeUpdropPercent(updrop, preClose);
        }
        // The change and percent fields share one colour, taken from the sign of the change.
        int updropColor = updrop > 0 ? upColor : updrop == 0 ? eqColor : downColor;

        this.updrop.setText(BigDecimalUtil.format(updrop, digits));
        this.updrop.setTextColor(updropColor);

        this.updropPercent.setText(updropPercent);
        this.updropPercent.setTextColor(updropColor);

        String formatTime = formatTime(chartView.getLineType(), quoteData.tradeDate, quoteData.isQuotePrice());
        time.setText(formatTime);
    }

    private static String formatTime(LineType lineType, DateTime tradeDate, boolean isQuotePrice) {
        String pattern;
        // A live quote price takes the seconds pattern whatever the line type is.
        if (isQuotePrice) {
            pattern = QUOTE_PRICE_PATTERN;
        } else if (lineType == LineType.k1d || lineType == LineType.k1w || lineType == LineType.k1M) {
            pattern = DK_PATTERN;
        } else {
            pattern = MK_PATTERN;
        }

        // The label is formatted by Joda-Time's DateTime.toString with the chosen pattern.
        return tradeDate.toString(pattern);
    }

    @Override
    public int getXOffset() {
        // The marker is not shifted horizontally.
        return 0;
    }

    @Override
    public int getYOffset() {
        return (int) marginTop;
    }

}
