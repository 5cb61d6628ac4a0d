/*
 * Keeps (group, key, listener) registrations in one list guarded by its own lock. register and
 * unregister change the list, and emit finds listeners by key identity. Delivery always happens on
 * the main thread: an emit from another thread is posted, so it arrives after the emitting call
 * returns and in posting order. Groups let one owner drop all of its listeners with a single
 * unregister.
 */
package com.dx168.framework.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * App-local events. Listeners register under a group and a key; an emit reaches the listeners of
 * that key on the main thread, at once when emitted there, else posted to it.
 */
public class EventEmitter {

    private final List<Registration> registrations = new ArrayList<>();
    /**
     * Bound to the main looper when the emitter is constructed.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The same (group, key, listener) is kept once, however often it registers.
     */
    public void register(Object group, EventKey key, OnEventListener listener) {
        // A null group is allowed, and unregister(null) later removes those registrations.
        if (key == null || listener == null) {
            return;
        }
        synchronized (registrations) {
            for (Registration registration : registrations) {
                // Matching uses ==, not equals, so equal but distinct keys or listeners are kept
                // separately.
                if (registration.group == group && registration.key == key && registration.listener == listener) {
                    return;
                }
            }
            registrations.add(new Registration(group, key, listener));
        }
    }

    /**
     * Drops every listener registered under this group (matched by identity).
     */
    public void unregister(Object group) {
        synchronized (registrations) {
            // Walking backwards keeps removals from shifting indexes not yet visited.
            for (int i = registrations.size() - 1; i >= 0; i--) {
                if (registrations.get(i).group == group) {
                    registrations.remove(i);
                }
            }
        }
    }

    public void emit(EventKey key) {
        emit(key, null);
    }

    public void emit(final EventKey key, final Object data) {
        // On the main thread the dispatch runs synchronously, so every listener has finished
        // before emit returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(key, data);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(key, data);
                }
            });
        }
    }

    /**
     * Calls a snapshot of the key's listeners, so listeners may register or unregister while it
     * runs.
     */
    private void dispatch(EventKey key, Object data) {
        List<OnEventListener> listeners = new ArrayList<>();
        synchronized (registrations) {
            for (Registration registration : registrations) {
                if (registration.key == key) {
                    listeners.add(registration.listener);
                }
            }
        }
        for (OnEventListener listener : listeners) {
            // A listener that throws stops the rest of this snapshot from being called.
            listener.onEvent(key, data);
        }
    }

    private static class Registration {
        final Object group;
        final EventKey key;
        final OnEventListener listener;

        Registration(Object group, EventKey key, OnEventListener listener) {
            this.group = group;
            this.key = key;
            this.listener = listener;
        }
    }

    public interface EventKey {
        String getDesc();
    }

    public interface OnEventListener {
        void onEvent(EventKey key, Object data);
    }
}
