/*
 * Fetches a URL with a plain GET on a background thread, parses the body with Gson into a
 * DxSocketBean and reports the outcome through an OKHttpCallback. onStart runs synchronously on
 * the caller's thread, while onSuccess or onFailure and then onFinish are posted to the Handler of
 * the thread that built the task.
 */
package com.dx168.dxmob.rpc.dxsocket;

import android.os.Handler;

import com.dx168.dxmob.rpc.dxsocket.tcp.DxSocketBean;
import com.dx168.dxmob.rpc.http.OKHttpCallback;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConfigRequestTask {

    /**
     * Created during construction, so the task must be built on a thread with a Looper; otherwise
     * the Handler constructor throws.
     */
    private Handler handler = new Handler();
    private String requestUrl;

    public ConfigRequestTask(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void execute(final OKHttpCallback<DxSocketBean> callback) {
        callback.onStart();

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection uc = null;
                try {
                    uc = openConnect();
                    uc.connect();

                    // If the input stream is null, res is null and the String constructor throws,
                    // which ends in onFailure.
                    byte[] res = readInputStream(uc);
                    final String responseString = new String(res);
                    // Parsed here, so a body that is not the bean's JSON reaches onFailure below.
                    final DxSocketBean bean = new Gson().fromJson(responseString, DxSocketBean.class);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The status code is passed as 0 and the headers as null.
                            callback.onSuccess(0, null, responseString, bean);
                        }
                    });

                    try {
                        uc.disconnect();
                    } catch (Throwable ignore) {
                    }
                } catch (final Exception e) {
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(null, e);
                        }
                    });

                    // When openConnect itself failed, uc is still null, and the
                    // NullPointerException from disconnect is swallowed here.
                    try {
                        uc.disconnect();
                    } catch (Throwable ignore) {
                    }
                }
                // Posted after the success or failure Runnable, so on the handler's queue onFinish
                // always runs last.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                    }
                });
            }
        }).start();
    }

    /**
     * Copies the whole response body into memory in 8 KB chunks and closes the stream even if a
     * read fails.
     */
    private byte[] readInputStream(HttpURLConnection uc) throws Exception {
        InputStream ips = uc.getInputStream();
        byte[] result = null;
        if (ips != null) {
            try {
                byte[] buffer = new byte[1024 * 8];
                int nRead;
                ByteArrayOutputStream bops = new ByteArrayOutputStream();
                while ((nRead = ips.read(buffer)) != -1) {
                    bops.write(buffer, 0, nRead);
                }
                bops.flush();
                result = bops.toByteArray();
            } finally {
                ips.close();
            }
        }
        return result;
    }

    /**
     * Prepares a GET with 30-second connect and read timeouts, asking for no caching and no
     * keep-alive; the connection is not yet opened.
     */
    private HttpURLConnection openConnect() throws Exception {
        URL url = new URL(requestUrl);
        HttpURLConnection uc = (HttpURLConnection) url.openConnection();
        uc.setDoOutput(false);
        uc.setDoInput(true);
        uc.setRequestMethod("GET");
        uc.setRequestProperty("Connection", "Close");
        uc.setRequestProperty("Cache-Control", "no-cache");
        uc.setConnectTimeout(30000);
        uc.setReadTimeout(30000);
        return uc;
    }
}
