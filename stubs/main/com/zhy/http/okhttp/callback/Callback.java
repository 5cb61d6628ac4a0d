// Working replacement for the okhttputils library: the request callback that RequestCall drives.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * On the thread that calls execute, before the request is sent.
     */
    public void onBefore(Request request) {
    }

    /**
     * On the main looper, after onResponse or onError.
     */
    public void onAfter() {
    }

    /**
     * On the OkHttp thread, for a 2xx response. Throwing ends the call in onError.
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
