/*
 * Runs a forced close end to end: a logged-in user buys, the server moves the price down, and the
 * test checks the auto-close dialog, the server's order record, the balance shown, and the trade
 * record reached from the dialog.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.activity.TradeRecordListActivity;
import com.dx168.stubserver.Model;

import org.junit.Test;

/** Job 13: a position wiped out by the price is closed by the server; the notice leads to the records. */
public class AutoCloseTest extends AppTestBase {

    @Test
    public void wipedOutPositionIsNoticedAndRecordedAtItsMoney() throws Exception {
        String ph = "13833300013";
        loggedInAs(ph);
        server.buy(ph, 10, 1, 2, 0, 0.1);
        app.start();
        assertTrue(waitFor(5000, ClosePositionTest.shown(app, "order_view")));
        Model.Order o = ClosePositionTest.order(ph);
        // The price drops 0.2 below the buy price, and the test expects this to close the order
        // with a loss of 80 and close type 6.
        server.setPrice(o.buyPrice - 0.2);
        assertTrue(waitFor(5000, ClosePositionTest.shown(app, "dialog_auto_close_position_btn_lookup")));
        assertTrue(text("dialog_auto_close_position_type").contains("强制平仓"));
        assertEquals("-80.00元", text("dialog_auto_close_position_all_income"));
        assertEquals(6, o.closeType);
        assertEquals(-80, o.pl, 0.001);
        waitText("tv_amount", String.format("%.2f", server.user(ph).balance));

        app.tap("dialog_auto_close_position_btn_lookup");
        assertTrue(app.top() instanceof TradeRecordListActivity);
        waitText("tv_money", "-80.00");
    }
}
