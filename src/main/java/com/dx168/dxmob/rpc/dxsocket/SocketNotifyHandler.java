/*
 * Gives socket notification handlers an empty onFailure, so subclasses only implement onSuccess.
 */
package com.dx168.dxmob.rpc.dxsocket;

/**
 * socket 通知的消息
 *
 * @param <T>
 */
public abstract class SocketNotifyHandler<T> extends SocketResponseHandler<T> {

    @Override
    public void onFailure(Command command, Throwable error) {

    }
}
