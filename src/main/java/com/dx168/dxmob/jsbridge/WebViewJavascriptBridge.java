package com.dx168.dxmob.jsbridge;

/**
 * Java side of the bridge to the page; the overload taking a callback receives the JavaScript
 * reply through CallBackFunction.
 */
public interface WebViewJavascriptBridge {
    /**
     * Initiated call javascript
     *
     * @param data
     */
    public void send(String data);

    /**
     * Initiated call javascript
     *
     * @param data
     * @param responseCallback
     */
    public void send(String data, CallBackFunction responseCallback);
}
