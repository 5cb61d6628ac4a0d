/*
 * Checks that DataManager's login state is persisted, that its login-process flag is read from
 * StateManager, and that the total balance shows a placeholder.
 */
package com.dx168.dxmob.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dx168.dxmob.bean.AccUser;
import com.dx168.dxmob.bean.Order;
import com.dx168.dxmob.utils.CustomerAssetManager;
import com.dx168.dxmob.utils.StateManager;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    static {
        System.setProperty("dxmob.env", "local");
    }

    @Test
    public void loginStatePersistsAcrossInstancesUntilLogout() {
        DataManager dm = new DataManager();
        AccUser user = new AccUser();
        user.setUsername("13800000000");
        user.setCookie("sid=1");
        dm.setKeyString("key-1");
        dm.setAccUser(user);
        dm.setChannel("ch");
        dm.setSilverPrice(new BigDecimal("4000.5"));

        // A second instance reads what the first one stored, so these values persist beyond a
        // single object; the silver price is not among them and comes back null.
        DataManager again = new DataManager();
        assertTrue(again.isLogin());
        assertEquals("key-1", again.getKeyString());
        assertEquals("13800000000", again.getAccUser().getUsername());
        assertEquals("sid=1", again.getAccCookie());
        assertNull(again.getSilverPrice());

        again.onLogout();
        assertFalse(again.isLogin());
        // After logout a new instance sees no login and no user, but the channel is kept.
        DataManager afterLogout = new DataManager();
        assertFalse(afterLogout.isLogin());
        assertNull(afterLogout.getAccUser());
        assertEquals("ch", afterLogout.getChannel());
    }

    @Test
    public void loginProcessFollowsStateManagerFlags() {
        // These checks use the shared singleton, so the flag is removed again at the end to leave
        // no state for other tests.
        assertFalse(DataManager.getInstance().isLoginProcess());
        StateManager.getInstance().addFlag(StateManager.FLAG_INPUT_PWD_PROCESS);
        assertTrue(DataManager.getInstance().isLoginProcess());
        StateManager.getInstance().removeFlag(StateManager.FLAG_INPUT_PWD_PROCESS);
        assertFalse(DataManager.getInstance().isLoginProcess());
    }

    @Test
    public void totalBalanceWithAnOrderButNoBalanceYetShowsThePlaceholder() {
        // With one order and a null available balance, the formatter must return the placeholder
        // rather than throw or show a number.
        DataManager.getInstance().setOrderList(Collections.singletonList(new Order()));
        DataManager.getInstance().setAvailableBalance(null);
        assertEquals("-.---", CustomerAssetManager.getInstance().getFormatTotalBalance());
    }
}
