/*
 * Delivers the start, success, failure and finish callbacks of a request, either on the thread
 * that created the handler or directly on the caller's thread. Each send method checks the done
 * flag before calling its callback, so once destroy has run no further callbacks fire. It also
 * implements the socket framework's handler interface, whose success and failure calls are
 * translated to this package's Command enum before dispatch.
 */
package com.dx168.dxmob.rpc.dxsocket;

import android.os.Handler;
import android.os.Looper;

public abstract class BaseResponseHandler implements ResponseHandler, com.dx168.framework.dxsocket.callback.ResponseHandler {
    private Handler handler;
    private boolean done;

    /**
     * A Handler is created only when the constructing thread has a Looper; otherwise handler stays
     * null and every send method calls its callback inline on whatever thread invokes it.
     */
    public BaseResponseHandler() {
        if (Looper.myLooper() != null) {
            handler = new Handler();
        }
    }

    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(Command command, String content);

    public abstract void onFailure(Command command, Throwable error);

    /**
     * Also stops callbacks that were already posted but have not run yet, because each Runnable
     * checks the flag when it executes.
     */
    public void destroy() {
        done = true;
    }

    public final void sendStartMessage() {
        if (handler == null) {
            if (!done) {
                onStart();
            }
        } else {
            handler.post(new Runnable() {
                public void run() {
                    if (!done) {
                        onStart();
                    }
                }
            });
        }
    }

    public final void sendSuccessMessage(final Command command, final String content) {
        if (handler == null) {
            if (!done) {
                onSuccess(command, content);
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!done) {
                        onSuccess(command, content);
                    }
                }
            });
        }
    }

    public final void sendFailureMessage(final Command command, final Throwable error) {
        if (handler == null) {
            if (!done) {
                onFailure(command, error);
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!done) {
                        onFailure(command, error);
                    }
                }
            });
        }
    }

    /**
     * Bridge for the socket engine: its commands map onto this enum by value, and codes this enum
     * lacks arrive as UNKNOWN.
     */
    @Override
    public final void sendSuccessMessage(com.dx168.framework.dxsocket.Command command, String content) {
        sendSuccessMessage(Command.fromValue(command.getValue()), content);
    }

    @Override
    public final void sendFailureMessage(com.dx168.framework.dxsocket.Command command, Throwable error) {
        sendFailureMessage(Command.fromValue(command.getValue()), error);
    }

    public final void sendFinishMessage() {
        if (handler == null) {
            if (!done) {
                onFinish();
            }
        } else {
            handler.post(new Runnable() {
                public void run() {
                    if (!done) {
                        onFinish();
                    }
                }
            });
        }
    }

    /**
     * Sends later callbacks to the given Handler's thread; passing null makes them run inline on
     * the caller.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
