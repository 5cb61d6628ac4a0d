/*
 * Checks the funds flow list from the Me tab against the stub server. After one server-side buy
 * the user has three flows. The screen dump, with its date lines stripped, must list the fee, the
 * purchase and the opening grant in that order. With an expired session, the server's message
 * appears as a toast while the list stays visible.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dx168.dxmob.AppTestBase;

import org.junit.Test;

/** Job 16: the funds flow, newest first, from the Me tab. */
public class FundsFlowTest extends AppTestBase {

    @Test
    public void listsEveryMoveOfMoneyNewestFirst() throws Exception {
        String ph = "13833300016";
        loggedInAs(ph);
        server.buy(ph, 4, 1, 2, 0, 0);
        app.start();
        app.tap("tab_me");
        app.tap("row_funds_flow");
        assertTrue(waitFor(5000, ClosePositionTest.shown(app, "tv_date")));
        assertEquals(3, server.user(ph).flows.size());
        // Date lines are removed with a multiline regex so the match does not depend on when the
        // flows were made; the dump also serves as the failure message.
        assertTrue(app.show(), app.show().replaceAll("(?m)^  tv_date: .*\n", "").contains(
                "  tv_type: 建仓手续费\n  tv_amount: - 0.60\n  tv_type: 建仓 8元×1\n  tv_amount: - 8.00\n"
                        + "  tv_type: 开户赠金\n  tv_amount: 1000.00\n"));
    }

    @Test
    public void anExpiredSessionShowsTheListAndTheServersMessage() throws Exception {
        String ph = "13833300017";
        loggedInAs(ph);
        app.start();
        server.expireSession(ph);
        app.tap("tab_me");
        app.tap("row_funds_flow");
        waitToast("交易登录已过期");
        assertEquals(android.view.View.VISIBLE, ((com.dx168.dxmob.view.pullrefreshview.PullToRefreshListView) app.find("plv"))
                .getRefreshableView().getVisibility());
    }
}
