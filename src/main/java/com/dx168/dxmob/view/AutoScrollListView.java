/*
 * Scrolls a list on its own without end and ignores touches. startAutoScroll, called from each
 * constructor, posts a Runnable that smooth-scrolls by distance pixels over duration milliseconds
 * and then re-posts itself after delaytime milliseconds. Each run reads the fields again, so
 * setParams takes effect from the next tick.
 */
package com.dx168.dxmob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class AutoScrollListView extends ListView {

    /**
     * Defaults: 2 pixels every 2 milliseconds, with duration 0.
     */
    private int distance = 2;
    private int delaytime = 2;
    private int duration = 0;

    public AutoScrollListView(Context context) {
        super(context);
        startAutoScroll();
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startAutoScroll();
    }

    public void setParams(int delaytime, int distance, int duration) {
        this.delaytime = delaytime;
        this.distance = distance;
        this.duration = duration;
    }

    private void startAutoScroll() {
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollBy(distance, duration);
                // The Runnable re-posts itself every time it runs, so nothing shown here stops the
                // loop.
                postDelayed(this, delaytime);
            }
        });
    }

    /**
     * 不拦截
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false leaves every touch unhandled here, so the user cannot drag the list and
        // the event goes back to the parent.
        return false;
    }

}
