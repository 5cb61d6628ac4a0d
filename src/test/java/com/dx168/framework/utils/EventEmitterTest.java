/*
 * Tests EventEmitter with listeners registered under a group object and a key. A listener only
 * gets events of its key. Registering the same listener twice still delivers once. Unregistering a
 * group removes its listeners. An emit from another thread is not delivered there; the listener
 * runs only once the main looper runs, and it runs on the main thread.
 */
package com.dx168.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventEmitterTest {

    /**
     * Test keys whose description is the enum name, which is what appears in the log.
     */
    enum Key implements EventEmitter.EventKey {
        A, B;

        @Override
        public String getDesc() {
            return name();
        }
    }

    private final List<String> log = new ArrayList<String>();

    private EventEmitter.OnEventListener listener(final String name) {
        return new EventEmitter.OnEventListener() {
            @Override
            public void onEvent(EventEmitter.EventKey key, Object data) {
                // Each delivery is logged as name:key:data:onMain, e.g. "l1:A:x:true".
                log.add(name + ":" + key.getDesc() + ":" + data + ":" + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
    }

    @Test
    public void deliversByKeyOnceAndStopsAfterUnregister() {
        EventEmitter emitter = new EventEmitter();
        Object g1 = new Object();
        Object g2 = new Object();
        EventEmitter.OnEventListener l1 = listener("l1");
        emitter.register(g1, Key.A, l1);
        // Same group, key and listener a second time; the expected log holds a single entry.
        emitter.register(g1, Key.A, l1);
        emitter.register(g2, Key.B, listener("l2"));

        emitter.emit(Key.A, "x");
        assertEquals("[l1:A:x:true]", log.toString());

        log.clear();
        emitter.unregister(g1);
        // Emitting without data delivers null, logged as "null".
        emitter.emit(Key.A);
        emitter.emit(Key.B);
        assertEquals("[l2:B:null:true]", log.toString());
    }

    @Test
    public void emitFromOtherThreadIsPostedToMainLooper() throws Exception {
        final EventEmitter emitter = new EventEmitter();
        emitter.register(this, Key.A, listener("l"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                emitter.emit(Key.A, 1);
            }
        });
        thread.start();
        thread.join();
        // The emitting thread has finished yet nothing is logged, so the delivery was queued
        // rather than made on that thread.
        assertEquals(0, log.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[l:A:1:true]", log.toString());
    }
}
