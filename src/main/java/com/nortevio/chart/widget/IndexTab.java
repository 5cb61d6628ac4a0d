/*
 * A TextView that restyles itself whenever its selected state changes: selected tabs draw bold in
 * the highlight colour, others draw in normal weight and grey. Every constructor calls
 * setSelected(false), so a new tab already has the unselected look.
 */
package com.nortevio.chart.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One index name in the sub chart's tab row; the selected one is highlighted.
 */
public class IndexTab extends TextView {
    private static final int COLOR_SELECTED = 0xFF3A7BD5;
    private static final int COLOR_NORMAL = 0xFF666666;

    public IndexTab(Context context) {
        super(context);
        setSelected(false);
    }

    public IndexTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSelected(false);
    }

    public IndexTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Colour and weight are set on every call, including false, so a tab that loses its
        // selection goes back to the plain look.
        setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
    }
}
