// Working replacement for the okhttputils library (OkHttpUtils entry point) over okhttp3: holds one
// OkHttpClient for the process, builds GET requests, cancels calls by tag and exposes the cookie store.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.CookieStore;

import okhttp3.Call;
import okhttp3.CookieJar;
import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpUtils mInstance;
    private final OkHttpClient mOkHttpClient;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient == null ? new OkHttpClient() : okHttpClient;
    }

    /**
     * The first call creates the instance; later calls return it and ignore their client.
     */
    public static synchronized OkHttpUtils getInstance(OkHttpClient okHttpClient) {
        if (mInstance == null) {
            mInstance = new OkHttpUtils(okHttpClient);
        }
        return mInstance;
    }

    public static OkHttpUtils getInstance() {
        return getInstance(null);
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : mOkHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : mOkHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * The store behind the client's CookieJarImpl; null when the client was built without one.
     */
    public CookieStore getCookieStore() {
        CookieJar cookieJar = mOkHttpClient.cookieJar();
        if (cookieJar instanceof CookieJarImpl) {
            return ((CookieJarImpl) cookieJar).getCookieStore();
        }
        return null;
    }
}
