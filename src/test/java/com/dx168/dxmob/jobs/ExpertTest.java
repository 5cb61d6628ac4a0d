/*
 * Opens an expert's profile through the joint-purchase push and checks the follow state against
 * the stub user's follows list. The first test unfollows through a confirm step, expects the
 * follower count to drop by one, then follows again without a confirm. The second fills follows
 * with ten other phones, so after unfollowing, following again is refused with a limit message and
 * EXPERT stays out of the list. openProfile starts the app, so each test sets up follows before
 * calling it.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.activity.ExpertIntroductionActivity;
import com.dx168.stubserver.Model;

import org.junit.Test;

/** Job 27: an expert's profile from my joint purchases: stats, chart, join records, follow / unfollow. */
public class ExpertTest extends AppTestBase {
    /**
     * Phone of the expert that every test here follows; MyJointTest uses it too.
     */
    static final String EXPERT = "13900000001";

    @Test
    public void profileShowsTheExpertAndUnfollowsThenFollowsAgain() throws Exception {
        String phone = "13855500020";
        loggedInAs(phone);
        Model.User me = server.user(phone);
        me.follows.add(EXPERT);
        openProfile();
        waitText("tv_nick_name", "银河老李");
        assertFalse("the profit chart is drawn", app.find("bar_chart_view").willNotDraw());
        // the user and any other test's users who follow him
        assertTrue(text("tv_focus_count"), text("tv_focus_count").matches("[1-9]\\d*人关注"));
        // The count is parsed from the text so the test holds whatever followers other tests left
        // behind; for example, 3 must become 2 after the unfollow.
        int followers = Integer.parseInt(text("tv_focus_count").replace("人关注", ""));
        assertEquals("取消关注", text("tv_focus"));

        app.tap("tv_focus");
        app.tap("tv_ok");
        waitText("tv_focus", "关注");
        assertEquals((followers - 1) + "人关注", text("tv_focus_count"));
        assertFalse(me.follows.contains(EXPERT));

        app.tap("tv_focus");
        waitText("tv_focus", "取消关注");
        assertTrue(me.follows.contains(EXPERT));
    }

    @Test
    public void followBeyondTheLimitIsRefused() throws Exception {
        String phone = "13855500021";
        loggedInAs(phone);
        Model.User me = server.user(phone);
        me.follows.add(EXPERT);
        // With EXPERT plus ten others, the unfollow leaves ten, and the follow after it is the one
        // that must be refused.
        for (int i = 0; i < 10; i++) {
            me.follows.add("1385550990" + i);
        }
        openProfile();
        waitText("tv_focus", "取消关注");
        app.tap("tv_focus");
        app.tap("tv_ok");
        waitText("tv_focus", "关注");
        app.tap("tv_focus");
        assertEquals("关注的高手已达上限", text("tv_msg"));
        assertEquals("关注", text("tv_focus"));
        assertFalse(me.follows.contains(EXPERT));
    }

    private void openProfile() throws Exception {
        app.start();
        MyJointTest.openFromPush(app, 3006);
        // Looks the id up on the top activity with findViewById, which returns null instead of
        // throwing while the view is absent.
        waitFor(5000, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return app.top().findViewById(com.dx168.dxmob.R.id.rl_jump_super_detail) != null;
            }
        });
        app.tap("rl_jump_super_detail");
        assertTrue(app.top() instanceof ExpertIntroductionActivity);
    }
}
