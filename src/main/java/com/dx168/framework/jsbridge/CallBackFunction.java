/*
 * Single-method callback that receives one string of data.
 */
package com.dx168.framework.jsbridge;

public interface CallBackFunction {
    public void onCallBack(String data);
}
