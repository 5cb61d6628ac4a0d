/*
 * Callback that takes a string payload and a function through which it can return a string.
 */
package com.dx168.framework.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
