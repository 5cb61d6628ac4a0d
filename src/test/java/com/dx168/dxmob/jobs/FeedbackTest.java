/*
 * Sends feedback from the Me tab and inspects the reply list through its adapter. Empty text adds
 * no row. Sent text adds one row with that text, clears the input and shows neither progress nor a
 * failure marker. The test then sends a second reply, moves the first reply's time back an hour,
 * and checks that the time label shows for that row but is hidden when the last row is bound into
 * the recycled view.
 */
package com.dx168.dxmob.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dx168.dxmob.AppTestBase;
import com.dx168.dxmob.R;
import com.dx168.dxmob.activity.FeedbackActivity;

import org.junit.Test;

/** Job 21: send feedback from the Me tab; the conversation lists it as sent. */
public class FeedbackTest extends AppTestBase {

    @Test
    public void sentFeedbackIsListedAsSentAndEmptyTextIsNotSent() {
        app.start();
        app.tap("tab_me");
        app.tap("row_feedback");
        assertTrue(app.top() instanceof FeedbackActivity);
        ListView list = (ListView) app.find("fb_reply_list");
        int before = list.getAdapter().getCount();

        app.type("fb_send_content", "");
        app.tap("fb_send_btn");
        assertEquals(before, list.getAdapter().getCount());

        app.type("fb_send_content", "平仓太慢");
        app.tap("fb_send_btn");
        assertEquals("", text("fb_send_content"));
        assertEquals(before + 1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(before, null, list);
        assertEquals("平仓太慢", ((TextView) row.findViewById(R.id.fb_reply_content)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.fb_reply_progressBar).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.fb_reply_state_failed).getVisibility());

        // a reply sent long before the next one shows a time; a recycled row for the last reply shows none
        app.type("fb_send_content", "还是很慢");
        app.tap("fb_send_btn");
        ((com.umeng.fb.model.Reply) list.getAdapter().getItem(before)).created_at -= 3600 * 1000;
        View timed = list.getAdapter().getView(before, null, list);
        assertEquals(View.VISIBLE, timed.findViewById(R.id.fb_reply_time).getVisibility());
        // Passing timed as convertView reuses a row whose time label is visible, so GONE proves
        // the adapter hides the label rather than just leaving it alone.
        View last = list.getAdapter().getView(before + 1, timed, list);
        assertEquals(View.GONE, last.findViewById(R.id.fb_reply_time).getVisibility());
    }
}
