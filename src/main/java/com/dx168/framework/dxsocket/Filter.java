/*
 * Returns true for each context the caller should select.
 */
package com.dx168.framework.dxsocket;

/**
 * Picks request contexts for RequestQueue.clear and getRequestContext.
 */
public interface Filter {

    boolean accept(RequestContext context);
}
