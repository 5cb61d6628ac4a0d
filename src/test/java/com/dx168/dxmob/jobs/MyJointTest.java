/*
 * Walks the follower side of joint purchases. openFromPush fakes a foreground push of a given
 * dataType, taps its look-up button and expects MyJoinbuyActivity. The test joins the expert's
 * order, which is first refused for lack of balance and then accepted once the stub user's balance
 * is raised to 3000. It then opens and submits the order's change screen, sells the position
 * through a confirm, and unfollows until the empty view shows. mine is how the test sees the
 * server side: the first open order belonging to the user, or null.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.activity.MyJoinbuyActivity;
import com.dx168.dxmob.start.AppDriver;
import com.dx168.stubserver.Model;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Job 28: my joint purchases (push 3006 -> MyJoinbuyActivity tab 0): join an expert's order, change and close it, unfollow. */
public class MyJointTest extends AppTestBase {

    /** Opens MyJoinbuyActivity the way a foreground push of that dataType does. */
    static void openFromPush(AppDriver app, int dataType) {
        // The push JSON carries the dataType plus order fields; createTime is taken from the
        // current clock.
        app.push("{\"body\":{\"title\":\"合买\",\"text\":\"合买通知\"},\"extra\":{\"dataType\":" + dataType
                + ",\"direction\":\"做多\",\"openPrice\":\"3.950\",\"createTime\":\"" + System.currentTimeMillis() + "\",\"status\":\"2\"}}");
        app.tap("dialog_jointpush_btn_lookup");
        assertTrue(app.top() instanceof MyJoinbuyActivity);
    }

    @Test
    public void joinsAnExpertOrderChangesAndClosesItThenUnfollows() throws Exception {
        String phone = "13855500030";
        loggedInAs(phone);
        final Model.User me = server.user(phone);
        me.follows.add(ExpertTest.EXPERT);
        app.start();
        openFromPush(app, 3006);
        // Waits up to 8000 ms here. The condition checks findViewById first, so a missing view
        // counts as not ready instead of making find throw.
        assertTrue(waitFor(8000, new Callable<Boolean>() {
            public Boolean call() {
                return app.top().findViewById(com.dx168.dxmob.R.id.tv_join_buy) != null
                        && app.find("tv_join_buy").isEnabled();
            }
        }));
        assertEquals("趋势跟随", text("tv_super_name"));

        app.tap("tv_join_buy");
        waitForView("btn_submit");
        app.tap("btn_submit");
        app.waitMs(500);
        // The first submit is refused with the balance loggedInAs left, and the full toast text is
        // compared.
        assertEquals("code :500 msg:可用余额不足,请先充值", ShadowToast.getTextOfLatestToast());
        // Raising the balance directly on the stub model lets the second attempt succeed without
        // going through recharge.
        me.balance = 3000;
        app.tap("tv_join_buy");
        app.tap("btn_submit");
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            public Boolean call() {
                return mine(me) != null;
            }
        }));
        Model.Order order = mine(me);
        // joined must point at the expert's order, which is checked through its owner's phone.
        assertNotNull(order.joined);
        assertEquals(ExpertTest.EXPERT, order.joined.user.phone);

        app.tap("iv_myorder_arrow_right");
        app.tap("btn_submit");
        app.waitMs(500);

        app.tap("tv_my_sell_position");
        app.tap("btn_ok");
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            public Boolean call() {
                return mine(me) == null;
            }
        }));
        // order still refers to the same object after mine returns null, so its open flag shows
        // the close reached the server.
        assertFalse(order.open);

        app.tap("tv_cancel_focus");
        app.tap("tv_ok");
        assertTrue(waitFor(5000, new Callable<Boolean>() {
            public Boolean call() {
                return app.find("tv_empty").isShown();
            }
        }));
        assertTrue(me.follows.isEmpty());
    }

    /**
     * Compares users by reference, so it finds orders only for the User object the test got from
     * server.user.
     */
    static Model.Order mine(Model.User me) {
        for (Model.Order o : server.orders()) {
            if (o.user == me && o.open) {
                return o;
            }
        }
        return null;
    }

    private void waitForView(final String id) throws Exception {
        boolean shown = waitFor(5000, new Callable<Boolean>() {
            public Boolean call() {
                try {
                    return app.find(id) != null;
                } catch (IllegalArgumentException notYet) {
                    return false;
                }
            }
        });
        // On timeout, the message reports the latest toast, the latest dialog and the first order,
        // to explain why the view never appeared.
        assertTrue("last toast: " + ShadowToast.getTextOfLatestToast() + ", dialog: " + org.robolectric.shadows.ShadowDialog.getLatestDialog()
                + ", first order: " + com.dx168.dxmob.basic.DataManager.getInstance().getFirstOrder(), shown);
    }
}
