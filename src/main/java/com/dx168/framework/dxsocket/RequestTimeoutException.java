/*
 * A SocketTimeoutException subtype for request timeouts, so code that catches socket timeouts also
 * catches it.
 */
package com.dx168.framework.dxsocket;

import java.net.SocketTimeoutException;

public class RequestTimeoutException extends SocketTimeoutException {

    public RequestTimeoutException() {
        super();
    }

    public RequestTimeoutException(String detailMessage) {
        super(detailMessage);
    }
}
