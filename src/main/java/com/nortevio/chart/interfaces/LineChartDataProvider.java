/*
 * Gives a time-share chart its points and the previous close that prices are measured against.
 */
package com.nortevio.chart.interfaces;

import com.nortevio.chart.model.QuoteData;

import java.util.List;

/**
 * A time-share chart: the points of the session and the previous close they are measured against.
 */
public interface LineChartDataProvider extends ChartViewInterface {

    List<QuoteData> getQuoteDatas();

    float getPreClose();

    /**
     * The price of the order line, or a value of 0 or less when there is none.
     */
    double getOrderPrice();
}
