/*
 * Defines a socket client that connects to a host, sends requests made of a Command and JSON
 * content, and registers notification handlers that can be removed by command, handler, group or
 * all at once. Request and response interceptors can be added and removed.
 */
package com.dx168.dxmob.rpc.dxsocket;

import org.json.JSONObject;

public interface SocketClient {

    void addRequestInterceptor(SocketRequestInterceptor requestInterceptor);

    void addResponseInterceptor(SocketResponseInterceptor responseInterceptor);

    void removeRequestInterceptor(SocketRequestInterceptor requestInterceptor);

    void removeResponseInterceptor(SocketResponseInterceptor responseInterceptor);

    void request(Command command, JSONObject cnt, SocketResponseHandler handler);

    void registerNotify(Object group, Command cmd, SocketResponseHandler handler);

    void unregisterNotify(Command cmd);

    void unregisterNotify(SocketResponseHandler handler);

    void unregisterByGroup(Object group);

    void unregisterAllNotify();

    void setTimeout(int timeout);

    void connect(String host);

    boolean isConnected();
}
