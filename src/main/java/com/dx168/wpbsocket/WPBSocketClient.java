/*
 * Keeps one socket session with the server and routes requests, replies and pushes through it.
 * openLink asks the dispatch URL over HTTP for the socket host, opens a SocketConnection and sends
 * the WEBSOCKET handshake once TCP connects. The handshake reply marks the session ready, flushes
 * queued requests, fetches PRODUCT_LIST and starts the heartbeat. linkId is bumped by closeLink,
 * onLinkError and openLink, so late callbacks from an older attempt recognise themselves and stop.
 * Errors at any stage go through onLinkError, which fails pending work and schedules another
 * openLink with the same key.
 */
package com.dx168.wpbsocket;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dx168.dxmob.rpc.dxsocket.ConfigRequestTask;
import com.dx168.dxmob.rpc.dxsocket.ResCode;
import com.dx168.dxmob.rpc.dxsocket.SocketResponseHandler;
import com.dx168.dxmob.rpc.dxsocket.WPB;
import com.dx168.dxmob.rpc.dxsocket.tcp.DxSocketBean;
import com.dx168.dxmob.rpc.dxsocket.tcp.Packet;
import com.dx168.dxmob.rpc.dxsocket.tcp.SocketConnection;
import com.dx168.dxmob.rpc.http.OKHttpCallback;
import com.dx168.framework.dxsocket.Command;
import com.dx168.framework.dxsocket.Configuration;
import com.dx168.framework.dxsocket.DefaultRequestQueue;
import com.dx168.framework.dxsocket.Filter;
import com.dx168.framework.dxsocket.InterceptorChain;
import com.dx168.framework.dxsocket.RequestContext;
import com.dx168.framework.dxsocket.RequestTimeoutException;
import com.dx168.framework.dxsocket.callback.ResponseHandler;
import com.dx168.framework.dxsocket.tcp.ConnectionListener;
import com.dx168.framework.dxsocket.tcp.PacketListener;
import com.dx168.framework.utils.Logger;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.Call;
import okhttp3.Headers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one socket link: dispatch over HTTP, TCP, the WEBSOCKET handshake, then PRODUCT_LIST and a
 * heartbeat. Its state lives on the main thread; the network threads post their events there, and
 * every callback runs there.
 */
public class WPBSocketClient {

    private Context context;
    /**
     * Set by init. init must run before connect or request, because start, openLink and the
     * heartbeat all read configuration.
     */
    private Configuration configuration;

    /**
     * Also carries the delayed reconnect and heartbeat runnables, and is handed to every
     * RequestContext as its UI handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One daemon thread writes every packet. Packets therefore reach the socket in the order send
     * was called, and a blocking write never stalls the main thread.
     */
    private final ExecutorService sender = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "Socket Sender");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final DefaultRequestQueue requestQueue = new DefaultRequestQueue();
    private final InterceptorChain interceptorChain = new InterceptorChain();
    /**
     * Listeners are grouped by owner object in insertion order. Unlike the rest of the state, this
     * map is guarded by its own lock, so registration does not have to happen on the main thread.
     */
    private final Map<Object, List<ConnectionListener>> connectionListeners = new LinkedHashMap<Object, List<ConnectionListener>>();

    /**
     * The key of the latest connect. Every reconnect reuses it, and it is sent in both the
     * dispatch query and the handshake body.
     */
    private String key;
    /**
     * The dispatch reply of the current attempt. It supplies the host, port and keyString, and is
     * passed to every PacketBuilder.
     */
    private DxSocketBean socketBean;
    private SocketConnection connection;
    // Changes with every link attempt, so events of an older link are dropped.
    private int linkId;
    /**
     * True between the handshake reply and the next close or error; volatile so that isConnected
     * can be called from any thread.
     */
    private volatile boolean sessionReady;
    /**
     * Set when any packet carries CODE_EXPIRED, and cleared by a LOGIN packet or an OK handshake.
     */
    private volatile boolean expired;
    /**
     * The pending WEBSOCKET request of the current attempt, or null once it is answered, failed or
     * timed out.
     */
    private RequestContext handshakeContext;
    /**
     * Replaced only by a successful PRODUCT_LIST reply with a non-null result, so a failed fetch
     * keeps the previous list.
     */
    private volatile List<WPBProductConfig> productConfigList;

    private OnSessionTimeoutListener onSessionTimeoutListener;
    private OnGroupsChangedListener onGroupsChangedListener;

    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            // Dials again with the stored key; the null handler means the retry's handshake result
            // reaches no caller.
            openLink(null);
        }
    };

    private final Runnable heartbeatRunnable = new Runnable() {
        @Override
        public void run() {
            // The heartbeat stops by itself: once sessionReady is false, the runnable neither
            // sends nor reposts. With a 30-second interval it sends every 30000 ms.
            if (sessionReady) {
                send(new Packet.PacketBuilder().withCommand(socketBean, WPBCmd.HEARTBEAT, "{}").build());
                mainHandler.postDelayed(this, configuration.getHeartbeatInterval() * 1000L);
            }
        }
    };

    public WPBSocketClient() {
    }

    public void init(Context context, Configuration configuration) {
        this.context = context;
        this.configuration = configuration;
    }

    public void connect(String key) {
        connect(key, null);
    }

    /**
     * Closes the current link and opens a new one for key (null or empty for a visitor). The
     * handler gets the handshake reply, or the failure of this attempt.
     */
    public void connect(final String key, final ResponseHandler handler) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Stored before closing, so the reconnects of this link and of every later failure
                // use the new key.
                WPBSocketClient.this.key = key;
                // Closing first fails the previous handshake with "Connection closed" and drops
                // the old connection before the new attempt starts.
                closeLink();
                openLink(handler);
            }
        });
    }

    public void disconnect() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                closeLink();
            }
        });
    }

    /**
     * True once the handshake of the current link has been answered.
     */
    public boolean isConnected() {
        // Copied to a local so that a concurrent close cannot null the field between the check and
        // the call.
        SocketConnection conn = connection;
        return sessionReady && conn != null && conn.isConnected();
    }

    /**
     * The session is ready: requests that waited for it go out now, in the order they were made.
     */
    public void onSocketConnected() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                sessionReady = true;
                // Only requests that are flagged to wait for the connection, not yet sent and
                // carrying their body qualify. Notify registrations and the handshake have none of
                // these.
                List<RequestContext> waiting = requestQueue.getRequestContext(new Filter() {
                    @Override
                    public boolean accept(RequestContext context) {
                        int flags = context.getFlags();
                        return (flags & RequestContext.FLAG_CHECK_CONNECT_STATUS) != 0
                                && (flags & RequestContext.FLAG_REQUEST_ALREADY_SEND) == 0
                                && context instanceof BodyRequestContext;
                    }
                });
                for (RequestContext context : waiting) {
                    // sendContext sets FLAG_REQUEST_ALREADY_SEND, so a later handshake does not
                    // send the same request twice.
                    sendContext(context, ((BodyRequestContext) context).body);
                }
            }
        });
    }

    public boolean isExpired() {
        return expired;
    }

    public void setOnSessionTimeoutListener(OnSessionTimeoutListener onSessionTimeoutListener) {
        this.onSessionTimeoutListener = onSessionTimeoutListener;
    }

    public void setOnGroupsChangedListener(OnGroupsChangedListener onGroupsChangedListener) {
        this.onGroupsChangedListener = onGroupsChangedListener;
    }

    /**
     * Every packet of this command, push or reply to anyone's request, reaches the handler until
     * unregisterNotify(group).
     */
    public void registerNotify(Object group, WPBCmd command, ResponseHandler handler) {
        if (handler == null) {
            return;
        }
        RequestContext context = new RequestContext();
        context.setFlags(RequestContext.FLAG_NOTIFY);
        context.setGroup(group);
        context.setResponseHandler(handler);
        context.setUiHandler(mainHandler);
        context.addNotifyCommands(new Command[]{command});
        // Unlike request, a registration is queued directly without start, so it gets no start
        // message, no timeout listener and no request command.
        requestQueue.addRequestContext(context);
    }

    public void request(WPBCmd command, JSONObject bizObject, ResponseHandler handler) {
        request(null, command, bizObject, handler);
    }

    /**
     * Sent at once when the session is ready, otherwise after the next handshake. Without a reply
     * within the read timeout the handler gets a RequestTimeoutException.
     */
    public void request(final Object group, final WPBCmd command, JSONObject bizObject, final ResponseHandler handler) {
        // The body is serialised on the caller's thread, so later changes to bizObject do not
        // reach the packet; a null bizObject sends an empty object.
        final String body = bizObject == null ? "{}" : bizObject.toString();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                BodyRequestContext context = new BodyRequestContext(body);
                context.setFlags(RequestContext.FLAG_REQUEST | RequestContext.FLAG_CHECK_CONNECT_STATUS);
                context.setGroup(group);
                start(context, command, handler);
                // Otherwise the context waits in the queue with its body until onSocketConnected
                // sends it or its read timeout fails it.
                if (sessionReady) {
                    sendContext(context, body);
                }
            }
        });
    }

    /**
     * Drops the group's notify registrations and cancels its open requests.
     */
    public void unregisterNotify(final Object group) {
        if (group == null) {
            return;
        }
        requestQueue.clear(new Filter() {
            @Override
            public boolean accept(RequestContext context) {
                // Groups match by identity, not equals, and requests made without a group are
                // never cleared here.
                return context.getGroup() == group;
            }
        });
    }

    public void addConnectionListener(Object group, ConnectionListener connectionListener) {
        synchronized (connectionListeners) {
            List<ConnectionListener> list = connectionListeners.get(group);
            if (list == null) {
                list = new ArrayList<ConnectionListener>();
                connectionListeners.put(group, list);
            }
            // The same listener may be added twice, and it then hears each event twice.
            list.add(connectionListener);
        }
    }

    public void removeConnectionListener(Object group) {
        synchronized (connectionListeners) {
            connectionListeners.remove(group);
        }
    }

    /**
     * The keyString of the last dispatch reply.
     */
    public String getKeyString() {
        DxSocketBean bean = socketBean;
        return bean == null ? null : bean.keyString;
    }

    public InterceptorChain getInterceptorChain() {
        return interceptorChain;
    }

    public List<WPBProductConfig> getProductConfigList() {
        return productConfigList;
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs at once, before this call returns; from any other
        // thread it is queued behind earlier posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void start(final RequestContext context, final WPBCmd command, ResponseHandler handler) {
        context.setRequestCommand(command);
        context.setResponseHandler(handler);
        context.setUiHandler(mainHandler);
        context.setReadTimeout(configuration.getReadTimeout());
        // On timeout, the context leaves the queue, a handshake context also stops being the
        // pending handshake, and the handler gets a RequestTimeoutException.
        context.setOnRequestTimeoutListener(new RequestContext.OnRequestTimeoutListener() {
            @Override
            public void onRequestTimeout() {
                requestQueue.removeRequestContext(context);
                if (handshakeContext == context) {
                    handshakeContext = null;
                }
                context.sendFailureMessage(command, new RequestTimeoutException(command + " timed out"));
            }
        });
        // The context is queued before it is sent, so its reply can be matched.
        requestQueue.addRequestContext(context);
        context.sendStartMessage();
    }

    private void closeLink() {
        // Bumping linkId makes a dispatch reply still in flight for the closed attempt drop
        // itself.
        linkId++;
        // Cancels any scheduled retry, so a disconnect after an error stays disconnected.
        mainHandler.removeCallbacks(reconnectRunnable);
        mainHandler.removeCallbacks(heartbeatRunnable);
        sessionReady = false;
        failHandshake(new IOException("Connection closed"));
        SocketConnection old = connection;
        connection = null;
        // Listeners and the queue hear of the close only when a connection existed; closing during
        // dispatch only fails the handshake.
        if (old != null) {
            old.disconnect();
            requestQueue.connectionClosed();
            for (ConnectionListener listener : listeners()) {
                listener.connectionClosed();
            }
        }
    }

    private void openLink(ResponseHandler handler) {
        // Remembered so the dispatch callbacks below can tell whether this attempt is still the
        // current one.
        final int id = ++linkId;
        RequestContext context = new RequestContext();
        context.setFlags(RequestContext.FLAG_REQUEST);
        // The handshake request is created and queued before dispatch starts, so a failure at any
        // later stage reaches the handler through this context.
        start(context, WPBCmd.WEBSOCKET, handler);
        handshakeContext = context;

        // For example, key "a b" with a null channel gives "?key=a%20b&channel="; Uri.encode
        // escapes both values.
        String url = configuration.getDispatchUrl() + "?key=" + Uri.encode(key == null ? "" : key)
                + "&channel=" + Uri.encode(configuration.getChannel() == null ? "" : configuration.getChannel());
        new ConfigRequestTask(url).execute(new OKHttpCallback<DxSocketBean>() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString, DxSocketBean bean) {
                // A reply for an attempt that connect, disconnect or an error has since replaced
                // is ignored.
                if (id != linkId) {
                    return;
                }
                // A reply without a websocket host counts as a link error and leads to a retry.
                if (bean == null || TextUtils.isEmpty(bean.websocketip)) {
                    onLinkError(new IOException("Bad dispatch reply: " + responseString));
                    return;
                }
                socketBean = bean;
                SocketConnection conn = new SocketConnection(bean.websocketip, bean.websocketport);
                LinkListener listener = new LinkListener(conn);
                conn.addConnectionListener(listener);
                conn.addPacketListener(listener);
                // Set before connect, so LinkListener's identity check accepts this connection's
                // first events.
                connection = conn;
                conn.connect();
            }

            @Override
            public void onFailure(Call call, Exception e) {
                if (id == linkId) {
                    onLinkError(e);
                }
            }
        });
    }

    private void failHandshake(Exception e) {
        // Cleared before the failure is delivered, so when closeLink and onLinkError both run, the
        // handler hears only one failure.
        RequestContext context = handshakeContext;
        handshakeContext = null;
        if (context != null) {
            requestQueue.removeRequestContext(context);
            context.sendFailureMessage(WPBCmd.WEBSOCKET, e);
        }
    }

    /**
     * The link failed at any stage: sent requests fail, and the same key is dialled again after
     * the reconnect interval.
     */
    private void onLinkError(Exception e) {
        // Invalidates the failed attempt so its late callbacks are dropped; the retry opens a new
        // attempt through openLink.
        linkId++;
        mainHandler.removeCallbacks(heartbeatRunnable);
        sessionReady = false;
        failHandshake(e);
        SocketConnection old = connection;
        connection = null;
        if (old != null) {
            old.disconnect();
        }
        // Unlike closeLink, this tells the queue and listeners even when no connection existed,
        // for example after a failed dispatch.
        requestQueue.connectionClosedOnError(e);
        int seconds = configuration.getReconnectInterval();
        for (ConnectionListener listener : listeners()) {
            listener.connectionClosedOnError(e);
            listener.reconnectingIn(seconds);
        }
        mainHandler.removeCallbacks(reconnectRunnable);
        // With a reconnect interval of 5, the retry runs 5000 ms later. Any earlier retry was
        // removed first, so only one waits.
        mainHandler.postDelayed(reconnectRunnable, seconds * 1000L);
    }

    private void onTcpConnected() {
        RequestContext context = handshakeContext;
        // The handshake context is gone if its read timeout fired during dispatch or TCP connect.
        // A fresh one without a handler is queued so the reply can still be matched.
        if (context == null) {
            context = new RequestContext();
            context.setFlags(RequestContext.FLAG_REQUEST);
            start(context, WPBCmd.WEBSOCKET, null);
            handshakeContext = context;
        }
        JSONObject body = new JSONObject();
        try {
            // Missing values are sent as empty strings rather than left out.
            body.put("key", key == null ? "" : key);
            body.put("keyString", socketBean.keyString == null ? "" : socketBean.keyString);
            body.put("channel", configuration.getChannel() == null ? "" : configuration.getChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendContext(context, body.toString());
    }

    private void onPacket(SocketConnection conn, Packet packet) {
        int cmd = packet.getHeader().cmd;
        String content = packet.getContent();
        if (configuration.isDebug()) {
            Logger.d("socket receive cmd: " + cmd + ", seq: " + packet.getPacketId() + ", content: " + content);
        }
        try {
            // The old enum is looked up by the same numeric command. An interceptor returning true
            // consumes the packet; one that throws is logged, and the packet is then processed
            // normally.
            if (interceptorChain.handleResponse(WPB.getInstance(), conn, com.dx168.dxmob.rpc.dxsocket.Command.fromValue(cmd), packet)) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int code = SocketResponseHandler.getResCode(content);
        // CODE_EXPIRED on any command sets the flag and notifies the timeout listener; this check
        // runs before the LOGIN reset below.
        if (code == ResCode.CODE_EXPIRED) {
            expired = true;
            if (onSessionTimeoutListener != null) {
                onSessionTimeoutListener.onSessionTimeout();
            }
        }
        if (cmd == WPBCmd.LOGIN.getValue()) {
            expired = false;
        }
        // The packet is delivered to matching requests and notify registrations before onHandshake
        // runs, so the handshake handler gets the reply while its context is still queued.
        requestQueue.processPacket(packet, conn);
        if (cmd == WPBCmd.WEBSOCKET.getValue()) {
            onHandshake(conn, code, content);
        }
    }

    private void onHandshake(SocketConnection conn, int code, String content) {
        // Any WEBSOCKET packet, whatever its code, opens the session below; only CODE_OK also
        // clears the expired flag.
        if (handshakeContext != null) {
            requestQueue.removeRequestContext(handshakeContext);
            handshakeContext = null;
        }
        if (code == ResCode.CODE_OK) {
            expired = false;
        }
        // optString yields "" when the field is missing, and unparsable content leaves groups
        // empty, so the listener always gets a non-null string.
        String groups = "";
        try {
            groups = new JSONObject(content).optString("groups");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (onGroupsChangedListener != null) {
            onGroupsChangedListener.onGroupsChanged(groups);
        }
        for (ConnectionListener listener : listeners()) {
            listener.connected(conn);
        }
        // Called on the main thread, so it runs at once. sessionReady is therefore true before the
        // PRODUCT_LIST request below, which is sent straight away.
        onSocketConnected();
        // The request is grouped under this client, so unregisterNotify with the client as group
        // would cancel the fetch.
        request(this, WPBCmd.PRODUCT_LIST, null, new ResponseHandler() {
            @Override
            public void sendStartMessage() {
            }

            @Override
            public void sendSuccessMessage(Command command, String response) {
                try {
                    ProductConfigResponse configResponse = new Gson().fromJson(response, ProductConfigResponse.class);
                    if (configResponse != null && configResponse.result != null) {
                        productConfigList = configResponse.result;
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void sendFailureMessage(Command command, Throwable t) {
            }

            @Override
            public void sendFinishMessage() {
            }
        });
        mainHandler.removeCallbacks(heartbeatRunnable);
        // Restarts the heartbeat timer; the first beat follows one full interval after the
        // handshake.
        mainHandler.postDelayed(heartbeatRunnable, configuration.getHeartbeatInterval() * 1000L);
    }

    private void sendContext(RequestContext context, String body) {
        Packet packet = new Packet.PacketBuilder().withCommand(socketBean, context.getRequestCommand(), body).build();
        context.setRequestPacket(packet);
        // Marked as sent before the write, so onSocketConnected will not pick it up again.
        context.setFlags(context.getFlags() | RequestContext.FLAG_REQUEST_ALREADY_SEND);
        // send also returns false when there is no connection. Either way, the context leaves the
        // queue and is cancelled.
        if (!send(packet)) {
            requestQueue.removeRequestContext(context);
            context.cancelRequest();
        }
    }

    /**
     * Returns false when a request interceptor stopped the packet.
     */
    private boolean send(final Packet packet) {
        // Captured once, so the sender thread writes to the connection that was current at send
        // time even if the field changes before it runs.
        final SocketConnection conn = connection;
        if (conn == null) {
            return false;
        }
        try {
            // An interceptor that throws is logged, and the packet is sent anyway.
            if (interceptorChain.handleRequest(WPB.getInstance(), conn, com.dx168.dxmob.rpc.dxsocket.Command.fromValue(packet.getHeader().cmd), packet)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (configuration.isDebug()) {
            Logger.d("socket send cmd: " + packet.getHeader().cmd + ", seq: " + packet.getPacketId() + ", content: " + packet.getContent());
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    conn.sendPacket(packet);
                } catch (IOException e) {
                    // The connection reports the failure to its listeners.
                    e.printStackTrace();
                }
            }
        });
        return true;
    }

    /**
     * Copies every group's listeners under the lock, so callbacks run without holding it and may
     * add or remove listeners.
     */
    private List<ConnectionListener> listeners() {
        List<ConnectionListener> list = new ArrayList<ConnectionListener>();
        synchronized (connectionListeners) {
            for (List<ConnectionListener> group : connectionListeners.values()) {
                list.addAll(group);
            }
        }
        return list;
    }

    /**
     * Moves one connection's events to the main thread and drops them once it is no longer the
     * current link.
     */
    private class LinkListener implements ConnectionListener, PacketListener {
        private final SocketConnection conn;

        LinkListener(SocketConnection conn) {
            this.conn = conn;
        }

        @Override
        public void connected(SocketConnection connection) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Compared on the main thread at run time, so an event queued before closeLink
                    // or onLinkError replaced the connection is dropped.
                    if (conn == WPBSocketClient.this.connection) {
                        onTcpConnected();
                    }
                }
            });
        }

        /**
         * Empty because closeLink, not the connection, reports an ordinary close to the client's
         * listeners.
         */
        @Override
        public void connectionClosed() {
        }

        @Override
        public void connectionClosedOnError(final Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (conn == WPBSocketClient.this.connection) {
                        onLinkError(e);
                    }
                }
            });
        }

        @Override
        public void reconnectingIn(int seconds) {
        }

        @Override
        public boolean shouldProcess(Packet packet) {
            // Every packet of this connection is accepted; filtering happens in onPacket and the
            // request queue.
            return true;
        }

        @Override
        public void processPacket(final Packet packet, SocketConnection connection) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (conn == WPBSocketClient.this.connection) {
                        onPacket(conn, packet);
                    }
                }
            });
        }
    }

    /**
     * A request context that keeps its body until the session is ready to send it.
     */
    private static class BodyRequestContext extends RequestContext {
        /**
         * Stored because the packet is built only once the session is ready and socketBean is
         * known.
         */
        final String body;

        BodyRequestContext(String body) {
            this.body = body;
        }
    }

    public interface OnSessionTimeoutListener {
        void onSessionTimeout();
    }

    public interface OnGroupsChangedListener {
        void onGroupsChanged(String groupIds);
    }
}
