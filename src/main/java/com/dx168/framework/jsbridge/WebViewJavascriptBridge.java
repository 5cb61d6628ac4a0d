/*
 * Sends a string, optionally with a callback that later receives a string.
 */
package com.dx168.framework.jsbridge;

public interface WebViewJavascriptBridge {
    void send(String data);

    void send(String data, CallBackFunction responseCallback);
}
