package com.dx168.framework.dxsocket.callback;

import com.dx168.framework.dxsocket.Command;

/**
 * 处理向业务层发送消息的处理类，同时回调网络操作执行前后
 */
public interface ResponseHandler {

    /**
     * 开始处理请求消息.
     */
    void sendStartMessage();

    /**
     * 接受请求而且并响应成功.
     * @param response 响应内容
     * @param command 响应的命令
     */
    void sendSuccessMessage(Command command, String response);

    /**
     * 向业务层发送一次失败的请求信息.
     * @param command 失败的命令
     * @param t 失败的异常
     */
    void sendFailureMessage(Command command, Throwable t);

    /**
     * 请求处理结束.
     */
    void sendFinishMessage();
}
