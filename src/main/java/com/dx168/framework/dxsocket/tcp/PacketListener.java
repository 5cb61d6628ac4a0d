/*
 * Packet callbacks: a test on a packet, and a handler that also receives the connection.
 */
package com.dx168.framework.dxsocket.tcp;

import com.dx168.dxmob.rpc.dxsocket.tcp.Packet;
import com.dx168.dxmob.rpc.dxsocket.tcp.SocketConnection;

public interface PacketListener {

    void processPacket(Packet packet, SocketConnection conn);


    boolean shouldProcess(Packet packet);
}
