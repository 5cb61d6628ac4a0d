/*
 * Robolectric tests of two views. The first takes the tab bar from the activity_main layout and
 * clicks its third tab twice. The listener must fire once with index 2, and the selected state
 * must move there from tab 0. The second drives a PullToRefreshListView with one drag from y=10 to
 * y=1200. That must call the pull-down listener once and leave the header refreshing. Completing
 * the refresh and letting the main looper run one second must then bring the header back to RESET,
 * with no scroll and no refresh in progress.
 */
package com.dx168.dxmob.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dx168.dxmob.view.pullrefreshview.ILoadingLayout;
import com.dx168.dxmob.view.pullrefreshview.PullToRefreshBase;
import com.dx168.dxmob.view.pullrefreshview.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TabAndPullRefreshTest {

    @Test
    public void tapSelectsTabAndReportsIndexOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is inflated without a parent, and only the tab bar is taken from it.
        TabGroupView tabs = (TabGroupView) android.view.LayoutInflater.from(activity)
                .inflate(com.dx168.dxmob.R.layout.activity_main, null).findViewById(com.dx168.dxmob.R.id.tabbar_view);
        assertEquals(3, tabs.getChildCount());
        final List<Integer> fired = new ArrayList<Integer>();
        tabs.setOnCheckedChangeListener(new TabGroupView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int tabIndex) {
                fired.add(tabIndex);
            }
        });
        // Tab 0 is selected before any click.
        assertTrue(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(2).performClick();
        // The second click is on the already checked tab and must not fire again, which is why the
        // log stays "[2]".
        tabs.getChildAt(2).performClick();

        assertEquals("[2]", fired.toString());
        assertEquals(2, tabs.getCheckedIndex());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
    }

    @Test
    public void pullDownPastHeaderRefreshesAndCompletes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PullToRefreshListView plv = new PullToRefreshListView(activity);
        activity.setContentView(plv);
        // Runs pending main-looper work so the list is attached and laid out before touches
        // arrive.
        shadowOf(Looper.getMainLooper()).idle();
        final int[] refreshes = new int[1];
        plv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshes[0]++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        // Every event uses the same down time t, so down, moves and up form one gesture.
        long t = SystemClock.uptimeMillis();
        touch(plv, t, MotionEvent.ACTION_DOWN, 10);
        // Twenty moves, y = 60, 120, … 1200, pull well past the header before release.
        for (int y = 60; y <= 1200; y += 60) {
            touch(plv, t, MotionEvent.ACTION_MOVE, y);
        }
        touch(plv, t, MotionEvent.ACTION_UP, 1200);

        assertEquals(1, refreshes[0]);
        assertEquals(ILoadingLayout.State.REFRESHING, plv.getHeaderLoadingLayout().getState());

        plv.onPullDownRefreshComplete();
        // Advances the main looper one second so work posted on completion can finish before the
        // state and scroll are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ILoadingLayout.State.RESET, plv.getHeaderLoadingLayout().getState());
        assertEquals(0, plv.getScrollY());
        assertFalse(plv.isPullRefreshing());
    }

    private static void touch(View v, long downTime, int action, float y) {
        // The event time is the current uptime and x stays at 100; the event is recycled after
        // dispatch since the view has consumed it.
        MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 100, y, 0);
        v.dispatchTouchEvent(ev);
        ev.recycle();
    }
}
