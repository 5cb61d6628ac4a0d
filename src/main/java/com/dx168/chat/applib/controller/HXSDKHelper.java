/*
 * Holds the one IM helper of the process and the current IM login. The constructor stores each new
 * instance in a static field that getInstance returns, so the most recently constructed subclass
 * is the one returned. onInit keeps a context only on its first call. The id and password pair
 * doubles as the login state, and logout clears both before asking EMChatManager to log out.
 */
package com.dx168.chat.applib.controller;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 环信SDK助手：进程内唯一，持有当前登录的IM账号和密码
 */
public abstract class HXSDKHelper {
    private static HXSDKHelper me;

    protected Context appContext;
    private String hxId;
    private String password;

    protected HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    /**
     * 只初始化一次，重复调用返回false
     */
    public synchronized boolean onInit(Context context) {
        if (appContext != null) {
            return false;
        }
        // Falls back to the given context when it has no application context, so appContext is set
        // after the first call and every later call returns false.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return true;
    }

    public String getHXId() {
        return hxId;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isLogined() {
        // Both values must be non-null, so setting only one of them still reads as logged out.
        return hxId != null && password != null;
    }

    /**
     * 界面已准备好接收IM事件。IM替身不积压事件，收到即分发，这里无需再放行
     */
    public void notifyForRecevingEvents() {
    }

    /**
     * 退出IM登录，回调由IM SDK在其工作线程发出
     */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        hxId = null;
        password = null;
        EMChatManager.getInstance().logout(unbindDeviceToken, callback);
    }
}
