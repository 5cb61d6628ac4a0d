/*
 * Checks that tickets the server gives while the app runs show a receive dialog with the amount
 * and the reason. The ticket count on the trade tab rises, and the dialog's look-up button opens
 * the ticket list with the new counts.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.activity.TicketListActivity;

import org.junit.Test;

/** Job 14: tickets given by the server are announced; the notice leads to the ticket list. */
public class TicketsReceivedTest extends AppTestBase {

    @Test
    public void receivedTicketsAreAnnouncedAndListed() throws Exception {
        String ph = "13833300014";
        loggedInAs(ph);
        app.start();
        waitText("tv_ticket", "3");
        // The dialog text and counts below expect this call to give three 80-value tickets.
        server.giveTickets(ph, 2, 3, "活动赠送");
        assertTrue(waitFor(5000, ClosePositionTest.shown(app, "dialog_receive_ticket_btn_lookup")));
        assertEquals("3张80元银元券", text("dialog_receive_ticket_reward"));
        assertEquals("活动赠送", text("dialog_receive_ticket_reward_reason"));
        // 3 held before + 3 given = 6.
        waitText("tv_ticket", "6");

        app.tap("dialog_receive_ticket_btn_lookup");
        assertTrue(app.top() instanceof TicketListActivity);
        // Four 80-value tickets means one was held before the gift.
        waitText("btn_80", "80元 (4)");
    }
}
