/*
 * Buys with a silver ticket instead of cash. The user starts with 3 tickets shown. Buying down
 * with a ticket must leave the balance at 1000, leave one ticket of coupon 1 unused and show 2.
 * Choosing face value index 2, for which the user holds no tickets, must show 0 and disable
 * submit.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.activity.MainActivity;
import com.dx168.stubserver.Model;

import org.junit.Test;

import java.util.List;

/** Job 9: buy with a silver ticket (BuyActivity's ticket segment). */
public class BuyTicketTest extends AppTestBase {

    @Test
    public void buyDownWithAnEightYuanTicketSpendsTheTicketNotTheBalance() throws Exception {
        loggedInAs("13822200020");
        app.start();
        waitText("tv_ticket", "3");
        app.tap("btn_buy_down");
        app.tap("btn_ticket");
        // The shown count already changes to 2 once the ticket segment is chosen, before anything
        // is submitted.
        waitText("tv_ticket", "2");
        app.tap("btn_submit");
        app.waitMs(500);

        assertTrue(app.top() instanceof MainActivity);
        List<Model.Order> mine = BuyCashTest.orders("13822200020");
        assertEquals(1, mine.size());
        assertTrue(mine.get(0).ticket);
        assertEquals(1, mine.get(0).dir);
        assertEquals(8, mine.get(0).product.price);
        Model.User u = server.user("13822200020");
        assertEquals(1000, u.balance, 0.001);
        // Counts the tickets of couponId 1 that are still unused; exactly one must remain after
        // the purchase.
        int unused = 0;
        for (Model.Ticket t : u.tickets) {
            unused += t.couponId == 1 && !t.used ? 1 : 0;
        }
        assertEquals(1, unused);
        assertEquals("2", text("tv_ticket"));
    }

    @Test
    public void aFaceValueWithoutTicketsCannotBeSubmitted() throws Exception {
        loggedInAs("13822200021");
        app.start();
        waitText("tv_ticket", "3");
        app.tap("btn_buy_up");
        app.tap("btn_ticket");
        app.item("nbg", 2);
        waitText("tv_ticket", "0");
        assertFalse(app.find("btn_submit").isEnabled());
    }
}
