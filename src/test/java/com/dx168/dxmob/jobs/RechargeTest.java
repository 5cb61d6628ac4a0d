/*
 * Recharges a logged-in user through the recharge WebView, then checks the server balance and the
 * Me tab. AppDriver.web posts the page's form to the stub server. An amount of 0 leaves both the
 * balance and the screen unchanged. An amount of 500 adds exactly 500, closes the recharge screen
 * and refreshes the shown balance.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.activity.MainActivity;
import com.dx168.dxmob.activity.RechargeActivity;

import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.Callable;

/** Job 18: recharge from the Me tab through the recharge page; the balance follows. */
public class RechargeTest extends AppTestBase {

    @Test
    public void rechargeCreditsBalanceClosesAndRefreshesMeTab() throws Exception {
        String phone = "13844400101";
        loggedInAs(phone);
        double before = server.user(phone).balance;
        app.start();
        app.tap("tab_me");
        app.tap("btn_recharge");
        assertTrue(app.top() instanceof RechargeActivity);
        final WebView page = (WebView) app.find("webView");
        // web() takes the page URL from the WebView, so the first load must have happened before
        // any form is posted.
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(page).getLastLoadedUrl() != null;
            }
        }));

        app.web(Collections.singletonMap("amount", "0"));
        assertTrue(app.top() instanceof RechargeActivity);
        assertEquals(before, server.user(phone).balance, 0.001);

        app.web(Collections.singletonMap("amount", "500"));
        assertEquals(before + 500, server.user(phone).balance, 0.001);
        assertTrue(app.top() instanceof MainActivity);
        // The Me tab shows two decimals: a balance of 1000 before gives 1500.00 here.
        waitText("tv_available_balance", String.format("%.2f", before + 500));
    }
}
