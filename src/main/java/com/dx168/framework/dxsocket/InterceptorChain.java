/*
 * Holds two ordered lists of interceptors, one for outgoing packets and one for incoming packets.
 * Both are copy-on-write lists, so interceptors can be added or removed while a packet is being
 * checked. handleRequest and handleResponse walk their own list and return true at the first
 * interceptor that claims the packet; false means every interceptor passed it on. An exception
 * from an interceptor ends the walk and reaches the caller.
 */
package com.dx168.framework.dxsocket;

import com.dx168.dxmob.rpc.dxsocket.Command;
import com.dx168.dxmob.rpc.dxsocket.SocketRequestInterceptor;
import com.dx168.dxmob.rpc.dxsocket.SocketResponseInterceptor;
import com.dx168.dxmob.rpc.dxsocket.WPB;
import com.dx168.dxmob.rpc.dxsocket.tcp.Packet;
import com.dx168.dxmob.rpc.dxsocket.tcp.SocketConnection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Interceptors see every outgoing and incoming packet in the order they were added. The first one
 * that returns true stops the packet: it is not sent, or not dispatched to any handler.
 */
public class InterceptorChain {

    private final List<SocketRequestInterceptor> requestInterceptors = new CopyOnWriteArrayList<SocketRequestInterceptor>();
    private final List<SocketResponseInterceptor> responseInterceptors = new CopyOnWriteArrayList<SocketResponseInterceptor>();

    public void addRequestInterceptor(SocketRequestInterceptor interceptor) {
        requestInterceptors.add(interceptor);
    }

    public void addResponseInterceptor(SocketResponseInterceptor interceptor) {
        responseInterceptors.add(interceptor);
    }

    public void removeResponseInterceptor(SocketResponseInterceptor interceptor) {
        responseInterceptors.remove(interceptor);
    }

    public boolean handleRequest(WPB wpb, SocketConnection connection, Command cmd, Packet packet) throws Exception {
        for (SocketRequestInterceptor interceptor : requestInterceptors) {
            if (interceptor.postHandle(wpb, connection, cmd, packet)) {
                // Interceptors after the claiming one are not called for this packet.
                return true;
            }
        }
        // An empty list also yields false, so the packet goes ahead.
        return false;
    }

    public boolean handleResponse(WPB wpb, SocketConnection connection, Command cmd, Packet packet) throws Exception {
        for (SocketResponseInterceptor interceptor : responseInterceptors) {
            if (interceptor.postHandle(wpb, connection, cmd, packet)) {
                return true;
            }
        }
        return false;
    }
}
