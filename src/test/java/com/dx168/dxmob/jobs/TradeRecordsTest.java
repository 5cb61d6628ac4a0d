/*
 * Checks the trade record list opened from the Me tab. A user with one order opened on the server
 * sees a row whose details fold open and shut with repeated taps on view_show_content. A user with
 * no trades sees the empty-list message.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dx168.dxmob.AppTestBase;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Job 15: trade records from the Me tab; a row opens to show the order's details. */
public class TradeRecordsTest extends AppTestBase {

    @Test
    public void rowsOpenToShowTheOrder() throws Exception {
        String ph = "13833300015";
        loggedInAs(ph);
        // The order is placed before the app starts and is never closed, so the row reads as not
        // yet closed and paid in cash.
        server.buy(ph, 10, 1, 2, 0, 0);
        app.start();
        app.tap("tab_me");
        app.tap("row_trade_record");
        assertTrue(waitFor(5000, ClosePositionTest.shown(app, "view_show_content")));
        // "-" is how show() names a text view without an app resource id, here the list footer.
        assertTrue(app.show().contains("-: 已经全部加载完毕"));
        assertEquals("1.0千克", text("tv_amount"));
        assertFalse(app.find("ll_content").isShown());
        app.tap("view_show_content");
        assertTrue(app.find("ll_content").isShown());
        assertEquals("尚未平仓", text("tv_close_price"));
        assertEquals("现金", text("tv_buy_ways"));
        app.tap("view_show_content");
        assertFalse(app.find("ll_content").isShown());
    }

    @Test
    public void userWithoutTradesIsToldSo() throws Exception {
        loggedInAs("13833300018");
        app.start();
        app.tap("tab_me");
        app.tap("row_trade_record");
        // show() is polled because the empty message appears only after the records request
        // answers.
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            public Boolean call() {
                return app.show().contains("-: 您当前还未进行交易");
            }
        }));
    }
}
