/*
 * Turns touch gestures on the main K-line chart into a window of bar indexes [start, end). Drags
 * shift the window one bar for each bar width moved, carrying leftover pixels into the next event.
 * Pinches change the bar count between 20 and 240 while keeping the newest bar. Each change goes
 * to every observer in the order they were added. A long press starts highlighting, and drags then
 * move the highlight instead of the window.
 */
package com.nortevio.chart.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.nortevio.chart.view.MainKlineChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns drags and pinches on the main K-line chart into a window of bars [start, end) and tells
 * every observer (the main chart and the sub chart). A long press shows the bar under the finger.
 */
public class KlineChartGestureListener extends GestureDetector.SimpleOnGestureListener
        implements ScaleGestureDetector.OnScaleGestureListener {
    private static final int MIN_VISIBLE_COUNT = 20;
    private static final int MAX_VISIBLE_COUNT = 240;

    private final MainKlineChartView chartView;
    private final List<GestureObserver> observers = new ArrayList<>();
    private Runnable onReachLeftEdge;
    /**
     * Pixels short of a full bar, kept between scroll events. Example: with a bar width of 10, a
     * move of 25 shifts 2 bars and keeps 5, and a next move of 7 shifts 1 and keeps 2.
     */
    private float scrollRemainder;
    /**
     * A float, so the small scale factors of successive events add up before the result is rounded
     * to a bar count.
     */
    private float scaleCount;

    public interface GestureObserver {
        void updateChart(int startIndex, int endIndex, String optType);
    }

    public KlineChartGestureListener(MainKlineChartView chartView) {
        this.chartView = chartView;
    }

    public void addObserver(GestureObserver observer) {
        observers.add(observer);
    }

    /**
     * Runs when a drag reaches the first bar held.
     */
    public void setOnReachLeftEdge(Runnable onReachLeftEdge) {
        this.onReachLeftEdge = onReachLeftEdge;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Each gesture starts with no leftover pixels, and returning true marks the down event as
        // handled.
        scrollRemainder = 0;
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        chartView.clearHighlight();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        chartView.highlight(e.getX());
    }

    /**
     * A finger moving left (positive distanceX) shows newer bars.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (chartView.isHighlighting()) {
            chartView.highlight(e2.getX());
            return true;
        }
        float bars = (distanceX + scrollRemainder) / chartView.getBarWidth();
        // The cast truncates toward zero, so a move of −1.5 bars shifts −1 and keeps −5 pixels at
        // a bar width of 10.
        int shift = (int) bars;
        scrollRemainder = (bars - shift) * chartView.getBarWidth();
        if (shift == 0) {
            return true;
        }
        int size = chartView.getDataSize();
        int count = chartView.getEndIndex() - chartView.getStartIndex();
        // Keeps the window inside the data. Example: 300 bars, 60 visible, start 235 and shift 10
        // give min(240, 245) = 240. With fewer bars than the count, start is 0.
        int start = Math.max(0, Math.min(size - count, chartView.getStartIndex() + shift));
        if (start != chartView.getStartIndex()) {
            notifyObservers(start, start + count, "drag");
        }
        // This runs on every leftward step while the window is at the first bar, not only on
        // arrival, so the callback must cope with repeated calls.
        if (start == 0 && shift < 0 && onReachLeftEdge != null) {
            onReachLeftEdge.run();
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Each pinch starts from the current bar count.
        scaleCount = chartView.getEndIndex() - chartView.getStartIndex();
        return true;
    }

    /**
     * Spreading the fingers shows fewer, wider bars; the newest bar of the window stays.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scaleCount = scaleCount / detector.getScaleFactor();
        // Example: 60 bars and a factor of 1.5 give 40, and the start moves to end − 40.
        // scaleCount is not clamped, so past a limit the pinch must first undo the excess.
        int count = Math.round(Math.max(MIN_VISIBLE_COUNT, Math.min(MAX_VISIBLE_COUNT, scaleCount)));
        int end = chartView.getEndIndex();
        int start = Math.max(0, end - count);
        // When the end is too close to the first bar, start is 0 and the window grows to the
        // right, up to the data size.
        end = Math.min(chartView.getDataSize(), start + count);
        if (start != chartView.getStartIndex() || end != chartView.getEndIndex()) {
            // The view gets the new count before observers redraw with the new window.
            chartView.setVisibleCount(count);
            notifyObservers(start, end, "scale");
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    private void notifyObservers(int start, int end, String optType) {
        for (GestureObserver observer : observers) {
            observer.updateChart(start, end, optType);
        }
    }
}
