/*
 * Keeps pending request contexts and notify subscriptions in one list and routes incoming packets
 * and connection events to them. A request is added through addRequestContext, matched once in
 * processPacket by packet id, and removed before its success message is sent. Notify contexts stay
 * in the list and hear every packet whose command they list. Losing the connection fails only the
 * requests flagged as already sent, while clear and clearAll cancel or destroy the contexts they
 * pick.
 */
package com.dx168.framework.dxsocket;

import com.dx168.dxmob.rpc.dxsocket.tcp.Packet;
import com.dx168.dxmob.rpc.dxsocket.tcp.SocketConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A reply goes to the sent request whose packet id it echoes, and every packet, reply or push,
 * also goes to each notify context listing its command.
 */
public class DefaultRequestQueue implements RequestQueue {

    /**
     * Copy-on-write iteration works on a snapshot, so processPacket and failSentRequests can
     * remove entries inside their loops without ConcurrentModificationException.
     */
    private final List<RequestContext> contexts = new CopyOnWriteArrayList<RequestContext>();

    @Override
    public void addRequestContext(RequestContext context) {
        contexts.add(context);
    }

    @Override
    public void removeRequestContext(RequestContext context) {
        contexts.remove(context);
    }

    @Override
    public void clearAll() {
        clear(null);
    }

    /**
     * Removes the accepted contexts (all of them for a null filter). Requests get their finish
     * message and no result; notify contexts go silent.
     */
    @Override
    public void clear(Filter filter) {
        List<RequestContext> list = getRequestContext(filter);
        // The contexts leave the list before being cancelled, so later processPacket calls no
        // longer see them.
        contexts.removeAll(list);
        for (RequestContext context : list) {
            if ((context.getFlags() & RequestContext.FLAG_REQUEST) != 0) {
                context.cancelRequest();
            } else {
                context.destroy();
            }
        }
    }

    @Override
    public List<RequestContext> getRequestContext(Filter filter) {
        List<RequestContext> list = new ArrayList<RequestContext>();
        for (RequestContext context : contexts) {
            if (filter == null || filter.accept(context)) {
                list.add(context);
            }
        }
        return list;
    }

    @Override
    public void removeRequestContexts(List<RequestContext> list) {
        contexts.removeAll(list);
    }

    @Override
    public boolean shouldProcess(Packet packet) {
        // Every packet is accepted.
        return true;
    }

    @Override
    public void processPacket(Packet packet, SocketConnection conn) {
        int cmd = packet.getHeader().cmd;
        String content = packet.getContent();
        for (RequestContext context : contexts) {
            int flags = context.getFlags();
            if ((flags & RequestContext.FLAG_REQUEST) != 0) {
                if ((flags & RequestContext.FLAG_REQUEST_ALREADY_SEND) != 0 && context.getRequestPacket() != null
                        && context.getRequestPacket().getPacketId() == packet.getPacketId()) {
                    // Removal comes before delivery, so a reply reaches its request once; a second
                    // packet with the same id finds no request.
                    contexts.remove(context);
                    context.sendSuccessMessage(context.getRequestCommand(), content);
                }
            } else if ((flags & RequestContext.FLAG_NOTIFY) != 0) {
                Command notifyCommand = null;
                List<Command> commands = context.getNotifyCommandList();
                // The scan holds the command list's own monitor; only the first command whose
                // value equals the header cmd is used.
                synchronized (commands) {
                    for (Command command : commands) {
                        if (command.getValue() == cmd) {
                            notifyCommand = command;
                            break;
                        }
                    }
                }
                if (notifyCommand != null) {
                    context.sendSuccessMessage(notifyCommand, content);
                }
            }
        }
    }

    @Override
    public void connected(SocketConnection connection) {
    }

    @Override
    public void connectionClosed() {
        failSentRequests(new IOException("Connection closed"));
    }

    /**
     * Sent requests can get no reply on another link, so they fail. Unsent requests keep waiting
     * and notify contexts stay.
     */
    @Override
    public void connectionClosedOnError(Exception e) {
        failSentRequests(e);
    }

    @Override
    public void reconnectingIn(int seconds) {
    }

    private void failSentRequests(Exception e) {
        for (RequestContext context : contexts) {
            // Unsent requests and notify contexts lack this flag and stay in the list.
            if ((context.getFlags() & RequestContext.FLAG_REQUEST_ALREADY_SEND) != 0) {
                contexts.remove(context);
                context.sendFailureMessage(context.getRequestCommand(), e);
            }
        }
    }
}
