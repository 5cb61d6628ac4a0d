/*
 * Holds the socket client settings: the debug flag, dispatch URL and channel can be set, while the
 * read timeout, heartbeat and reconnect intervals keep their defaults of 15, 30 and 3 seconds
 * because they have no setters.
 */
package com.dx168.framework.dxsocket;

/**
 * What the socket client reads: where to ask for the server address, the channel sent with it,
 * and its timings in seconds.
 */
public class Configuration {

    /**
     * False unless setDebug is called.
     */
    private boolean debug;
    /**
     * Null until setDispatchUrl is called.
     */
    private String dispatchUrl;
    private String channel;
    private int readTimeout = 15;
    private int heartbeatInterval = 30;
    private int reconnectInterval = 3;

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getDispatchUrl() {
        return dispatchUrl;
    }

    public void setDispatchUrl(String dispatchUrl) {
        this.dispatchUrl = dispatchUrl;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public int getReconnectInterval() {
        return reconnectInterval;
    }
}
