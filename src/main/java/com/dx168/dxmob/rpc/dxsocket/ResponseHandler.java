/*
 * Declares start, success, failure and finish dispatch for a request, keyed by Command.
 */
package com.dx168.dxmob.rpc.dxsocket;

public interface ResponseHandler {

    void sendStartMessage();

    void sendSuccessMessage(Command command, String content);

    void sendFailureMessage(Command command, Throwable error);

    void sendFinishMessage();
}
