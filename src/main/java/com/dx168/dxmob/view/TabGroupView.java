/*
 * Treats each child as a tab: clicks on the children present at inflate call setCheckedIndex,
 * which stores the index, refreshes the selected and checked flags on every child and notifies the
 * listener. The index survives recreation in a Bundle that wraps the superclass state.
 */
package com.dx168.dxmob.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * 底部标签栏：XML中的每个子View是一个标签，
 * 点击后选中并回调序号
 */
public class TabGroupView extends LinearLayout {
    private static final String KEY_SUPER = "super";
    private static final String KEY_INDEX = "index";

    private int checkedIndex = 0;
    private OnCheckedChangeListener onCheckedChangeListener;

    public TabGroupView(Context context) {
        this(context, null);
    }

    public TabGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Copied into a final local so each listener keeps its own position.
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheckedIndex(index);
                }
            });
        }
        // Applies the default index 0 so the first tab shows as selected.
        updateTabs();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    /**
     * 选中某个标签，序号变化时回调监听器
     */
    public void setCheckedIndex(int index) {
        // Out-of-range indexes and the current index are ignored, so the listener fires only on a
        // real change.
        if (index < 0 || index >= getChildCount() || index == checkedIndex) {
            return;
        }
        checkedIndex = index;
        updateTabs();
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(index);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Selected drives selector drawables on any view; Checkable children also get their
            // checked state.
            child.setSelected(i == checkedIndex);
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(i == checkedIndex);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_SUPER, super.onSaveInstanceState());
        bundle.putInt(KEY_INDEX, checkedIndex);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Restores without calling the listener; a missing key falls back to tab 0.
            checkedIndex = bundle.getInt(KEY_INDEX, 0);
            updateTabs();
            // Unwraps the superclass state stored under KEY_SUPER by onSaveInstanceState.
            super.onRestoreInstanceState(bundle.getParcelable(KEY_SUPER));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public interface OnCheckedChangeListener {
        void onCheckedChanged(int tabIndex);
    }
}
