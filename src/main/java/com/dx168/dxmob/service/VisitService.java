/*
 * Singleton that gets guest-user info from the account server, caches it through DataManager, and
 * shares one request among all callers. getVisitUserInfo answers at once from the cache. Otherwise
 * it queues the callback and starts loadVisitInfo unless a load is already running. A failed or
 * rejected load retries every five seconds on the Handler. Callbacks flagged FLAG_ACTIVELY hear
 * about each failure; the others wait for a success. onFinish then drops every callback marked
 * done.
 */
package com.dx168.dxmob.service;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.dx168.dxmob.WPBApp;
import com.dx168.dxmob.basic.Constants;
import com.dx168.dxmob.basic.DataManager;
import com.dx168.dxmob.bean.VisitUserInfo;
import com.dx168.dxmob.rpc.http.AccHttpCallback;
import com.dx168.dxmob.utils.Environment;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Headers;

/**
 * 获取游客信息
 */
public class VisitService implements Constants {
    /**
     * Created eagerly when the class loads, so WPBApp must already exist and the Handler binds to
     * the Looper of whichever thread first touches the class.
     */
    private static final VisitService instance = new VisitService();
    /**
     * True from the start of a load until a successful reply. It stays true across retries, so
     * getVisitUserInfo never starts a second chain.
     */
    private boolean process;
    private Handler handler;
    private Environment env;
    /**
     * CopyOnWriteArrayList lets callbacks be added while a load's listener is iterating, and lets
     * removeAll run without disturbing those loops.
     */
    private List<VisitUserInfoCallback> callbackList;
    private Runnable loadVisitInfoRunnable = new Runnable() {
        @Override
        public void run() {
            loadVisitInfo();
        }
    };
    /**
     * One shared tag for every guest request, so each new load can cancel the previous one.
     */
    private Object requestTag;

    public static VisitService getInstance() {
        return instance;
    }

    private VisitService() {
        handler = new Handler();
        callbackList = new CopyOnWriteArrayList<>();
        requestTag = new Object();
        env = WPBApp.getInstance().getEnvironment();
    }

    public void init() {
        // Built with no flags, so this callback is called only when a load succeeds.
        getVisitUserInfo(new VisitUserInfoCallback() {
            @Override
            public void onSuccess(int statusCode, Headers headers, int code, String msg, VisitUserInfo response) {
                // 仅在 debug 构建下提示
                if ("release".equals("debug")) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(WPBApp.getInstance(), "游客信息加载完成: " + response.getUsername(), Toast.LENGTH_SHORT).show();
                        }
                    }, 400);
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
            }
        });
    }

    public synchronized void getVisitUserInfo(VisitUserInfoCallback callback) {
        VisitUserInfo visitUserInfo = DataManager.getInstance().getVisitUserInfo();
        // A cached entry gets a made-up reply: status 200, ACC_CODE_OK, empty msg and null
        // headers. The callback is never queued.
        if (visitUserInfo != null) {
            if (!DataManager.getInstance().isLogin()) {
                DataManager.getInstance().setVisitUserInfo(visitUserInfo);
            }
            callback.onSuccess(200, null, AccHttpCallback.ACC_CODE_OK, "", visitUserInfo);
            return;
        }
        // Queued before the process check, so a load already running will deliver to this callback
        // too.
        callbackList.add(callback);
        if (!process) {
            loadVisitInfo();
        }
    }

    private void loadVisitInfo() {
        // Dropping any pending retry and cancelling the old request first keeps at most one
        // request and one retry alive.
        handler.removeCallbacks(loadVisitInfoRunnable);
        OkHttpUtils.getInstance().cancelTag(requestTag);
        process = true;
        // All stored cookies are cleared and an empty Cookie header is sent, so the request
        // carries no session. This clears the cookie store shared by every OkHttpUtils request.
        OkHttpUtils.getInstance().getCookieStore().removeAll();
        OkHttpUtils.get().tag(requestTag).url(env.getAccServer() + "/api/visit").addHeader("Cookie", "").build().execute(new AccHttpCallback<VisitUserInfo>() {

            @Override
            public void onStart() {
                // onStart reaches every queued callback, whether flagged or not.
                for (VisitUserInfoCallback callback : callbackList) {
                    callback.onStart();
                }
            }

            @Override
            public void onSuccess(int statusCode, Headers headers, int code, String msg, VisitUserInfo response) {
                // Success needs both ACC_CODE_OK and a non-empty username. ACC_CODE_OK with an
                // empty name takes the retry path.
                if (code == ACC_CODE_OK && !TextUtils.isEmpty(response.getUsername())) {
                    DataManager.getInstance().setVisitUserInfo(response);
                    for (VisitUserInfoCallback callback : callbackList) {
                        // Marking a callback done makes onFinish remove it from the queue.
                        callback.setDone(true);
                        callback.onSuccess(statusCode, headers, code, msg, response);
                    }
                    process = false;
                    handler.removeCallbacks(loadVisitInfoRunnable);
                } else {
                    // Retries in five seconds while process stays true.
                    handler.postDelayed(loadVisitInfoRunnable, 5000);

                    for (VisitUserInfoCallback callback : callbackList) {
                        // Unflagged callbacks stay queued for a later attempt. Flagged ones get
                        // this failure, are marked done and are dropped in onFinish, so they hear
                        // no later result.
                        if ((callback.getFlags() & VisitUserInfoCallback.FLAG_ACTIVELY) == 0) {
                            continue;
                        }
                        callback.setDone(true);
                        callback.onSuccess(statusCode, headers, code, msg, response);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {
                handler.postDelayed(loadVisitInfoRunnable, 5000);
                for (VisitUserInfoCallback callback : callbackList) {
                    if ((callback.getFlags() & VisitUserInfoCallback.FLAG_ACTIVELY) == 0) {
                        continue;
                    }
                    callback.setDone(true);
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onFinish() {
                // Done callbacks are collected first and then removed in one call.
                List<VisitUserInfoCallback> callbacks = new ArrayList<>();
                for (VisitUserInfoCallback callback : callbackList){
                    if (callback.isDone()){
                        callbacks.add(callback);
                    }
                }
                callbackList.removeAll(callbacks);
            }
        });
    }

    /**
     * Guest-info callback with a done marker and flags. onStart and onFinish are final, so
     * subclasses cannot override them.
     */
    public static abstract class VisitUserInfoCallback extends AccHttpCallback<VisitUserInfo> {
        /**
         * Tested with a bitwise AND: flags of 0x01 give a nonzero result, so that callback is told
         * about failures.
         */
        public static final int FLAG_ACTIVELY = 0x01;
        private boolean done;

        public VisitUserInfoCallback() {
        }

        public VisitUserInfoCallback(int flags) {
            setFlags(flags);
        }

        public boolean isDone() {
            return done;
        }

        public void setDone(boolean done) {
            this.done = done;
        }

        @Override
        public final void onStart() {
            super.onStart();
        }

        @Override
        public final void onFinish() {
            super.onFinish();
        }
    }
}
