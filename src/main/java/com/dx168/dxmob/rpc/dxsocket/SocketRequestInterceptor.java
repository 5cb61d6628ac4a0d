/*
 * Declares one request hook over a WPB, connection, command and packet, returning a boolean and
 * possibly throwing.
 */
package com.dx168.dxmob.rpc.dxsocket;

import com.dx168.dxmob.rpc.dxsocket.tcp.Packet;
import com.dx168.dxmob.rpc.dxsocket.tcp.SocketConnection;

public interface SocketRequestInterceptor {

    boolean postHandle(WPB wpb, SocketConnection connection, Command cmd, Packet packet) throws Exception;
}
