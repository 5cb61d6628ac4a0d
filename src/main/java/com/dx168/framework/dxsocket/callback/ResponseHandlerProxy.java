/*
 * Wraps another ResponseHandler and forwards each of the four callbacks to it unchanged. Callers
 * can always hold a non-null handler: with a null base, every call does nothing.
 */
package com.dx168.framework.dxsocket.callback;

import com.dx168.framework.dxsocket.Command;

public class ResponseHandlerProxy implements ResponseHandler{

    /**
     * May be null. Each method checks it before forwarding, so there is no default behaviour to
     * override.
     */
    private ResponseHandler base;

    public ResponseHandlerProxy(ResponseHandler base) {
        this.base = base;
    }

    @Override
    public void sendStartMessage() {
        if (base != null) {
            base.sendStartMessage();
        }
    }

    @Override
    public void sendSuccessMessage(Command command, String response) {
        if (base != null) {
            base.sendSuccessMessage(command, response);
        }
    }

    @Override
    public void sendFailureMessage(Command command, Throwable t) {
        if (base != null) {
            base.sendFailureMessage(command, t);
        }
    }

    @Override
    public void sendFinishMessage() {
        if (base != null) {
            base.sendFinishMessage();
        }
    }

}
