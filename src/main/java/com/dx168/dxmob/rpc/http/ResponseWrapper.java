/*
 * Carries the okhttp response, the parsed result and the raw body string from parseNetworkResponse
 * to onResponse.
 */
package com.dx168.dxmob.rpc.http;

import okhttp3.Response;

/**
 * 网络请求基础信息
 */
public class ResponseWrapper {

    public ResponseWrapper(Response response) {
        this.base = response;
    }

    // 原始信息
    Response base;

    // 泛型重载对象
    Object result;

    // 原始字符串
    Object raw;

    // 预留
    Object reserved;
}
