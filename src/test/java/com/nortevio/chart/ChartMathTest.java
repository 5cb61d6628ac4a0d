/*
 * Checks chart maths on five fixed one-minute bars. compute builds the bars, sets an index line's
 * parameters, computes it for one symbol and period, and reads the lines back, which each
 * indicator test compares with hand-worked values in its comments. Two tests parse TimerAxis
 * session strings given in minutes of the day and count trading minutes as the span minus its
 * rests. The last test checks how QuoteDataProvider merges newer bars into its list.
 */
package com.nortevio.chart;

import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.index.BiasIndexLine;
import com.nortevio.chart.index.IndexLine;
import com.nortevio.chart.index.IndexLineData;
import com.nortevio.chart.index.KdjIndexLine;
import com.nortevio.chart.index.MacdIndexLine;
import com.nortevio.chart.index.RsiIndexLine;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;
import com.nortevio.chart.model.QuoteDataList;
import com.nortevio.chart.model.TimerAxis;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ChartMathTest {
    /**
     * Tolerance for float results of repeated division.
     */
    private static final float EPS = 0.001f;
    /**
     * Fixed start, so bar i sits at T0 plus i minutes, in strictly increasing order.
     */
    private static final DateTime T0 = new DateTime(2017, 3, 1, 10, 0);

    // open, high, low, close
    private static final float[][] BARS = {
            {10, 10.5f, 9.5f, 10},
            {10, 11.5f, 9.5f, 11},
            {11, 12.5f, 10.5f, 12},
            {12, 12, 10.5f, 11},
            {11, 13.5f, 10.5f, 13}};

    private static QuoteData bar(int minute, float open, float high, float low, float close) {
        QuoteData quoteData = new QuoteData();
        quoteData.open = open;
        quoteData.high = high;
        quoteData.low = low;
        quoteData.close = close;
        quoteData.tradeDate = T0.plusMinutes(minute);
        return quoteData;
    }

    /**
     * values are the index parameters in the order each index line expects; compute and getLine
     * must use the same symbol and period key.
     */
    private static List<IndexLineData> compute(IndexLine indexLine, int... values) {
        List<QuoteData> bars = new ArrayList<>();
        for (int i = 0; i < BARS.length; i++) {
            bars.add(bar(i, BARS[i][0], BARS[i][1], BARS[i][2], BARS[i][3]));
        }
        indexLine.setIndexValues(values);
        indexLine.computeIndexData(bars, "T.X", LineType.k1m);
        return indexLine.getLine("T.X", LineType.k1m);
    }

    @Test
    public void macd() {
        // EMA2 = (2c + 1*prev)/3, EMA3 = (2c + 2*prev)/4, both start at 10.
        // bar1: EMA2 32/3, EMA3 10.5, DIF 1/6, DEA (2/6)/3 = 1/9, MACD 2*(1/6-1/9) = 1/9
        // bar2: EMA2 (24+32/3)/3 = 104/9, EMA3 (24+21)/4 = 11.25, DIF 11/36, DEA (22/36+1/9)/3 = 13/54
        List<IndexLineData> lines = compute(new MacdIndexLine(), 2, 3, 2);
        assertEquals(0f, lines.get(0).data[0], EPS);
        assertEquals(1f / 6, lines.get(0).data[1], EPS);
        assertEquals(1f / 9, lines.get(1).data[1], EPS);
        assertEquals(1f / 9, lines.get(2).data[1], EPS);
        assertEquals(11f / 36, lines.get(0).data[2], EPS);
        assertEquals(13f / 54, lines.get(1).data[2], EPS);
        assertEquals(2 * (11f / 36 - 13f / 54), lines.get(2).data[2], EPS);
        assertTrue(lines.get(2).barLine);
    }

    @Test
    public void kdj() {
        // RSV over the last 3 bars: 50, 75, 83.33, 50; K = (2K' + RSV)/3, D = (2D' + K)/3 from 50
        List<IndexLineData> lines = compute(new KdjIndexLine(), 3, 3, 3);
        // Starting from 50: K1 = (2*50 + 75)/3 = 175/3, K2 = (350/3 + 250/3)/3 = 200/3, K3 =
        // (400/3 + 50)/3 = 550/9; D follows from K the same way.
        float[] k = {50, 175f / 3, 200f / 3, 550f / 9};
        float[] d = {50, 475f / 9, 1550f / 27, 4750f / 81};
        for (int i = 0; i < k.length; i++) {
            assertEquals(k[i], lines.get(0).data[i], EPS);
            assertEquals(d[i], lines.get(1).data[i], EPS);
            // J is 3K - 2D at every bar.
            assertEquals(3 * k[i] - 2 * d[i], lines.get(2).data[i], EPS);
        }
    }

    @Test
    public void rsi() {
        // changes +1 +1 -1 +2; first averages at bar 2: gain 1, loss 0; then Wilder (prev + x)/2
        float[] rsi2 = compute(new RsiIndexLine(), 2).get(0).data;
        // With period 2, bars 0 and 1 have fewer than two changes, so they have no value.
        assertTrue(Float.isNaN(rsi2[0]) && Float.isNaN(rsi2[1]));
        // At bar 2 the gains are 1 and 1 with no loss, so the average gain is 1, the average loss
        // is 0, and the RSI is 100.
        assertEquals(100f, rsi2[2], EPS);
        // At bar 3 the gain is (1+0)/2 = 0.5 and the loss is (0+1)/2 = 0.5, so the RSI is 50.
        assertEquals(50f, rsi2[3], EPS);
        // At bar 4 the gain is (0.5+2)/2 = 1.25 and the loss is 0.25, so the RSI is 100 * 1.25 /
        // 1.5.
        assertEquals(100 * 1.25f / 1.5f, rsi2[4], EPS);
    }

    @Test
    public void bias() {
        // MA3: 11, 34/3, 12
        float[] bias3 = compute(new BiasIndexLine(), 3).get(0).data;
        // Bar 1 has only two bars behind it, short of the three-bar mean.
        assertTrue(Float.isNaN(bias3[1]));
        // At bar 2 the mean is (10+11+12)/3 = 11, so the bias is (12-11)/11*100.
        assertEquals(100f / 11, bias3[2], EPS);
        assertEquals((11 - 34f / 3) / (34f / 3) * 100, bias3[3], EPS);
        assertEquals(100f / 12, bias3[4], EPS);
    }

    @Test
    public void timerAxisOfNightSession() {
        // Runs from 6:00 to midnight and then midnight to 4:00 the next day; the ranges meet at
        // midnight, so there is no rest, and 1080 + 240 = 1320 minutes.
        TimerAxis axis = TimerAxis.buildFromBondCategory("360-1440;0-240", false);
        assertEquals(6, axis.getOpenTime().getHourOfDay());
        assertEquals(0, axis.getOpenTime().getMinuteOfHour());
        assertEquals(4, axis.getEndTime().getHourOfDay());
        assertEquals(axis.getOpenTime().plusDays(1).toLocalDate(), axis.getEndTime().toLocalDate());
        assertTrue(axis.getRestTimeList().isEmpty());
        assertEquals(1320, points(axis));
    }

    @Test
    public void timerAxisWithRest() {
        // Runs 9:00 to 11:30 and 13:30 to 15:00 on the day of the given time; the 11:30 to 13:30
        // gap is the one rest, and 150 + 90 = 240 minutes.
        TimerAxis axis = TimerAxis.buildFromBondCategory("540-690;810-900", false).at(new DateTime(2017, 3, 1, 12, 0));
        assertEquals(1, axis.getRestTimeList().size());
        assertEquals(new DateTime(2017, 3, 1, 11, 30), axis.getRestTimeList().get(0).getStartTime());
        assertEquals(new DateTime(2017, 3, 1, 15, 0), axis.getEndTime());
        assertEquals(240, points(axis));
    }

    /**
     * Trading minutes are the whole span from open to end, minus each rest.
     */
    private static int points(TimerAxis axis) {
        int points = Minutes.minutesBetween(axis.getOpenTime(), axis.getEndTime()).getMinutes();
        for (TimerAxis.RestTime restTime : axis.getRestTimeList()) {
            points -= Minutes.minutesBetween(restTime.getStartTime(), restTime.getEndTime()).getMinutes();
        }
        return points;
    }

    @Test
    public void futureBarsReplaceTheGrowingBarAndAppendNewer() {
        QuoteDataProvider provider = new QuoteDataProvider();
        QuoteDataList normal = new QuoteDataList();
        normal.data.add(bar(0, 10, 10, 10, 10));
        normal.data.add(bar(1, 10, 11, 10, 11));
        provider.setDataList(normal);
        QuoteDataList future = new QuoteDataList();
        future.data.add(bar(1, 10, 12, 10, 12));
        future.data.add(bar(2, 12, 12, 12, 12));
        // The first future bar has the same time as the last normal bar and replaces it (close 11
        // becomes 12); the bar at minute 2 is newer and is appended, giving 3 bars.
        provider.append(future);
        assertEquals(3, provider.getDataSize());
        assertEquals(12f, provider.getQuoteDatas().get(1).close, 0f);
    }
}
