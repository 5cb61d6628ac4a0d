/*
 * Checks cash purchases against the stub server. A logged-in user with a 1000.00 balance buys up,
 * and the server must then hold one open order whose price and fee have come off the balance. A
 * visitor is sent to login. A buy-down submitted with the default selection is refused with a code
 * toast, and no order or balance change follows. orders filters the server's full order list by
 * phone and is reused by other tests.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.activity.BuyActivity;
import com.dx168.dxmob.activity.LoginActivity;
import com.dx168.dxmob.activity.MainActivity;
import com.dx168.stubserver.Model;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 8: buy up / buy down with cash from the trade tab. */
public class BuyCashTest extends AppTestBase {

    @Test
    public void buyUpWithCashOpensTheOrderAtTheServer() throws Exception {
        loggedInAs("13822200010");
        app.start();
        waitText("tv_amount", "1000.00");
        app.tap("btn_buy_up");
        assertTrue(app.top() instanceof BuyActivity);
        // Choosing index 1 of nbg is what makes the order's product price 200 in the assertions
        // below.
        app.item("nbg", 1);
        app.waitMs(500);
        app.tap("btn_submit");
        app.waitMs(500);

        assertTrue(app.top() instanceof MainActivity);
        List<Model.Order> mine = orders("13822200010");
        assertEquals(1, mine.size());
        Model.Order o = mine.get(0);
        assertTrue(o.open);
        assertEquals(2, o.dir);
        assertEquals(200, o.product.price);
        // Worked example: balance 1000 and price 200, so with fee f the balance must be 800 - f.
        // The 0.001 delta absorbs double rounding.
        assertEquals(1000 - 200 - o.fee, server.user("13822200010").balance, 0.001);
        assertTrue(app.find("order_view").isShown());
    }

    @Test
    public void loggedOutGoesToLogin() {
        app.start();
        app.tap("btn_buy_down");
        assertTrue(app.top() instanceof LoginActivity);
    }

    @Test
    public void moreThanTheBalanceIsRefused() throws Exception {
        loggedInAs("13822200011");
        app.start();
        waitText("tv_amount", "1000.00");
        app.tap("btn_buy_down");
        app.waitMs(500);
        app.tap("btn_submit");
        app.waitMs(500);
        assertTrue(app.top() instanceof BuyActivity);
        // The toast text doubles as the failure message, so a wrong toast shows up in the report.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("code :"));
        assertEquals(0, orders("13822200011").size());
        assertEquals(1000, server.user("13822200011").balance, 0.001);
    }

    /**
     * Keeps the server's order and returns an empty list when the phone has no orders.
     */
    static List<Model.Order> orders(String phone) {
        List<Model.Order> mine = new ArrayList<Model.Order>();
        for (Model.Order o : server.orders()) {
            if (o.user.phone.equals(phone)) {
                mine.add(o);
            }
        }
        return mine;
    }
}
