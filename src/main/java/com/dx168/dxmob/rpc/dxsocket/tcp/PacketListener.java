package com.dx168.dxmob.rpc.dxsocket.tcp;

/**
 * 数据接收的监听
 */
public interface PacketListener {

    /**
     * 处理数据包，服务端返回数据
     * @param packet 数据包
     */
    void processPacket(Packet packet,SocketConnection connection);


    /**
     * 将传入的数据包交由监听器处理
     * @param packet 数据包
     * @return TRUE 交由监听器处理，FALSE 剔除该包
     */
    boolean shouldProcess(Packet packet);
}
