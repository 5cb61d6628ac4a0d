// Stand-in for the NetworkBench APM agent: OkHttp client builder wrapper, returns a plain builder.
package com.networkbench.agent.impl.instrumentation;

import okhttp3.OkHttpClient;

public class NBSOkHttp3Instrumentation {

    public static OkHttpClient.Builder builderInit() {
        return new OkHttpClient.Builder();
    }
}
