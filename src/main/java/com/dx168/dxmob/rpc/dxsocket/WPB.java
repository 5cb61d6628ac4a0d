/*
 * Singleton bridge that lets callers using the older Command and SocketResponseHandler types talk
 * through WPBFacade. Each method converts the Command to a WPBCmd by its numeric value and
 * forwards it, so requests, notify registrations and response interceptors all land in the facade.
 * connect turns the facade's handshake reply into a WPBStateChangeListener callback.
 */
package com.dx168.dxmob.rpc.dxsocket;

import com.dx168.wpbsocket.WPBCmd;
import com.dx168.wpbsocket.WPBFacade;

import org.json.JSONObject;

/**
 * The old screens' entry to the socket. Everything goes through WPBFacade, so both generations
 * share its one connection and dispatcher.
 */
public class WPB {

    private static final WPB INSTANCE = new WPB();

    private WPB() {
    }

    public static WPB getInstance() {
        return INSTANCE;
    }

    /**
     * A null handler is allowed: the reply then reaches only the notify registrations.
     */
    public void request(Command command, JSONObject params, SocketResponseHandler handler) {
        WPBFacade.getInstance().request(WPBCmd.fromValue(command.getValue()), params, handler);
    }

    /**
     * The group is an owner key for the request. The helpers pass themselves here and later hand
     * the same object to unregisterNotify in onDestroy.
     */
    public void request(Object group, Command command, JSONObject params, SocketResponseHandler handler) {
        WPBFacade.getInstance().request(group, WPBCmd.fromValue(command.getValue()), params, handler);
    }

    public void registerNotify(Object group, Command command, SocketResponseHandler handler) {
        WPBFacade.getInstance().registerNotify(group, WPBCmd.fromValue(command.getValue()), handler);
    }

    /**
     * The interceptor goes into the facade's single chain rather than a list kept here, and
     * removing it takes the same instance.
     */
    public void addResponseInterceptor(SocketResponseInterceptor interceptor) {
        WPBFacade.getInstance().getInterceptorChain().addResponseInterceptor(interceptor);
    }

    public void removeResponseInterceptor(SocketResponseInterceptor interceptor) {
        WPBFacade.getInstance().getInterceptorChain().removeResponseInterceptor(interceptor);
    }

    /**
     * Re-keys the shared link. The listener gets the handshake reply's code and msg, or code -1
     * and the error's message when the attempt fails.
     */
    public void connect(String key, final WPBStateChangeListener listener) {
        WPBFacade.getInstance().connect(key, new BaseResponseHandler() {
            @Override
            public void onSuccess(Command command, String content) {
                if (listener != null) {
                    listener.onConnected(command, SocketResponseHandler.getResCode(content), SocketResponseHandler.getMsg(content), content);
                }
            }

            @Override
            public void onFailure(Command command, Throwable error) {
                if (listener != null) {
                    // String.valueOf turns a null error message into the text "null", so msg is
                    // never null here. The raw response is null on this path.
                    listener.onConnected(command, -1, String.valueOf(error.getMessage()), null);
                }
            }
        });
    }

    public interface WPBStateChangeListener {
        void onConnected(Command command, int code, String msg, String response);
    }
}
