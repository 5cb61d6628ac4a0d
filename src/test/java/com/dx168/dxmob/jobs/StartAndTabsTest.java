package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.activity.MainActivity;
import com.dx168.dxmob.fragment.InvitationFragment;
import com.dx168.dxmob.fragment.MeFragment;
import com.dx168.dxmob.fragment.TradeFragment;

import org.junit.Test;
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

        app.back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static android.support.v4.app.Fragment fragment(MainActivity main, Class<?> cls) {
        return main.getSupportFragmentManager().findFragmentByTag(cls.getSimpleName());
    }
}
