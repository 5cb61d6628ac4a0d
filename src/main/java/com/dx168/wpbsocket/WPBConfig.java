/*
 * Builds the socket configuration from the debug flag and a dispatch URL ending in "/config".
 * WPBSocketClient appends the key and channel query to that URL.
 */
package com.dx168.wpbsocket;

import com.dx168.dxmob.WPBApp;
import com.dx168.framework.dxsocket.Configuration;

/**
 * The app's socket settings: the dispatch address comes from the selected environment.
 */
public class WPBConfig extends Configuration {

    public WPBConfig(boolean debug) {
        setDebug(debug);
        setDispatchUrl(WPBApp.getInstance().getEnvironment().getSocketConfigServer() + "/config");
    }
}
