/*
 * Shows candles for a sliding window over one category's bars. showLatest picks the category and
 * line type and jumps to the newest bars; gestures report a new window through updateChart, and
 * new data arrives through notifyHasLatestData or notifyHistoryAdded. Every path ends in refresh,
 * which clamps the indices, cuts the window from the provider's list and rebuilds the chart data.
 * onDraw scales the window's high-low range between the top and bottom label rows and draws grid,
 * candles, price labels, the end dates and any highlight. dataSize, the list size at the last
 * refresh, tells whether the window ended at the newest bar.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.nortevio.chart.config.ThemeConfig;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.listener.KlineChartGestureListener;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.util.BigDecimalUtil;
import com.nortevio.chart.util.DeviceUtil;
import com.nortevio.chart.widget.QuoteInfoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The candles of a window [startIndex, endIndex) of the bars held for one category and line type.
 * Drags and pinches move and resize the window (KlineChartGestureListener); a long press shows the
 * bar's values in a QuoteInfoView. Candles are drawn here with the Canvas.
 */
public class MainKlineChartView extends CandleStickChart implements KlineChartGestureListener.GestureObserver {
    private static final int DEFAULT_VISIBLE_COUNT = 60;
    private static final int GRID_ROWS = 4;
    private static final String MINUTE_PATTERN = "MM-dd HH:mm";
    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private String categoryId;
    private LineType lineType;
    /**
     * After every refresh 0 <= startIndex <= endIndex <= dataSize, and the window is the half-open
     * range between them.
     */
    private int startIndex;
    private int endIndex;
    private int dataSize;
    /**
     * Bar width is always view width over this count, so a shorter window leaves space on the
     * right.
     */
    private int visibleCount = DEFAULT_VISIBLE_COUNT;
    /**
     * Index into window, or -1 for no highlight.
     */
    private int highlightIndex = -1;
    private List<QuoteData> window = Collections.emptyList();
    private List<CandleEntry> entries = new ArrayList<>();

    private KlineChartGestureListener gestureListener;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleGestureDetector;
    private QuoteInfoView quoteInfoView;
    private Paint candlePaint;
    private Paint gridPaint;
    private Paint labelPaint;
    private float labelGap;

    public MainKlineChartView(Context context) {
        super(context);
        setup(context);
    }

    public MainKlineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public MainKlineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    private void setup(Context context) {
        // ViewGroups skip onDraw by default; this makes the candles get drawn.
        setWillNotDraw(false);
        gestureListener = new KlineChartGestureListener(this);
        gestureListener.addObserver(this);
        gestureDetector = new GestureDetector(context, gestureListener);
        scaleGestureDetector = new ScaleGestureDetector(context, gestureListener);
        candlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        candlePaint.setStrokeWidth(DeviceUtil.dp2px(getResources(), 1));
        gridPaint = new Paint();
        gridPaint.setColor(ThemeConfig.themeConfig.kline.grid_color);
        gridPaint.setStrokeWidth(DeviceUtil.dp2px(getResources(), 0.5f));
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(DeviceUtil.dp2px(getResources(), 10));
        labelPaint.setColor(ThemeConfig.themeConfig.kline.label_color);
        labelGap = DeviceUtil.dp2px(getResources(), 2);
    }

    public KlineChartGestureListener getGestureListener() {
        return gestureListener;
    }

    public LineType getLineType() {
        return lineType;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    /**
     * The number of bars held when the chart last read them.
     */
    public int getDataSize() {
        return dataSize;
    }

    public void setVisibleCount(int visibleCount) {
        this.visibleCount = visibleCount;
    }

    public float getBarWidth() {
        // Example: 600 px over 60 bars gives 10 px per bar.
        return getWidth() / (float) visibleCount;
    }

    /**
     * Shows the newest bars of the category and line type.
     */
    public void showLatest(String categoryId, LineType lineType) {
        this.categoryId = categoryId;
        this.lineType = lineType;
        highlightIndex = -1;
        int size = getProvider().getDataSize();
        // With fewer bars than visibleCount the start is negative and refresh clamps it: 30 bars
        // give [0, 30).
        refresh(size - visibleCount, size);
    }

    /**
     * Follows new bars when the window ended at the newest bar, otherwise redraws the same window.
     */
    public void notifyHasLatestData() {
        if (categoryId == null) {
            return;
        }
        int size = getProvider().getDataSize();
        // A window that ended at the old size follows new bars and keeps its width: [40, 100) with
        // 102 bars becomes [42, 102).
        if (endIndex == dataSize) {
            refresh(size - (endIndex - startIndex), size);
        } else {
            refresh(startIndex, endIndex);
        }
    }

    /**
     * Older bars were put in front: the same bars stay on screen.
     */
    public void notifyHistoryAdded(int added) {
        // Example: [0, 60) with 200 older bars put in front becomes [200, 260), the same bars.
        refresh(startIndex + added, endIndex + added);
    }

    @Override
    public void updateChart(int startIndex, int endIndex, String optType) {
        refresh(startIndex, endIndex);
    }

    private QuoteDataProvider getProvider() {
        return QuoteDataProviderFactory.getDataProvider(categoryId, lineType);
    }

    private void refresh(int start, int end) {
        if (categoryId == null) {
            return;
        }
        List<QuoteData> datas = getProvider().getQuoteDatasWithQuotePrice();
        dataSize = datas.size();
        // Clamping keeps subList in range: end into [0, dataSize], then start into [0, end].
        endIndex = Math.max(0, Math.min(end, dataSize));
        startIndex = Math.max(0, Math.min(start, endIndex));
        window = datas.subList(startIndex, endIndex);
        // A highlight past the new window's end is dropped; one inside it keeps its position, not
        // its bar.
        if (highlightIndex >= window.size()) {
            highlightIndex = -1;
        }
        List<String> xVals = new ArrayList<>();
        entries = new ArrayList<>();
        for (int i = 0; i < window.size(); i++) {
            QuoteData quoteData = window.get(i);
            xVals.add(formatDate(quoteData));
            // Entry x is the index within the window, and the QuoteData is attached as the entry's
            // data.
            entries.add(new CandleEntry(i, quoteData.high, quoteData.low, quoteData.open, quoteData.close, quoteData));
        }
        setData(new CandleData(xVals, new CandleDataSet(entries, lineType.value)));
        invalidate();
    }

    private String formatDate(QuoteData quoteData) {
        // Day, week and month bars show the date only; every other type, avg included, shows
        // month, day and time.
        boolean days = lineType == LineType.k1d || lineType == LineType.k1w || lineType == LineType.k1M;
        return quoteData.tradeDate.toString(days ? DAY_PATTERN : MINUTE_PATTERN);
    }

    public boolean isHighlighting() {
        return highlightIndex >= 0;
    }

    public void highlight(float x) {
        if (window.isEmpty()) {
            return;
        }
        // At 10 px per bar x 255 gives index 25; a touch past the last candle picks the last one.
        highlightIndex = Math.max(0, Math.min(window.size() - 1, (int) (x / getBarWidth())));
        invalidate();
    }

    public void clearHighlight() {
        highlightIndex = -1;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps the parent from taking over the gesture, so drags move the chart instead of a
            // container.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The scale detector sees every event; the other is fed only outside a pinch, so a pinch
        // does not also drag or long-press. Returning true keeps the gesture's later events coming
        // here.
        scaleGestureDetector.onTouchEvent(event);
        if (!scaleGestureDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (window.isEmpty() || getWidth() == 0) {
            return;
        }
        float labelHeight = labelPaint.descent() - labelPaint.ascent();
        float top = labelHeight + labelGap;
        float bottom = getHeight() - labelHeight - labelGap;
        if (bottom <= top) {
            return;
        }
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (QuoteData quoteData : window) {
            max = Math.max(max, quoteData.high);
            min = Math.min(min, quoteData.low);
        }
        // Five percent of the range is added on each side; a flat window uses 1% of the price, at
        // least 0.01, so 10 becomes 9.9 to 10.1 and toY never divides by zero.
        float padding = max > min ? (max - min) * 0.05f : Math.max(Math.abs(max) * 0.01f, 0.01f);
        max += padding;
        min -= padding;
        drawGridLines(canvas, top, bottom);
        drawCandles(canvas, top, bottom, max, min);
        drawPriceLabels(canvas, top, bottom, max, min);
        drawDates(canvas, labelHeight);
        drawHighlight(canvas, top, bottom, max, min);
    }

    private float toY(float value, float top, float bottom, float max, float min) {
        return top + (max - value) / (max - min) * (bottom - top);
    }

    private void drawGridLines(Canvas canvas, float top, float bottom) {
        for (int i = 0; i <= GRID_ROWS; i++) {
            float y = top + (bottom - top) * i / GRID_ROWS;
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
    }

    private void drawPriceLabels(Canvas canvas, float top, float bottom, float max, float min) {
        int digits = QuoteDataProvider.getDecimalDigits();
        labelPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i <= GRID_ROWS; i++) {
            float y = top + (bottom - top) * i / GRID_ROWS;
            float value = max - (max - min) * i / GRID_ROWS;
            // The top label is drawn below its line and the others above theirs, keeping all of
            // them between top and bottom.
            canvas.drawText(BigDecimalUtil.format(value, digits), labelGap, i == 0 ? y + labelPaint.getTextSize() : y - labelGap, labelPaint);
        }
    }

    private void drawCandles(Canvas canvas, float top, float bottom, float max, float min) {
        ThemeConfig.Kline kline = ThemeConfig.themeConfig.kline;
        float barWidth = getBarWidth();
        // Bodies cover 70% of a bar, at least 1 px across.
        float halfBody = Math.max(barWidth * 0.35f, 0.5f);
        for (int i = 0; i < window.size(); i++) {
            QuoteData quoteData = window.get(i);
            float x = (i + 0.5f) * barWidth;
            candlePaint.setColor(quoteData.close >= quoteData.open ? kline.candle_increasing_color : kline.candle_decreasing_color);
            canvas.drawLine(x, toY(quoteData.high, top, bottom, max, min), x, toY(quoteData.low, top, bottom, max, min), candlePaint);
            float openY = toY(quoteData.open, top, bottom, max, min);
            float closeY = toY(quoteData.close, top, bottom, max, min);
            float bodyTop = Math.min(openY, closeY);
            // A body is at least one stroke width tall, so equal open and close still shows a
            // line.
            float bodyBottom = Math.max(Math.max(openY, closeY), bodyTop + candlePaint.getStrokeWidth());
            canvas.drawRect(x - halfBody, bodyTop, x + halfBody, bodyBottom, candlePaint);
        }
    }

    private void drawDates(Canvas canvas, float labelHeight) {
        float y = getHeight() - labelPaint.descent();
        labelPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(formatDate(window.get(0)), 0, y, labelPaint);
        if (window.size() > 1) {
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            // The last date ends at the last candle's right edge, or the view's edge when the
            // window is full.
            float x = Math.min(getWidth(), window.size() * getBarWidth());
            canvas.drawText(formatDate(window.get(window.size() - 1)), x, y, labelPaint);
        }
    }

    private void drawHighlight(Canvas canvas, float top, float bottom, float max, float min) {
        if (highlightIndex < 0 || highlightIndex >= window.size()) {
            return;
        }
        ThemeConfig.Kline kline = ThemeConfig.themeConfig.kline;
        float x = (highlightIndex + 0.5f) * getBarWidth();
        float y = toY(window.get(highlightIndex).close, top, bottom, max, min);
        // gridPaint is borrowed for the crosshair and set back, since drawGridLines uses it on the
        // next frame.
        gridPaint.setColor(kline.highlight_color);
        canvas.drawLine(x, top, x, bottom, gridPaint);
        canvas.drawLine(0, y, getWidth(), y, gridPaint);
        gridPaint.setColor(kline.grid_color);

        if (quoteInfoView == null) {
            quoteInfoView = new QuoteInfoView(this, top);
        }
        // The info view is measured and laid out here at its natural size, because it is drawn
        // straight onto this canvas.
        quoteInfoView.refreshContent(entries.get(highlightIndex), 0);
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        quoteInfoView.measure(unspecified, unspecified);
        quoteInfoView.layout(0, 0, quoteInfoView.getMeasuredWidth(), quoteInfoView.getMeasuredHeight());
        // The box goes on the half away from the bar: on a 600 px view, a bar at x 450 puts it at
        // the left edge.
        float left = x > getWidth() / 2f ? 0 : getWidth() - quoteInfoView.getMeasuredWidth();
        canvas.save();
        canvas.translate(left + quoteInfoView.getXOffset(), quoteInfoView.getYOffset());
        quoteInfoView.draw(canvas);
        canvas.restore();
    }
}
