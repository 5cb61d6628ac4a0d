/*
 * Declares a socket client that connects, sends commands with JSON parameters to a
 * ResponseHandler, optionally tagged with a group object, and registers notify handlers per group
 * that are removed together by group.
 */
package com.dx168.framework.dxsocket;

import com.dx168.framework.dxsocket.callback.ResponseHandler;

import org.json.JSONObject;

public interface SocketClient<CMD extends Command> {

    void connect();

    boolean isConnected();

    void disconnect();

    void request(final CMD cmd, JSONObject param, final ResponseHandler response);

    void request(Object group, final CMD cmd, JSONObject param, final ResponseHandler response);

    void registerNotify(Object group, CMD cmd, ResponseHandler handler);

    void registerNotify(Object group, CMD[] cmd, ResponseHandler handler);

    void unregisterNotify(Object group);
}
