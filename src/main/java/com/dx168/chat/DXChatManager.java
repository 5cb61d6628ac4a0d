/*
 * Keeps a single process-wide entry point that passes a Context to the shared IM helper's onInit
 * once; the synchronized init and the inited flag make every later call return without touching
 * the helper.
 */
package com.dx168.chat;

import android.content.Context;

import com.dx168.dxmob.easemob.EaseMobApplication;

/**
 * 聊天模块入口：初始化环信助手，只生效一次
 */
public class DXChatManager {
    private static final DXChatManager instance = new DXChatManager();

    private boolean inited;

    private DXChatManager() {
    }

    public static DXChatManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        if (inited) {
            return;
        }
        EaseMobApplication.hxSDKHelper.onInit(context);
        inited = true;
    }
}
