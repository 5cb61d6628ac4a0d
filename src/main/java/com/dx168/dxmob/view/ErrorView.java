/*
 * Inflates the view_error layout into this LinearLayout and lets callers attach a click listener
 * to its btn_refresh view, typically to retry a failed load.
 */
package com.dx168.dxmob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.dxmob.R;

public class ErrorView extends LinearLayout {
    private TextView btn_refresh;

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_error, this);
        // Cast to TextView, so btn_refresh in the layout must be a TextView or a subclass of it.
        btn_refresh = (TextView) findViewById(R.id.btn_refresh);
    }

    public void setRetryClickListener(final View.OnClickListener listener){
        btn_refresh.setOnClickListener(listener);
    }
}
