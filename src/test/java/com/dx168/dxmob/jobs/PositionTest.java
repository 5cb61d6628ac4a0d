/*
 * Checks the trade tab before and after a cash buy. First it shows a 1000.00 balance and three
 * tickets with no position; after the buy, the order view replaces the buy button. With market
 * state 2, the test raises the server price by 0.005 and waits until the shown profit equals the
 * order's profitAt at that price, which must be 0.50.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dx168.dxmob.AppTestBase;
import com.dx168.stubserver.Model;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Job 10: own position with live profit/loss, total balance and ticket count on the trade tab. */
public class PositionTest extends AppTestBase {

    @Test
    public void tradeTabShowsBalanceTicketsAndThePositionsLiveProfit() throws Exception {
        loggedInAs("13822200030");
        app.start();
        waitText("tv_amount", "1000.00");
        waitText("tv_ticket", "3");
        assertFalse(app.find("order_view").isShown());
        assertTrue(app.find("btn_buy_up").isShown());

        app.tap("btn_buy_up");
        app.item("nbg", 3);
        app.tap("btn_submit");
        final Model.Order o = BuyCashTest.orders("13822200030").get(0);
        // Market state 2 is set for the price checks and restored to 1 in finally, so other tests
        // start with state 1.
        server.setMarketState(2);
        try {
            assertTrue(app.find("order_view").isShown());
            assertFalse(app.find("btn_buy_up").isShown());
            assertEquals(String.format("%.3f", o.buyPrice), text("tv_buy_price"));

            server.setPrice(o.buyPrice + 0.005);
            assertTrue(waitFor(2000, new Callable<Boolean>() {
                public Boolean call() {
                    return text("tv_profit").equals(String.format("%.2f", o.profitAt(server.price())));
                }
            }));
            // Worked example: a 0.005 rise on the product chosen at index 3 gives 0.50, so that
            // position gains 100 per unit of price.
            assertEquals("0.50", text("tv_profit"));
        } finally {
            server.setMarketState(1);
        }
    }
}
