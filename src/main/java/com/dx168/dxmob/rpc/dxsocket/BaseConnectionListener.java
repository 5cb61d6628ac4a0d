/*
 * Implements every ConnectionListener callback with an empty body, so a subclass can override only
 * the connection events it cares about.
 */
package com.dx168.dxmob.rpc.dxsocket;

import com.dx168.dxmob.rpc.dxsocket.tcp.ConnectionListener;
import com.dx168.dxmob.rpc.dxsocket.tcp.SocketConnection;

public class BaseConnectionListener implements ConnectionListener {

    @Override
    public void connected(SocketConnection connection) {

    }

    @Override
    public void connectionClosed() {

    }

    @Override
    public void connectionClosedOnError(Exception e) {

    }

    @Override
    public void reconnectingIn(int seconds) {

    }

}
