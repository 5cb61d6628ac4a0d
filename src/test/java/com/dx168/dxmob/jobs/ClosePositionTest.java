/*
 * Closes a position that was opened directly at the stub server. With the market state set to 2,
 * the close is refused with a server toast and the order stays open. After state 1 is restored,
 * the same two taps close it, the buy button returns, closeType becomes 3 and the shown amount
 * matches the server balance. order and shown are helpers shared with other tests.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.start.AppDriver;
import com.dx168.stubserver.Model;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Job 11: close the position from the trade tab (refused while the market is closed). */
public class ClosePositionTest extends AppTestBase {

    /**
     * Scans every order and keeps the last one for the phone, so it returns the newest match in
     * server order, or null when none match.
     */
    static Model.Order order(String phone) {
        Model.Order last = null;
        for (Model.Order o : server.orders()) {
            last = o.user.phone.equals(phone) ? o : last;
        }
        return last;
    }

    /**
     * Treats an IllegalArgumentException from find as not shown yet, so the condition can be
     * polled before the view exists.
     */
    static Callable<Boolean> shown(final AppDriver app, final String id) {
        return new Callable<Boolean>() {
            public Boolean call() {
                try {
                    return app.find(id).isShown();
                } catch (IllegalArgumentException notYet) {
                    return false;
                }
            }
        };
    }

    @Test
    public void closesThePositionFromTheTradeTab() throws Exception {
        final String ph = "13833300011";
        loggedInAs(ph);
        server.buy(ph, 10, 1, 2, 0, 0);
        app.start();
        assertTrue(waitFor(5000, shown(app, "btn_close_order")));

        server.setMarketState(2);
        // The finally block restores market state 1 even when an assertion fails, so later tests
        // do not start with the market still closed.
        try {
            app.tap("btn_close_order");
            assertEquals("买涨", text("tv_type"));
            assertEquals("1.0", text("tv_weight"));
            app.tap("btn_ok");
            assertTrue(waitFor(5000, new Callable<Boolean>() {
                public Boolean call() {
                    return "code :500 msg:当前休市,不能平仓".equals(ShadowToast.getTextOfLatestToast());
                }
            }));
            assertTrue(order(ph).open);
        } finally {
            server.setMarketState(1);
        }

        app.tap("btn_close_order");
        app.tap("btn_ok");
        assertTrue(waitFor(5000, shown(app, "btn_buy_up")));
        assertEquals(3, order(ph).closeType);
        // The expected text is the server balance with two decimals; for example, 992.4 must be
        // shown as 992.40.
        waitText("tv_amount", String.format("%.2f", server.user(ph).balance));
    }
}
