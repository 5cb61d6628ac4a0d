/*
 * Callback contract for connection state: connect, reconnect after a delay in seconds, normal
 * close and close on error.
 */
package com.dx168.dxmob.rpc.dxsocket.tcp;

/**
 * 关于链接状态的监听
 */
public interface ConnectionListener {
    void connected(SocketConnection connection);

    /**
     * 重连，关于重连相关的定时需要在上层实现
     *
     * @param seconds 秒。
     */
    void reconnectingIn(int seconds);

    /**
     * 连接关闭
     */
    void connectionClosed();

    /**
     * 连接错误的时候调用
     */
    void connectionClosedOnError(Exception e);
}
