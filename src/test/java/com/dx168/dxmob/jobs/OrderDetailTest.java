/*
 * Opens the order detail for a buy made at the server and checks the direction, payment type, used
 * amount and fee shown. It then steps stop-loss once and take-profit twice, confirms, and waits
 * until the server order holds bottom 0.1 and top 0.2.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.R;
import com.dx168.stubserver.Model;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Job 12: open the order detail from the trade tab and change stop-loss / take-profit. */
public class OrderDetailTest extends AppTestBase {

    @Test
    public void showsTheOrderAndChangesItsLimits() throws Exception {
        final String ph = "13833300012";
        loggedInAs(ph);
        server.buy(ph, 10, 1, 1, 0, 0);
        app.start();
        assertTrue(waitFor(5000, ClosePositionTest.shown(app, "order_view")));
        app.tap("order_view");
        waitText("tv_direction", "买跌");
        assertEquals("现金", text("tv_buy_type"));
        assertEquals("80.0", text("tv_used_amount"));
        assertEquals("6.00", text("tv_service_amount"));

        // One tap on the first btn_right sets stop-loss to 10%, and two clicks on the
        // take-profit's btn_right reach 20%, as the summary assertions below confirm.
        app.tap("btn_right");
        app.find("scv_stop_up").findViewById(R.id.btn_right).performClick();
        app.find("scv_stop_up").findViewById(R.id.btn_right).performClick();
        app.tap("btn_submit");
        assertEquals("10%", text("tv_stop_down"));
        assertEquals("20%", text("tv_stop_up"));
        app.tap("btn_ok");
        final Model.Order o = ClosePositionTest.order(ph);
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            public Boolean call() {
                // The values are compared with ==, so the server order must hold exactly 0.2 and
                // 0.1.
                return o.top == 0.2 && o.bottom == 0.1;
            }
        }));
    }
}
