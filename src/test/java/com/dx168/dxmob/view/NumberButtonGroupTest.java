/*
 * Robolectric tests of NumberButtonGroup on a plain Application. Each test measures and lays out
 * the group at a fixed 400x200 before checking it. One test gives it a four-item adapter and
 * checks that there is one child per item, in position order. It also checks that moving the
 * selection moves the selected state from the old child to the new one. The other test checks that
 * a group with no adapter takes a tap and a selection without failing and reports no selected
 * view.
 */
package com.dx168.dxmob.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dx168.dxmob.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NumberButtonGroupTest {

    @Test
    public void childIndexIsItemPositionAndSelectionMovesTheSelectedState() {
        final android.content.Context ctx = RuntimeEnvironment.getApplication();
        // Confirms the app's resources resolve under this runner configuration before the view is
        // built.
        assertEquals("DXMob", ctx.getString(R.string.app_name));
        NumberButtonGroup group = new NumberButtonGroup(ctx);
        // The items are "0", "10", "20", "30", since each is its position times ten; child 3
        // should therefore show "30".
        group.setAdapter(new NumberButtonGroup.NumberGroupAdapter(2, 2) {
            public int getCount() { return 4; }
            public Object getItem(int position) { return String.valueOf(position * 10); }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = new TextView(ctx);
                tv.setText((String) getItem(position));
                return tv;
            }
        });
        group.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 400, 200);

        assertEquals(4, group.getChildCount());
        // Selecting 0 before 3 lets the test check that the first child loses its selected state.
        group.setSelection(0);
        group.setSelection(3);
        assertEquals("30", ((TextView) group.getSelectedView()).getText().toString());
        assertTrue(group.getChildAt(3).isSelected());
        assertFalse(group.getChildAt(0).isSelected());
    }

    @Test
    public void aGroupWithoutItemsTakesTapsAndASelection() {
        NumberButtonGroup group = new NumberButtonGroup(RuntimeEnvironment.getApplication());
        group.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        group.layout(0, 0, 400, 200);
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up share the down time t and the point (50,50), so together they are one tap on
        // the empty group; the test only needs neither call to throw.
        group.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        group.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 50, 50, 0));
        group.setSelection(1);
        // With no items, selecting position 1 leaves nothing selected.
        assertEquals(null, group.getSelectedView());
    }
}
