package com.zhy.http.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.CookieStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OkHttpUtilsTest {
    private HttpServer server;
    private String base;
    private final CountDownLatch release = new CountDownLatch(1);

    static class Store implements CookieStore {
        final List<Cookie> all = new ArrayList<>();
        public synchronized void add(HttpUrl u, List<Cookie> c) { all.addAll(c); }
        public synchronized List<Cookie> get(HttpUrl u) { return new ArrayList<>(all); }
        public List<Cookie> getCookies() { return null; }
        public boolean remove(HttpUrl u, Cookie c) { return false; }
        public synchronized boolean removeAll() { all.clear(); return true; }
    }

    static class Recorder extends Callback<String> {
        String body; Exception error; boolean after; boolean onMain = true;
        public String parseNetworkResponse(Response r) throws Exception { return r.body().string(); }
        public void onError(Call call, Exception e) { error = e; check(); }
        public void onResponse(String s) { body = s; check(); }
        public void onAfter() { after = true; check(); }
        void check() { onMain &= Thread.currentThread() == Looper.getMainLooper().getThread(); }
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws java.io.IOException {
                String path = ex.getRequestURI().getPath();
                if (path.equals("/slow")) {
                    try { release.await(); } catch (InterruptedException ignored) { }
                }
                if (path.equals("/login")) {
                    ex.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
                }
                byte[] out = (ex.getRequestURI().getRawQuery() + "|" + ex.getRequestHeaders().getFirst("Cookie")).getBytes("UTF-8");
                ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, out.length);
                ex.getResponseBody().write(out);
                ex.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        OkHttpUtils.getInstance(new OkHttpClient.Builder().cookieJar(new CookieJarImpl(new Store())).build());
        OkHttpUtils.getInstance().getCookieStore().removeAll();
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    private static void await(Recorder r) throws InterruptedException {
        for (int i = 0; i < 500 && !r.after; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("callback finished", r.after);
    }

    @Test
    public void getSendsParamsInOrderAndKeepsCookiesAndCallsBackOnMainThread() throws Exception {
        Recorder login = new Recorder();
        OkHttpUtils.get().url(base + "/login").build().execute(login);
        await(login);
        Recorder r = new Recorder();
        OkHttpUtils.get().url(base + "/echo").addParams("b", "2").addParams("a", "1").addParams("b", "3")
                .build().execute(r);
        await(r);
        assertNull(r.error);
        assertEquals("b=3&a=1|sid=abc", r.body);
        assertTrue(r.onMain && login.onMain);

        Recorder missing = new Recorder();
        OkHttpUtils.get().url(base + "/missing").build().execute(missing);
        await(missing);
        assertNull(missing.body);
        assertTrue(missing.error.getMessage().contains("404"));
    }

    @Test
    public void cancelTagEndsTheRunningCallInOnError() throws Exception {
        Recorder r = new Recorder();
        Object tag = new Object();
        OkHttpUtils.get().url(base + "/slow").tag(tag).build().execute(r);
        Thread.sleep(100);
        OkHttpUtils.getInstance().cancelTag(tag);
        await(r);
        assertTrue(r.body == null && r.error != null && r.onMain);
    }
}
