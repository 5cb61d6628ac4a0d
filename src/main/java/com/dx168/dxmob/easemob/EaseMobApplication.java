/*
 * Application base that delegates IM identity and logout to one static HXSDKHelper, created with
 * the class as a DXEasemobSDKHelper; the user name and password are stored there, and logout
 * forwards the unbind flag and callback unchanged.
 */
package com.dx168.dxmob.easemob;

import android.app.Application;

import com.dx168.chat.applib.controller.HXSDKHelper;
import com.dx168.dxmob.DXEasemobSDKHelper;
import com.easemob.EMCallBack;

/**
 * 带环信IM的Application
 */
public class EaseMobApplication extends Application {
    public static HXSDKHelper hxSDKHelper = new DXEasemobSDKHelper();
    public static String currentUserNick = "";

    public String getUserName() {
        return hxSDKHelper.getHXId();
    }

    public void setUserName(String username) {
        hxSDKHelper.setHXId(username);
    }

    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        hxSDKHelper.logout(unbindDeviceToken, callback);
    }
}
