/*
 * Drives a real WPBSocketClient against a LoopbackPeer under Robolectric. Each test calls connect,
 * which wires listeners that log into events, groups and timeouts, and then issues requests and
 * checks the callbacks. Callbacks only show up after the main looper runs, so idleUntil repeatedly
 * idles it while polling a condition, and idleFor jumps the virtual clock to fire the client's
 * timers. tearDown disconnects the client before stopping the peer, and Rec records every callback
 * a handler gets.
 */
package com.dx168.wpbsocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dx168.dxmob.rpc.dxsocket.tcp.SocketConnection;
import com.dx168.framework.dxsocket.Configuration;
import com.dx168.framework.dxsocket.RequestTimeoutException;
import com.dx168.framework.dxsocket.tcp.ConnectionListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WPBSocketClientTest {

    /**
     * Field initialisers run for every test instance, so each test gets a fresh peer on new ports
     * and a fresh client.
     */
    private final LoopbackPeer peer = LoopbackPeer.start();
    private final WPBSocketClient client = new WPBSocketClient();
    private final List<String> events = new ArrayList<String>();
    private final List<String> groups = new ArrayList<String>();
    private final List<String> timeouts = new ArrayList<String>();

    /**
     * Sets the dispatch URL and channel, registers all listeners, and then connects; the returned
     * Rec receives the handshake reply.
     */
    private Rec connect(String key) throws Exception {
        Configuration config = new Configuration();
        config.setDispatchUrl(peer.dispatchUrl());
        config.setChannel("test");
        client.init(RuntimeEnvironment.getApplication(), config);
        client.addConnectionListener(this, new ConnectionListener() {
            public void connected(SocketConnection connection) {
                events.add("connected");
            }

            public void connectionClosed() {
                events.add("closed");
            }

            public void connectionClosedOnError(Exception e) {
                events.add("error");
            }

            public void reconnectingIn(int seconds) {
                events.add("reconnecting " + seconds);
            }
        });
        client.setOnGroupsChangedListener(new WPBSocketClient.OnGroupsChangedListener() {
            public void onGroupsChanged(String groupIds) {
                groups.add(groupIds);
            }
        });
        client.setOnSessionTimeoutListener(new WPBSocketClient.OnSessionTimeoutListener() {
            public void onSessionTimeout() {
                timeouts.add("timeout");
            }
        });
        Rec handshake = new Rec();
        client.connect(key, handshake);
        return handshake;
    }

    @After
    public void tearDown() {
        client.disconnect();
        peer.stop();
    }

    @Test
    public void handshakeFirstThenRepliesMatchedBySequence() throws Exception {
        Rec handshake = connect("13800000001");
        Rec a = new Rec();
        Rec b = new Rec();
        client.request(WPBCmd.ORDER_DETAIL, new JSONObject("{\"orderId\":\"A\"}"), a);
        // connect and request return before the handshake finishes; A is still queued, and the
        // later checks show the handshake packet reached the peer first.
        assertFalse(client.isConnected());

        idleUntil(handshake.codes, 1);
        assertEquals(200, (int) handshake.codes.get(0));
        // The handshake reply's "1,2" reaches the listener as one string, and the list prints it
        // as [1,2].
        assertEquals("[1,2]", groups.toString());
        assertTrue(client.isConnected());
        assertTrue(events.contains("connected"));
        // substring(5) skips the four-digit command and its space in the logged entry.
        JSONObject hello = new JSONObject(peer.received.get(0).substring(5));
        assertTrue(peer.received.get(0).startsWith("9999 "));
        assertEquals("13800000001", hello.getString("key"));
        assertEquals("ks-1", hello.getString("keyString"));
        assertEquals("test", hello.getString("channel"));
        // The key travels twice: in the dispatch query together with the channel, and in the
        // handshake body together with the keyString the dispatch returned.
        assertEquals("key=13800000001&channel=test", peer.dispatchQueries.get(0));

        // The peer holds A and answers B first; each reply must reach its own request.
        client.request(WPBCmd.ORDER_DETAIL, new JSONObject("{\"orderId\":\"B\"}"), b);
        // Waiting on both makes the test independent of which reply is handled first; onFinish
        // fires once for A.
        idleUntil(a.results, 1);
        idleUntil(b.results, 1);
        assertEquals("A", a.results.get(0).getString("orderId"));
        assertEquals("B", b.results.get(0).getString("orderId"));
        assertEquals(1, a.finishes);

        // The product config list arrives without any request from the test, so it is polled until
        // non-null; the peer's only product has id 4.
        idleUntil(new Check() {
            public boolean ok() {
                return client.getProductConfigList() != null;
            }
        });
        assertEquals(4, client.getProductConfigList().get(0).productId);
    }

    @Test
    public void notifyGetsPushesAndOtherRepliesUntilUnregistered() throws Exception {
        // A null key still completes the handshake; the test only waits for its reply.
        idleUntil(connect(null).codes, 1);
        Object screen = new Object();
        Rec notify = new Rec();
        client.registerNotify(screen, WPBCmd.CUSTOMER_BALANCE, notify);
        // A request with no handler still gets a reply, and the notify registered for that command
        // receives it, here 12.5.
        client.request(WPBCmd.CUSTOMER_BALANCE, null, null);
        idleUntil(notify.results, 1);
        assertEquals(12.5, notify.results.get(0).getDouble("result"), 0);

        // A push carries sequence 0 and reaches the registered notify as a second result.
        peer.push(WPBCmd.CUSTOMER_BALANCE, "{\"code\":200,\"result\":20}");
        idleUntil(notify.results, 2);
        assertEquals(20, notify.results.get(1).getInt("result"));

        Rec pending = new Rec();
        // The peer never answers this command, so this request stays pending under screen.
        client.request(screen, WPBCmd.QUERY_SILVER_QUOTE, null, pending);
        // Unregistering screen drops its notify and ends the pending request, which later gets
        // only onFinish, with neither a result nor a timeout failure.
        client.unregisterNotify(screen);
        Rec other = new Rec();
        client.registerNotify(new Object(), WPBCmd.CUSTOMER_BALANCE, other);
        peer.push(WPBCmd.CUSTOMER_BALANCE, "{\"code\":200,\"result\":30}");
        // The push reaches the new registration, while the unregistered one stays at two results.
        idleUntil(other.results, 1);
        // This is the same 16-second jump that times out a request in timeoutAndExpiredSession, so
        // a still-pending request would have failed here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertEquals(2, notify.results.size());
        assertEquals(0, pending.results.size() + pending.errors.size());
        assertEquals(1, pending.finishes);
    }

    @Test
    public void timeoutAndExpiredSession() throws Exception {
        idleUntil(connect("13800000002").codes, 1);
        Rec slow = new Rec();
        client.request(WPBCmd.QUERY_SILVER_QUOTE, null, slow);
        // Waits until the peer has logged the request, so the clock jump starts only after it was
        // sent.
        idleUntil(new Check() {
            public boolean ok() {
                return peer.received.toString().contains("31001");
            }
        });
        // With no reply, 16 virtual seconds make the client fail the request with
        // RequestTimeoutException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        idleUntil(slow.errors, 1);
        assertTrue(slow.errors.get(0) instanceof RequestTimeoutException);

        Rec orders = new Rec();
        client.request(WPBCmd.ORDER_LIST, null, orders);
        // The peer answers with code 1078; the handler still sees onSuccess with that code, while
        // the client marks itself expired and calls the session-timeout listener once.
        idleUntil(orders.codes, 1);
        assertEquals(1078, (int) orders.codes.get(0));
        assertTrue(client.isExpired());
        assertEquals(1, timeouts.size());

        Rec login = new Rec();
        client.registerNotify(this, WPBCmd.LOGIN, login);
        // A pushed successful LOGIN clears the expired state.
        peer.push(WPBCmd.LOGIN, "{\"code\":200,\"mobile\":\"13800000002\"}");
        idleUntil(login.results, 1);
        assertFalse(client.isExpired());
    }

    @Test
    public void reconnectsWithTheSameKeyAfterThePeerDrops() throws Exception {
        idleUntil(connect("13800000003").codes, 1);
        // Closing the peer's sockets makes the client report an error and schedule a reconnect in
        // 3 seconds.
        peer.dropLinks();
        idleUntil(events, 3);
        assertEquals("[connected, error, reconnecting 3]", events.toString());
        assertFalse(client.isConnected());

        // The 3-second jump fires the reconnect: a second dispatch with the same key and a second
        // handshake (a second groups entry), then connected again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        idleUntil(events, 4);
        assertEquals("connected", events.get(3));
        assertEquals(2, groups.size());
        assertEquals("key=13800000003&channel=test", peer.dispatchQueries.get(1));
        assertTrue(client.isConnected());
    }

    interface Check {
        boolean ok();
    }

    /**
     * Polls for up to 10 real seconds, running due main-looper tasks each round and sleeping 20 ms
     * so the peer's threads can progress; if the condition never holds, the test fails.
     */
    static void idleUntil(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.ok()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /**
     * Done once the list has at least n entries.
     */
    static void idleUntil(final List<?> list, final int n) throws InterruptedException {
        idleUntil(new Check() {
            public boolean ok() {
                return list.size() >= n;
            }
        });
    }

    /**
     * Records every callback, including onFinish, so a test can check that a request ended without
     * success or failure.
     */
    static class Rec extends WPBResponseHandler<JSONObject> {
        final List<Integer> codes = new ArrayList<Integer>();
        final List<JSONObject> results = new ArrayList<JSONObject>();
        final List<Throwable> errors = new ArrayList<Throwable>();
        int finishes;

        @Override
        public void onSuccess(WPBCmd cmd, int code, String msg, JSONObject result) {
            codes.add(code);
            results.add(result);
        }

        @Override
        public void onFailure(WPBCmd cmd, Throwable error) {
            errors.add(error);
        }

        @Override
        public void onFinish() {
            finishes++;
        }
    }
}
