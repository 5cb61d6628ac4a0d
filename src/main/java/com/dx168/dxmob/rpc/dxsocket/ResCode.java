/*
 * Groups named result codes as interface constants, such as 200 for success and 500 for error.
 */
package com.dx168.dxmob.rpc.dxsocket;

public interface ResCode{

    int CODE_OK = 200;
    int CODE_ERROR = 500;
    int CODE_SYSTEMMAINTAIN = -17;
    int CODE_USERREFUSED = -5;
    int CODE_REGISTERED = 1080;

    //验证码已失效
    int CODE_EXPIRED = 1078;
    //该用户未注册
    int CODE_UNREGISTERED = 1075;
}
