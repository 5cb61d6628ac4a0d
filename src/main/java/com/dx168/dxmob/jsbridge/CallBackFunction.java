package com.dx168.dxmob.jsbridge;

/**
 * WebViewJavascriptBridge Java call back to JavaScript interface
 */
public interface CallBackFunction {
    /**
     * The call back of java call javascript
     */
    public void onCallBack(String data);
}
