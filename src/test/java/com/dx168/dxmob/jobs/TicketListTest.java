/*
 * Opens the ticket list from the Me tab for a user holding two 8-value tickets and one 80-value
 * ticket. Each face-value button shows its count, a tap filters the rows to that value, and a
 * value with no tickets shows the empty view. ClosePositionTest.shown supplies the wait condition.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dx168.dxmob.AppTestBase;

import org.junit.Test;

/** Job 17: my tickets by face value, from the Me tab. */
public class TicketListTest extends AppTestBase {

    @Test
    public void listsTicketsOfEachFaceValue() throws Exception {
        loggedInAs("13833300017");
        app.start();
        app.tap("tab_me");
        app.tap("row_ticket");
        waitText("btn_8", "8元 (2)");
        assertEquals("80元 (1)", text("btn_80"));
        assertEquals("200元 (0)", text("btn_200"));
        // Splitting on the row text counts its occurrences: two rows give three pieces, so 3 − 1 =
        // 2. The newline keeps "tv_amount: 80" from matching.
        assertEquals(2, app.show().split("tv_amount: 8\n").length - 1);

        app.tap("btn_80");
        assertTrue(waitFor(3000, ClosePositionTest.shown(app, "tv_date")));
        assertTrue(app.show().contains("tv_amount: 80\n"));
        assertFalse(app.show().contains("tv_amount: 8\n"));

        app.tap("btn_200");
        // The user has no 200-value ticket, so only the empty view appears.
        assertTrue(waitFor(3000, ClosePositionTest.shown(app, "view_empty")));
    }
}
