// Stand-in for the EaseMob IM SDK: no IM server is reached. Login records the user, sent messages are kept
// in local conversations, downloads go through OkHttp. Callbacks come on a worker thread, as the SDK's do.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class EMChatManager {
    private static final EMChatManager instance = new EMChatManager();

    private final List<EMEventListener> listeners = new ArrayList<>();
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private String currentUser;
    private String currentUserNick;

    public static EMChatManager getInstance() {
        return instance;
    }

    public synchronized void registerEventListener(EMEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Any non-empty user name and password succeed and are recorded without a check, whereas the
     * EaseMob SDK signs in against its server and reports a wrong password through onError.
     */
    public void login(final String user, final String pwd, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(user) || TextUtils.isEmpty(pwd)) {
                    callback.onError(-1, "username or password is empty");
                    return;
                }
                synchronized (EMChatManager.this) {
                    currentUser = user;
                }
                callback.onSuccess();
            }
        }).start();
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /**
     * The nick is only kept in memory here, whereas the EaseMob SDK sends it to its server for
     * push notifications.
     */
    public synchronized boolean updateCurrentUserNick(String nick) {
        if (currentUser == null) {
            return false;
        }
        currentUserNick = nick;
        return true;
    }

    public synchronized String getCurrentUserNick() {
        return currentUserNick;
    }

    public synchronized EMConversation getConversation(String user) {
        EMConversation conversation = conversations.get(user);
        if (conversation == null) {
            conversation = new EMConversation(user);
            conversations.put(user, conversation);
        }
        return conversation;
    }

    /**
     * Appends the message to the receiver's conversation at once; the callback follows on a worker thread.
     */
    public void sendMessage(EMMessage message, final EMCallBack callback) {
        final boolean loggedIn;
        synchronized (this) {
            loggedIn = currentUser != null;
            if (loggedIn) {
                message.setFrom(currentUser);
                message.setMsgTime(System.currentTimeMillis());
                getConversation(message.getTo()).addMessage(message);
            }
        }
        if (callback == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (loggedIn) {
                    callback.onSuccess();
                } else {
                    callback.onError(-1, "not logged in");
                }
            }
        }).start();
    }

    /**
     * GETs remoteUrl with the headers and writes the body to localPath, reporting progress in percent.
     */
    public void downloadFile(final String remoteUrl, final String localPath, final Map<String, String> headers,
                             final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(localPath);
                try {
                    Request.Builder builder = new Request.Builder().url(remoteUrl);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            builder.header(header.getKey(), header.getValue());
                        }
                    }
                    Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(builder.build()).execute();
                    ResponseBody body = response.body();
                    try {
                        if (!response.isSuccessful() || body == null) {
                            callback.onError(response.code(), "download failed, response code is " + response.code());
                            return;
                        }
                        if (file.getParentFile() != null) {
                            file.getParentFile().mkdirs();
                        }
                        long total = body.contentLength();
                        long done = 0;
                        int lastProgress = -1;
                        InputStream in = body.byteStream();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                                done += n;
                                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                                if (progress != lastProgress) {
                                    lastProgress = progress;
                                    callback.onProgress(progress, null);
                                }
                            }
                        } finally {
                            out.close();
                        }
                    } finally {
                        if (body != null) {
                            body.close();
                        }
                    }
                    callback.onSuccess();
                } catch (Exception e) {
                    callback.onError(-1, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    public void logout(EMCallBack callback) {
        logout(true, callback);
    }

    /**
     * Forgets the user and the conversations; the callback, if any, follows on a worker thread.
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
            currentUserNick = null;
            conversations.clear();
        }
        if (callback != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            }).start();
        }
    }
}
