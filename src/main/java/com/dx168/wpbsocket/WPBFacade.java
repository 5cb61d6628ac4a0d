/*
 * Gives the app a single shared entry point to one WPBSocketClient, created the first time
 * getInstance runs. Apart from getProductConfig, each public instance method hands its arguments
 * straight to that client and returns the client's result. Callers set the client up with a
 * context and configuration, connect it with a key string, and send requests or register
 * notification and connection listeners, optionally keyed by a group object. getProductConfig adds
 * its own lookup, searching the client's product configuration list by id.
 */
package com.dx168.wpbsocket;

import android.content.Context;
import android.text.TextUtils;

import com.dx168.framework.dxsocket.Configuration;
import com.dx168.framework.dxsocket.InterceptorChain;
import com.dx168.framework.dxsocket.callback.ResponseHandler;
import com.dx168.framework.dxsocket.tcp.ConnectionListener;

import java.util.List;

import org.json.JSONObject;

public class WPBFacade implements Constants{

    /**
     * Final, so every caller of the singleton works through this same client for the life of the
     * process.
     */
    private final WPBSocketClient mSocketClient;

    /**
     * Holder idiom: the nested class, and with it the instance, is initialised only on the first
     * getInstance call. The JVM's class-initialisation locking builds exactly one instance even
     * when the first calls run concurrently.
     */
    private static class WPBFacadeHolder {
        private static final WPBFacade instance = new WPBFacade();
    }

    public static WPBFacade getInstance() {
        return WPBFacadeHolder.instance;
    }

    /**
     * Private, so the only way to the client is getInstance.
     */
    private WPBFacade() {
        mSocketClient = new WPBSocketClient();

    }

    /**
     * 初始化
     */
    public void init(Context context, Configuration configuration) {
        mSocketClient.init(context, configuration);
    }

    public void connect(String keyString) {
        mSocketClient.connect(keyString);
    }

    public void connect(String keyString, ResponseHandler handler) {
        mSocketClient.connect(keyString, handler);
    }

    public void disconnect() {
        mSocketClient.disconnect();
    }

    public boolean isConnected() {
        return mSocketClient.isConnected();
    }

    public void onSocketConnected() {
        mSocketClient.onSocketConnected();
    }

    public boolean isExpired(){
        return mSocketClient.isExpired();
    }

    public void setOnSessionTimeoutListener(WPBSocketClient.OnSessionTimeoutListener onSessionTimeoutListener) {
        mSocketClient.setOnSessionTimeoutListener(onSessionTimeoutListener);
    }

    public void setOnGroupsChangedListener(WPBSocketClient.OnGroupsChangedListener onGroupsChangedListener) {
        mSocketClient.setOnGroupsChangedListener(onGroupsChangedListener);
    }

    /**
     * The group object is passed through unchanged; it is the same key that unregisterNotify
     * takes.
     */
    public void registerNotify(Object group, WPBCmd command, ResponseHandler handler){
        mSocketClient.registerNotify(group, command, handler);
    }

    /**
     * Sends without a group, while the overload below also passes a group to the client.
     */
    public void request(WPBCmd command, JSONObject bizObject, ResponseHandler handler) {
        mSocketClient.request(command, bizObject, handler);
    }
    public void request(Object group, WPBCmd command, JSONObject bizObject, ResponseHandler handler) {
        mSocketClient.request(group, command, bizObject, handler);
    }

    public void unregisterNotify(Object group){
        mSocketClient.unregisterNotify(group);
    }

    /**
     * 渠道添加socket连接状态监听对象
     */
    public void addConnectionListener(Object group, ConnectionListener connectionListener) {
        mSocketClient.addConnectionListener(group, connectionListener);
    }

    /**
     * 移除socket连接状态监听对象
     */
    public void removeConnectionListener(Object group) {
        mSocketClient.removeConnectionListener(group);
    }

    /**
     * 返回全局DisptachKeyString
     */
    public String getKeyString() {
        return mSocketClient.getKeyString();
    }

    public InterceptorChain getInterceptorChain(){
        return mSocketClient.getInterceptorChain();
    }

    public List<WPBProductConfig> getProductConfigList() {
        return mSocketClient.getProductConfigList();
    }

    /**
     * Returns null for a null or empty id, a null list, or no match. The id is compared as text
     * against String.valueOf of each int productId, so "7" matches productId 7 but "07" or " 7" do
     * not. When several entries share an id, the first in list order is returned.
     */
    public WPBProductConfig getProductConfig(String productId) {
        if (TextUtils.isEmpty(productId)) return null;
        WPBProductConfig config = null;
        List<WPBProductConfig> productConfigList = getProductConfigList();
        if (productConfigList != null) {
            for (WPBProductConfig cfg : productConfigList) {
                if (productId.equals(String.valueOf(cfg.productId))) {
                    config = cfg;
                    break;
                }
            }
        }
        return config;
    }
}
