/*
 * Base for list adapters whose rows raise item events: subclasses call emitEvent with a position,
 * an event code and any data, and the one registered listener receives them along with the adapter
 * itself.
 */
package com.dx168.dxmob.basic;

import android.widget.BaseAdapter;

/**
 * Adapter whose rows report taps and other item events to one listener.
 */
public abstract class BasicAdapter extends BaseAdapter {

    private OnItemEventListener onItemEventListener;

    public void setOnItemEventListener(OnItemEventListener onItemEventListener) {
        this.onItemEventListener = onItemEventListener;
    }

    /**
     * Events raised while no listener is set are dropped silently; setting a new listener replaces
     * the old one.
     */
    protected void emitEvent(int position, int event, Object data) {
        if (onItemEventListener != null) {
            onItemEventListener.onItemEvent(this, position, event, data);
        }
    }

    public interface OnItemEventListener {
        void onItemEvent(BaseAdapter adapter, int position, int event, Object data);
    }
}
