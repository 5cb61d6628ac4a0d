/*
 * Binds one row of the joint-purchase list and one child row of an expert's issues from minimal
 * beans, then checks which views show. The static block sets the environment property when the
 * class loads, before any test in it runs.
 */
package com.dx168.dxmob.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.dx168.dxmob.bean.MyIssureBean;
import com.dx168.dxmob.bean.SuperiorBidBean;

import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The joint-purchase rows: join buttons and an expert's sold bids. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    static {
        System.setProperty("dxmob.env", "local");
    }

    @Test
    public void joinButtonsFollowAJointEnableSetBeforeTheRowsArrive() {
        Context ctx = RuntimeEnvironment.getApplication();
        JoinbuyAdapter adapter = new JoinbuyAdapter(ctx);
        // This is set before setData, so the flag must already apply when the rows are bound, not
        // only after a later refresh.
        adapter.setJointEnable(true);
        SuperiorBidBean bid = new SuperiorBidBean();
        // Only way and position are filled and the other fields keep their bean defaults, so
        // binding must cope with them.
        bid.way = 1;
        bid.position = "50";
        adapter.setData(Collections.singletonList(bid));
        View row = adapter.getView(0, null, new FrameLayout(ctx));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_join_buy).getVisibility());
        assertTrue(row.findViewById(R.id.tv_join_buy).isEnabled());
    }

    @Test
    public void aSoldBidRowBindsWhereTheDecimalSeparatorIsAComma() {
        Locale before = Locale.getDefault();
        // Under German defaults 12.5 formats as 12,5, and the row must still bind and show its
        // sold section. The finally block restores the previous default locale so later tests are
        // not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            Context ctx = RuntimeEnvironment.getApplication();
            SuperiorBidBean bid = new SuperiorBidBean();
            bid.refBidId = 7;
            bid.profitMoney = 12.5;
            MyIssureBean issue = new MyIssureBean();
            issue.bidList = Collections.singletonList(bid);
            View row = new MyIssureAdapter(ctx, Collections.singletonList(issue))
                    .getChildView(0, 0, true, null, new FrameLayout(ctx));
            assertEquals(View.VISIBLE, row.findViewById(R.id.ll_has_sell).getVisibility());
        } finally {
            Locale.setDefault(before);
        }
    }
}
