package com.dx168.framework.dxsocket.tcp;

import com.dx168.dxmob.rpc.dxsocket.tcp.SocketConnection;

/**
 * 连接监听器
 *
 */
public interface ConnectionListener {

    /**
     * 连接建立.
     *
     * @param connection the connection.
     */
    void connected(SocketConnection connection);

    /**
     * 连接关闭.
     *
     */
    void connectionClosed();

    /**
     * 由于异常导致连接关闭.
     *
     * @param e the exception.
     */
    void connectionClosedOnError(Exception e);

    /**
     * 在某段时间后，试图重连到服务器.
     *
     * @param seconds 时间，以秒为单位.
     */
    void reconnectingIn(int seconds);
}
