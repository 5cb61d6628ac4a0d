/*
 * A self-drawing View that plots one category's time-share points over a TimerAxis. Callers set
 * the category and then the axis, which also builds the bottom labels; notifyDataChanged moves the
 * axis to the points' session when they have left it. On each draw the axis renderer recalculates
 * from getData, getQuoteDatas, getPreClose and getOrderPrice, which this view serves as its
 * LineChartDataProvider, and then the fill, price and average paths and the order line are drawn.
 * Nothing draws until an axis is set and the view has room.
 */
package com.nortevio.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.nortevio.chart.config.DxColor;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.interfaces.LineChartDataProvider;
import com.nortevio.chart.model.AxisData;
import com.nortevio.chart.model.AxisX;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.TimerAxis;
import com.nortevio.chart.model.XAxisValue;
import com.nortevio.chart.renderer.DxAxisRenderer;
import com.nortevio.chart.util.BigDecimalUtil;
import com.nortevio.chart.util.DeviceUtil;

import org.joda.time.DateTime;
import org.joda.time.Minutes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The time-share chart: the price and average lines of the session's 1-minute points over the
 * session's time axis, and an optional order price line.
 */
public class AvgChartView extends View implements LineChartDataProvider {
    private static final String TIME_PATTERN = "HH:mm";

    /**
     * Returned by getData; it also receives the session and bottom labels set here.
     */
    private final AxisData axisData = new AxisData();
    private DxAxisRenderer axisRenderer;
    private String categoryId;
    private TimerAxis timerAxis;
    /**
     * -1 means no order line; any value at or below 0 hides it.
     */
    private double orderPrice = -1;
    private int orderPriceColor;
    private float bottomGap;

    private final Paint pricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint avgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint orderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint orderLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path pricePath = new Path();
    private final Path avgPath = new Path();
    private final Path fillPath = new Path();
    private final Path orderPath = new Path();

    public AvgChartView(Context context) {
        super(context);
        init();
    }

    public AvgChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvgChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float lineWidth = DeviceUtil.dp2px(getResources(), 1);
        axisRenderer = new DxAxisRenderer(this, (int) DeviceUtil.dp2px(getResources(), 10));
        bottomGap = DeviceUtil.dp2px(getResources(), 3);
        pricePaint.setStyle(Paint.Style.STROKE);
        pricePaint.setStrokeWidth(lineWidth);
        pricePaint.setColor(DxColor.price_line);
        avgPaint.setStyle(Paint.Style.STROKE);
        avgPaint.setStrokeWidth(lineWidth);
        avgPaint.setColor(DxColor.avg_line);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(DxColor.polygon_fill);
        orderPaint.setStyle(Paint.Style.STROKE);
        orderPaint.setStrokeWidth(lineWidth);
        // Dashes four line widths long with gaps of three.
        orderPaint.setPathEffect(new DashPathEffect(new float[]{lineWidth * 4, lineWidth * 3}, 0));
        orderLabelPaint.setTextSize(DeviceUtil.dp2px(getResources(), 10));
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        invalidate();
    }

    /**
     * Must not be null, since the bottom labels are built from it at once.
     */
    public void setTimerAxis(TimerAxis timerAxis) {
        this.timerAxis = timerAxis;
        axisData.setTimerAxis(timerAxis);
        axisData.setAxisXBottom(buildAxisX(timerAxis));
        invalidate();
    }

    /**
     * A price of 0 or less removes the line.
     */
    public void setOrderPrice(double orderPrice, int color) {
        this.orderPrice = orderPrice;
        this.orderPriceColor = color;
        invalidate();
    }

    /**
     * Redraws with the provider's points; when they belong to another session than the axis, the
     * axis moves to theirs.
     */
    public void notifyDataChanged() {
        List<QuoteData> datas = getQuoteDatas();
        // Only the first point is checked. Example: the axis holds day D's session and that point
        // falls in D+1's; at rebuilds it for D+1 from the same periods and the labels follow.
        if (timerAxis != null && !datas.isEmpty() && !timerAxis.contains(datas.get(0).tradeDate)) {
            setTimerAxis(timerAxis.at(datas.get(0).tradeDate));
        }
        invalidate();
    }

    private AxisX buildAxisX(TimerAxis timerAxis) {
        List<XAxisValue> values = new ArrayList<>();
        DateTime open = timerAxis.getOpenTime();
        DateTime end = timerAxis.getEndTime();
        int totalMinutes = Minutes.minutesBetween(open, end).getMinutes();
        // About a fifth of the session's hours, at least 1: a 06:00 to 04:00 session of 1320
        // minutes gives 4.4, rounded to 4.
        int stepHours = Math.max(1, Math.round(totalMinutes / 60f / 5));
        values.add(new XAxisValue(open.toString(TIME_PATTERN), open));
        // Ticks start on whole hours, one step after the open's hour.
        DateTime tick = open.withMinuteOfHour(0).plusHours(stepHours);
        // A tick is kept only while more than half a step remains, so it does not crowd the end
        // label: the 1320-minute example gives 10:00, 14:00, 18:00 and 22:00, and 02:00 is dropped
        // with exactly 120 minutes left.
        while (Minutes.minutesBetween(tick, end).getMinutes() > stepHours * 30) {
            if (!isInRest(timerAxis, tick)) {
                values.add(new XAxisValue(tick.toString(TIME_PATTERN), tick));
            }
            tick = tick.plusHours(stepHours);
        }
        values.add(new XAxisValue(end.toString(TIME_PATTERN), end));
        return new AxisX(values, DxColor.bg_text_color);
    }

    private static boolean isInRest(TimerAxis timerAxis, DateTime time) {
        for (TimerAxis.RestTime restTime : timerAxis.getRestTimeList()) {
            // Strict comparisons make a gap's own edges count as trading, so a tick on one is
            // kept.
            if (time.isAfter(restTime.getStartTime()) && time.isBefore(restTime.getEndTime())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Content height is not positive when the view is no taller than the bottom labels plus
        // the gap.
        if (timerAxis == null || getWidth() == 0 || getContentHeight() <= 0) {
            return;
        }
        // Axis lines go first, the price and order lines over them, and the top labels last so
        // nothing covers them.
        axisRenderer.calculate();
        axisRenderer.drawAxisLines(canvas);
        drawLines(canvas);
        drawOrderPrice(canvas);
        axisRenderer.drawTopAxisLabels(canvas);
    }

    private void drawLines(Canvas canvas) {
        List<QuoteData> datas = getQuoteDatas();
        pricePath.reset();
        avgPath.reset();
        fillPath.reset();
        boolean hasAvg = false;
        float firstX = 0;
        float lastX = 0;
        int points = 0;
        for (QuoteData quoteData : datas) {
            // Points outside the session are skipped and do not count toward points.
            if (!timerAxis.contains(quoteData.tradeDate)) {
                continue;
            }
            float x = axisRenderer.getXPosition(quoteData.tradeDate);
            float y = axisRenderer.getYPosition(quoteData.close);
            if (points == 0) {
                pricePath.moveTo(x, y);
                // The fill starts on the bottom edge below the first point, follows the price
                // line, and is closed down to the bottom at the last x, shading the area under the
                // price.
                fillPath.moveTo(x, getContentHeight());
                firstX = x;
            } else {
                pricePath.lineTo(x, y);
            }
            fillPath.lineTo(x, y);
            // The average line starts at the first point with a positive average; points without
            // one are skipped and the next is joined by a straight segment.
            if (quoteData.avg > 0) {
                float avgY = axisRenderer.getYPosition(quoteData.avg);
                if (hasAvg) {
                    avgPath.lineTo(x, avgY);
                } else {
                    avgPath.moveTo(x, avgY);
                    hasAvg = true;
                }
            }
            lastX = x;
            points++;
        }
        if (points == 0) {
            return;
        }
        fillPath.lineTo(lastX, getContentHeight());
        fillPath.lineTo(firstX, getContentHeight());
        fillPath.close();
        // The fill is drawn first so both lines sit on top of it.
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(pricePath, pricePaint);
        if (hasAvg) {
            canvas.drawPath(avgPath, avgPaint);
        }
    }

    private void drawOrderPrice(Canvas canvas) {
        if (orderPrice <= 0) {
            return;
        }
        // The order line uses the same scale as the price line, spans the full width, and its
        // label starts past the top labels' width plus two gaps, one gap above the line.
        float y = axisRenderer.getYPosition((float) orderPrice);
        orderPaint.setColor(orderPriceColor);
        orderPath.reset();
        orderPath.moveTo(0, y);
        orderPath.lineTo(getContentWidth(), y);
        canvas.drawPath(orderPath, orderPaint);
        orderLabelPaint.setColor(orderPriceColor);
        String label = BigDecimalUtil.format((float) orderPrice, QuoteDataProvider.getDecimalDigits());
        canvas.drawText(label, axisRenderer.getWidthOfTopLabel() + bottomGap * 2, y - bottomGap, orderLabelPaint);
    }

    @Override
    public AxisData getData() {
        return axisData;
    }

    @Override
    public float getContentWidth() {
        return getWidth();
    }

    @Override
    public float getContentHeight() {
        // Room left for the plot after the bottom labels and one gap.
        return getHeight() - axisRenderer.getBottomLabelHeight() - bottomGap;
    }

    @Override
    public List<QuoteData> getQuoteDatas() {
        // With no category, empty data lets the renderer run before the chart is set up.
        if (categoryId == null) {
            return Collections.emptyList();
        }
        return getProvider().getQuoteDatas();
    }

    @Override
    public float getPreClose() {
        return categoryId == null ? 0f : getProvider().getPreClose();
    }

    @Override
    public double getOrderPrice() {
        return orderPrice;
    }

    private QuoteDataProvider getProvider() {
        // Always reads the category's avg line.
        return QuoteDataProviderFactory.getDataProvider(categoryId, LineType.avg);
    }
}
