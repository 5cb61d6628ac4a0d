/*
 * A command as a numeric code and a description; DefaultRequestQueue matches getValue against a
 * packet header's cmd.
 */
package com.dx168.framework.dxsocket;

/**
 * A socket command: its wire code and a description.
 */
public interface Command {

    int getValue();

    String getDesc();
}
