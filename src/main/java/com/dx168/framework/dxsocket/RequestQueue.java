/*
 * Declares a store of pending RequestContext objects that also listens for packets and connection
 * events, with removal and lookup by Filter, one at a time or in bulk.
 */
package com.dx168.framework.dxsocket;

import com.dx168.framework.dxsocket.tcp.ConnectionListener;
import com.dx168.framework.dxsocket.tcp.PacketListener;

import java.util.List;

public interface RequestQueue extends PacketListener, ConnectionListener {

    void addRequestContext(RequestContext context);

    void removeRequestContext(RequestContext context);

    void clearAll();

    void clear(Filter filter);

    List<RequestContext> getRequestContext(Filter filter);

    void removeRequestContexts(List<RequestContext> contexts);
}
