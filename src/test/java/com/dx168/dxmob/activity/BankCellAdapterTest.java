/*
 * Checks that SmartBeanArrayAdapter inflates list_item_bank_select, passes its bindData a
 * BankSelectViewHolder, and reuses a view handed back to it with its tag intact.
 */
package com.dx168.dxmob.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dx168.dxmob.R;
import com.dx168.dxmob.view.SmartBeanArrayAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BankCellAdapterTest {

    @Test
    public void cellIsBoundThroughCommittedBinderAndReused() {
        Context ctx = RuntimeEnvironment.getApplication();
        SmartBeanArrayAdapter<String> adapter = new SmartBeanArrayAdapter<String>(ctx,
                R.layout.list_item_bank_select, BankSelectActivity.BankSelectViewHolder.class) {
            @Override
            public void bindData(int position, Object holder, String obj) {
                ((BankSelectActivity.BankSelectViewHolder) holder).tv_bank.setText(obj);
            }
        };
        adapter.setData(Arrays.asList("工商银行", "建设银行"));
        FrameLayout parent = new FrameLayout(ctx);

        // A null convertView forces a new cell; the holder that the adapter stored as the view's
        // tag is kept so it can be compared with the reused cell.
        View cell = adapter.getView(0, null, parent);
        assertEquals("工商银行", ((TextView) cell.findViewById(R.id.tv_bank)).getText().toString());
        Object holder = cell.getTag();

        // Passing the first cell back as convertView must return the same view and the same
        // holder, with only the text rebound to the second item.
        View reused = adapter.getView(1, cell, parent);
        assertSame(cell, reused);
        assertSame(holder, reused.getTag());
        assertEquals("建设银行", ((TextView) reused.findViewById(R.id.tv_bank)).getText().toString());
        // The count is the size of the list given to setData.
        assertEquals(2, adapter.getCount());
    }
}
