/*
 * Walks the expert's publishing path opened by a 3001 push. The agree button is disabled until the
 * checkbox is ticked, and agreeing sets agreeStatus to 1 and opens the name screen. A taken name
 * is refused, the first suggested alternative is picked and confirmed, and the name is left under
 * audit with supStatus 1. After the stub server approves, reopening shows the issue record, and
 * cancelling sets supStatus to -1.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.activity.CreatJoinbuyNameActivity;
import com.dx168.dxmob.activity.MyJoinbuyActivity;
import com.dx168.stubserver.Model;

import org.junit.Test;

import java.util.concurrent.Callable;

/** Job 29: publish as an expert (push 3001 -> MyJoinbuyActivity tab 1): agreement, name, audit, rank list, cancel. */
public class PublishTest extends AppTestBase {

    @Test
    public void agreesCreatesANameWaitsForAuditThenCancels() throws Exception {
        String phone = "13855500040";
        loggedInAs(phone);
        Model.User me = server.user(phone);
        app.start();
        MyJointTest.openFromPush(app, 3001);
        visible("layout_agree_issue_permission");
        assertTrue(!app.find("tv_agree_issue_su").isEnabled());
        app.tap("ll_check");
        app.tap("tv_close");
        app.tap("tv_agree_issue_su");
        assertTrue(app.top() instanceof CreatJoinbuyNameActivity);
        assertEquals(1, me.agreeStatus);

        app.type("et_creat_name", "趋势跟随");
        app.tap("btn_confirm");
        assertEquals("该名称已被使用", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        android.view.ViewGroup others = (android.view.ViewGroup) app.find("fl_other_names");
        // The first suggestion appends 01 to the taken name; clicking it fills the name before the
        // second confirm.
        assertEquals("趋势跟随01", ((android.widget.TextView) others.getChildAt(0)).getText().toString());
        others.getChildAt(0).performClick();
        app.tap("btn_confirm");
        assertEquals("趋势跟随01", text("tv_name"));
        app.tap("tv_ok");
        assertTrue(app.top() instanceof MyJoinbuyActivity);
        waitText("tv_audit_msg", "您创建的名字正在审核中");
        assertEquals("趋势跟随01", me.title);
        assertEquals(1, me.supStatus);

        // The approval is made at the server, then the screen is left and reopened by another 3001
        // push before the issue record is checked.
        server.auditSuperior(phone, true);
        app.back();
        MyJointTest.openFromPush(app, 3001);
        visible("layout_issue_record");
        assertEquals("取消合买", text("tv_cancel_joinbuy"));
        app.tap("tv_cancel_joinbuy");
        app.tap("tv_ok");
        waitText("tv_cancel_joinbuy", "您已经取消合买");
        assertEquals(-1, me.supStatus);
    }

    /**
     * Passes the id as the assertion message so a timeout names the view that never showed.
     */
    private void visible(final String id) throws Exception {
        assertTrue(id, waitFor(5000, new Callable<Boolean>() {
            public Boolean call() {
                return app.find(id).isShown();
            }
        }));
    }
}
