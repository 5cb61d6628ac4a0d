/*
 * Uploads one image file as a multipart/form-data POST to the tools server and reports the JSON
 * reply through an OKHttpCallback. execute calls onStart on the calling thread. A worker thread
 * then opens the connection, writes the body and reads the reply, and posts onSuccess or
 * onFailure, followed by onFinish, to the Handler. That Handler is created with the task, so the
 * callbacks run on the looper of the thread that built it.
 */
package com.dx168.dxmob.utils;

import android.os.Handler;

import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.rpc.http.OKHttpCallback;
import com.dx168.framework.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class UploadImgTask {

    /**
     * Separates the body parts; the same string goes in the Content-type header and before each
     * part.
     */
    private static final String BOUNDARY = "------wpb_android_httpclient------";
    private Handler handler = new Handler();

    public static final String CRLF = "\r\n";

    private File file;


    public UploadImgTask(File file) {
        this.file = file;
    }

    /**
     * Each call starts its own thread; onFinish is posted after onSuccess or onFailure, so it
     * arrives after them.
     */
    public void execute(final OKHttpCallback callback) {
        callback.onStart();

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection uc = null;
                try {

                    uc = openConnect(); //是一个 URLConnection对象
                    uc.connect();
                    writeStream(uc);
                    byte[] res = readInputStream(uc);
                    // Bytes are decoded with the platform default charset; a reply that is not a
                    // JSON object throws and ends in onFailure.
                    final String responseString = new String(res);
                    final JSONObject obj = NBSJSONObjectInstrumentation.init(responseString);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(0, null, responseString, obj);
                        }
                    });

                } catch (final Exception e) {
                    // Any failure, from connecting to parsing, reaches the callback as onFailure
                    // with a null first argument.
                    e.printStackTrace();

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(null, e);
                        }
                    });
                } finally {
                    // The connection is disconnected on success and failure alike, before onFinish
                    // is posted.
                    if (uc != null) {
                        uc.disconnect();
                    }
                }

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
     * Copies the reply in 8 KB chunks until read returns -1. An HTTP error status makes
     * getInputStream throw, so it ends in onFailure.
     */
    private byte[] readInputStream(HttpURLConnection uc) throws Exception {
        byte[] result = null;
        InputStream ips = uc.getInputStream();

        if (ips != null) {
            try {
                byte[] buffer = new byte[8192];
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
     * The body holds a "type" field with value 1, then the "file" part with its file name and
     * image/jpeg type, then the closing boundary ending in "--".
     */
    private void writeStream(HttpURLConnection uc) throws Exception {
        OutputStream ops = uc.getOutputStream();
        DataOutputStream dos = new DataOutputStream(ops);

        dos.writeBytes("--" + BOUNDARY + CRLF);
        dos.write(getPartHeader("type", null).getBytes("UTF-8"));
        dos.writeBytes(CRLF);
        dos.write("1".getBytes("UTF-8"));
        dos.writeBytes(CRLF);

        dos.writeBytes("--" + BOUNDARY + CRLF);
        // getPartHeader ends with CRLF, so Content-Type goes on its own line; the empty CRLF after
        // it ends the part headers.
        dos.write(getPartHeader("file", file.getName()).getBytes("UTF-8"));

        dos.writeBytes("Content-Type: image/jpeg" + CRLF);
        dos.writeBytes(CRLF);

        // The file is streamed in 8 KB chunks rather than read into memory whole, and it is closed
        // even if a write fails.
        InputStream ips = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int nRead;
            while ((nRead = ips.read(buffer)) != -1) {
                dos.write(buffer, 0, nRead);
            }
        } finally {
            ips.close();
        }
        dos.writeBytes(CRLF);
        dos.writeBytes("--" + BOUNDARY + "--" + CRLF);

        ops.flush();
    }

    private HttpURLConnection openConnect() throws Exception {
        // The endpoint is /api/fl/uploadImage on the current environment's tools server.
        URL url = new URL(WPBApp.getInstance().getEnvironment().getToolsServer() + "/api/fl/uploadImage");

        HttpURLConnection uc = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());

        uc.setDoOutput(true);
        uc.setDoInput(true);
        uc.setRequestMethod("POST");

        uc.setRequestProperty("Connection", "Keep-Alive");
        uc.setRequestProperty("Cache-Control", "no-cache");
        uc.setRequestProperty("Content-type", "multipart/form-data; boundary=" + BOUNDARY);
        uc.setRequestProperty("Cookie2", "$Version=1");

        // The account user's cookie is sent with the request; the log records only whether one
        // exists.
        String cookie = DataManager.getInstance().getAccUser().getCookie();
        Logger.e("upload img cookie attached: " + (cookie != null));
        uc.setRequestProperty("Cookie", cookie);

        // Connecting and reading each give up after 30 seconds, which ends in onFailure.
        uc.setConnectTimeout(30000);
        uc.setReadTimeout(30000);

        return uc;
    }


    /**
     * Builds one part's Content-Disposition line. For example, ("file", "a.jpg") gives
     * Content-Disposition:form-data;name="file";filename="a.jpg" followed by CRLF; a null fileName
     * leaves out the filename.
     */
    public String getPartHeader(String paramName, String fileName) {
        StringBuilder sb = new StringBuilder();
        sb.append("Content-Disposition:form-data;name=\"");
        sb.append(paramName);
        if (fileName != null) {
            sb.append("\";filename=\"");
            sb.append(fileName);
        }
        sb.append("\"");
        sb.append(CRLF);
        return sb.toString();
    }
}
