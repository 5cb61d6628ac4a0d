/*
 * Checks the main screen's tab handling. The first test starts from the launcher, switches between
 * the trade, Me and invitation tabs, and leaves only on the second Back press. The second test
 * recreates the screen on the Me tab and expects a single MeFragment still shown. It then expires
 * the trade session and counts TradingExpiredDialogs owned by a MainActivity, expecting exactly
 * one. fragment() finds tabs by the tag equal to the fragment class's simple name.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.activity.MainActivity;
import com.dx168.dxmob.fragment.InvitationFragment;
import com.dx168.dxmob.fragment.MeFragment;
import com.dx168.dxmob.fragment.TradeFragment;

import com.dx168.dxmob.view.dialog.TradingExpiredDialog;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Job 1: start from the launcher, switch tabs, press Back twice to leave. */
public class StartAndTabsTest extends AppTestBase {

    @Test
    public void startsOnTradeTabSwitchesTabsAndLeavesOnSecondBack() {
        app.start();
        MainActivity main = (MainActivity) app.top();
        assertTrue(fragment(main, TradeFragment.class).isVisible());

        app.tap("tab_me");
        assertTrue(fragment(main, MeFragment.class).isVisible());
        assertFalse(fragment(main, TradeFragment.class).isVisible());
        app.tap("tab_invitation");
        assertTrue(fragment(main, InvitationFragment.class).isVisible());

        // The first Back only shows the press-again toast; a second press right after it finishes
        // the activity.
        app.back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRecreatedMainScreenKeepsOneFragmentATabAndOneExpiredDialog() throws Exception {
        loggedInAs("13800100001");
        app.start();
        app.tap("tab_me");
        // The rebuilt activity restores fragments from saved state, so counting MeFragment
        // instances catches one being added a second time.
        app.recreate();
        MainActivity main = (MainActivity) app.top();
        int meFragments = 0;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            meFragments += f instanceof MeFragment ? 1 : 0;
        }
        assertEquals(1, meFragments);
        assertTrue(fragment(main, MeFragment.class).isVisible());
        assertFalse(fragment(main, TradeFragment.class).isVisible());

        server.expireSession("13800100001");
        app.tap("row_funds_flow");
        waitToast("交易登录已过期");
        int expiredDialogs = 0;
        // A dialog's context may be a wrapper around the activity, so the loop unwraps base
        // contexts until it reaches an Activity or a non-wrapper. Only expired dialogs owned by a
        // MainActivity are counted.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            android.content.Context owner = d.getContext();
            while (owner instanceof android.content.ContextWrapper && !(owner instanceof android.app.Activity)) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            expiredDialogs += d instanceof TradingExpiredDialog && owner instanceof MainActivity ? 1 : 0;
        }
        assertEquals(1, expiredDialogs);
    }

    /**
     * Returns null when no fragment carries that tag.
     */
    private static android.support.v4.app.Fragment fragment(MainActivity main, Class<?> cls) {
        return main.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
    }
}
