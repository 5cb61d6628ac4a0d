// Stand-in for the NetworkBench APM agent: URLConnection wrapper, passes the connection straight through.
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
