/*
 * Drives the trade tab against the stub server and compares what it shows with values worked out
 * from server.orders(). The test first waits for an open order by a user whose phone starts with
 * 139. It moves the price past that order's take-profit so the server closes it. It then checks
 * the price format, the long/short ratio, the profit ticker, the 1-minute K-line bars and the buy
 * button following the market state. The finally block puts back market state 1, under which the
 * buy button is enabled, for the tests that run after.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextSwitcher;
import android.widget.TextView;

import com.dx168.dxmob.AppTestBase;
import com.dx168.stubserver.Model;
import com.nortevio.chart.dataProvider.QuoteDataProvider;
import com.nortevio.chart.dataProvider.QuoteDataProviderFactory;
import com.nortevio.chart.model.LineType;
import com.nortevio.chart.model.QuoteData;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.Callable;

/** Job 2: live quote, K-line chart, market open/closed, long/short ratio and profit ticker on the trade tab. */
public class QuoteTest extends AppTestBase {

    @Test
    public void tradeTabShowsServerQuoteBarsRatioTickerAndMarketState() throws Exception {
        // An expert's order closes at its take-profit: the ticker names him.
        Model.Order bot = null;
        // Polls every 200 ms with no time limit; when several orders match, the last one in the
        // list is kept.
        while (bot == null) {
            app.waitMs(200);
            for (Model.Order o : server.orders()) {
                bot = o.open && o.user.phone.startsWith("139") ? o : bot;
            }
        }
        // An order with dir 2 gets a price 0.1 higher, any other gets one 0.1 lower: buyPrice
        // 3.500 with dir 2 sets 3.600. The next line expects the server to have closed the order
        // by the time setPrice returns.
        server.setPrice(bot.buyPrice + (bot.dir == 2 ? 0.1 : -0.1));
        assertFalse(bot.open);
        try {
            app.start();
            // One digit, a point, then three digits, e.g. 3.512.
            assertTrue(text("tv_silver_price").matches("\\d\\.\\d{3}"));
            server.setMarketState(2);
            assertEquals(longPercent() + "%", text("tv_buy_up"));
            assertEquals(100 - longPercent() + "%", text("tv_buy_down"));
            String ticker = ((TextView) ((TextSwitcher) app.find("profit_switcher")).getCurrentView()).getText().toString();
            // the newest profitable close on the server (the expert's, or another user's since)
            assertTrue(ticker, ticker.matches("最新盈利播报：\\d{3}\\*{4}\\d{4}刚刚平仓盈利\\d+元"));
            assertTrue(waitFor(4000, new Callable<Boolean>() {
                public Boolean call() {
                    return !app.find("btn_buy_up").isEnabled();
                }
            }));

            app.tap("chart_tab_k1m");
            // Reads the chart's own provider for this symbol and the 1-minute line, which the tab
            // tap starts filling.
            final QuoteDataProvider bars = QuoteDataProviderFactory.getDataProvider("PMEC.AG100", LineType.k1m);
            assertTrue(waitFor(3000, new Callable<Boolean>() {
                public Boolean call() {
                    return bars.getDataSize() > 1;
                }
            }));
            List<QuoteData> data = bars.getQuoteDatas();
            // The newest bar's close must follow the server's current price within 0.0005.
            assertEquals(server.price(), data.get(data.size() - 1).close, 0.0005);
            assertTrue(app.find("chart_ll_kline").isShown());
            assertFalse(app.find("chart_avg_view").isShown());

            server.setMarketState(1);
            assertTrue(waitFor(4000, new Callable<Boolean>() {
                public Boolean call() {
                    return app.find("btn_buy_up").isEnabled();
                }
            }));
        } finally {
            server.setMarketState(1);
        }
    }

    /**
     * Share of long weight among open orders, in whole percent. Each order counts weight × count,
     * and dir 2 counts as long. Long 1×3 against short 1×1 gives 3 × 100 / 4 = 75. With no open
     * orders the result is 50, which avoids dividing by zero.
     */
    private static int longPercent() {
        double up = 0, all = 0;
        for (Model.Order o : server.orders()) {
            if (o.open) {
                up += o.dir == 2 ? o.product.weight * o.count : 0;
                all += o.product.weight * o.count;
            }
        }
        return all == 0 ? 50 : (int) Math.round(up * 100 / all);
    }
}
