/*
 * Pairs an okhttp Response with three untyped, package-private slots that stay null until set.
 */
package com.dx168.framework.http;

import okhttp3.Response;

public class ResponseWrapper {

    Response base;
    Object result;
    Object raw;
    Object reserved;

    public ResponseWrapper(Response base) {
        this.base = base;
    }
}
