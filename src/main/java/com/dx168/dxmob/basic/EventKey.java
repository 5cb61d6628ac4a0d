package com.dx168.dxmob.basic;

/**
 * 应用内事件key
 */
public interface EventKey {
    /**
     * 写socket成功消息
     */
    String WEBSOCKET_SEND_SUCCESS = "WEBSOCKET_SEND_SUCCESS";
    /**
     * 用户登陆消息
     */
    String LOGIN = "LOGIN";
    /**
     * 用户退出登陆消息
     */
    String LOGOUT = "LOGOUT";
    /**
     * 上传头像成功
     */
    String UPLOAD_HEAD_SUCCESS = "UPLOAD_HEAD_SUCCESS";
}
