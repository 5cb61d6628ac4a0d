// Working replacement for the okhttputils library: runs one built request on the shared OkHttpClient and
// delivers the result to a Callback (parsing on the OkHttp thread, results on the main looper).
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public Call getCall() {
        return call;
    }

    /**
     * onBefore runs on the calling thread. A failed, cancelled or non-2xx call ends in onError, a parsed
     * body in onResponse; either is followed by onAfter. All three run on the main looper.
     */
    public void execute(final Callback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // The call always runs on the shared client as it is, unlike okhttputils' RequestCall,
        // which can copy the client with its own read, write and connect timeouts for one call.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        // A null callback fails here on onBefore, unlike okhttputils, which puts its do-nothing
        // default callback in place of a null one.
        callback.onBefore(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFail(handler, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFail(handler, callback, call, new IOException("Canceled"));
                    } else if (!response.isSuccessful()) {
                        sendFail(handler, callback, call, new IOException("request failed, response code is " + response.code()));
                    } else {
                        sendSuccess(handler, callback, callback.parseNetworkResponse(response));
                    }
                } catch (Exception e) {
                    sendFail(handler, callback, call, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static void sendFail(Handler handler, final Callback callback, final Call call, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(call, e);
                } finally {
                    callback.onAfter();
                }
            }
        });
    }

    private static void sendSuccess(Handler handler, final Callback callback, final Object result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onResponse(result);
                } finally {
                    callback.onAfter();
                }
            }
        });
    }
}
