package com.dx168.dxmob.jsbridge;

/**
 * WebViewJavascriptBridge call back to Java interface
 */
public interface BridgeHandler {
    /**
     * javascript call java
     *
     * @param data
     * @param function
     */
    public void handler(String data, CallBackFunction function);

}
