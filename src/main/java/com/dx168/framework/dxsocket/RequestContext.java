/*
 * Tracks one socket request or notify subscription and relays its outcome to a ResponseHandler by
 * posting to the supplied Handler. Starting needs the FLAG_REQUEST bit: the first start posts the
 * start callback, and every start re-arms a timeout that calls the timeout listener after
 * readTimeout seconds. Success and failure are passed on only while the context is not done, and
 * each is followed by the finish step, which disarms the timeout and posts the finish callback.
 * setUiHandler must be called before starting.
 */
package com.dx168.framework.dxsocket;

import android.os.Handler;

import com.dx168.framework.dxsocket.callback.ResponseHandler;
import com.dx168.dxmob.rpc.dxsocket.tcp.Packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestContext implements ResponseHandler {
    /**
     * Bit flags combined in flags; for example FLAG_REQUEST | FLAG_CHECK_CONNECT_STATUS is 1 + 16
     * = 17, and 17 & FLAG_REQUEST is nonzero, so such a context may start.
     */
    public static final int FLAG_REQUEST = 1;
    public static final int FLAG_NOTIFY = 2;
    public static final int FLAG_REQUEST_ALREADY_SEND = 4;
    public static final int FLAG_CHECK_CONNECT_STATUS = 16;

    private Command requestCommand;

    private List<Command> notifyCommandList;

    private Packet requestPacket;

    private ResponseHandler responseHandler;

    private Runnable timeoutMonitor;

    private Handler uiHandler;

    // seconds
    private int readTimeout = 15;

    /**
     * Once set by destroy or cancelRequest, success and failure results are dropped, but finish
     * callbacks still go out.
     */
    private boolean done;

    /**
     * Guards lazy creation of the notify list; addNotifyCommands holds it while calling
     * getNotifyCommandList, which works because Java monitors are reentrant.
     */
    private Object lock = new Object();

    /**
     * By default only FLAG_CHECK_CONNECT_STATUS is set, so sendStartMessage throws until
     * FLAG_REQUEST is added.
     */
    private int flags = FLAG_CHECK_CONNECT_STATUS;

    private Object group;

    private OnRequestTimeoutListener onRequestTimeoutListener;

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public Object getGroup() {
        return group;
    }

    public void setGroup(Object group) {
        this.group = group;
    }

    public List<Command> getNotifyCommandList() {
        synchronized (lock) {
            if (notifyCommandList == null) {
                notifyCommandList = Collections.synchronizedList(new ArrayList<Command>());
            }
        }
        return notifyCommandList;
    }

    public void addNotifyCommands(Command[] commands) {
        synchronized (lock) {
            List<Command> notifyCommandList = getNotifyCommandList();
            for (Command cmd : commands) {
                // Commands equal to one already present are skipped, so each appears once.
                if (!notifyCommandList.contains(cmd)) {
                    notifyCommandList.add(cmd);
                }
            }
        }
    }

    public Packet getRequestPacket() {
        return requestPacket;
    }

    public void setRequestPacket(Packet requestPacket) {
        this.requestPacket = requestPacket;
    }

    public ResponseHandler getResponseHandler() {
        return responseHandler;
    }

    public void setResponseHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    public Command getRequestCommand() {
        return requestCommand;
    }

    public void setRequestCommand(Command requestCommand) {
        this.requestCommand = requestCommand;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * Unlike cancelRequest, this only marks the context done and neither removes the timeout nor
     * posts finish.
     */
    public void destroy() {
        this.done = true;
    }

    public void setUiHandler(Handler uiHandler) {
        this.uiHandler = uiHandler;
    }

    @Override
    public void sendStartMessage() {
        if ((getFlags() & FLAG_REQUEST) == 0) {
            throw new IllegalStateException("Can not send start message!!");
        }
        // The start callback is posted only on the first call; later calls just push the timeout
        // back.
        if (timeoutMonitor == null) {//first enter
            timeoutMonitor = new Runnable() {
                @Override
                public void run() {
                    // The timeout only notifies the listener and does not finish the context
                    // itself.
                    if (onRequestTimeoutListener != null) {
                        onRequestTimeoutListener.onRequestTimeout();
                    }
                }
            };

            if (responseHandler != null) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        responseHandler.sendStartMessage();
                    }
                });
            }
        }
        uiHandler.removeCallbacks(timeoutMonitor);
        // Removing before reposting keeps one pending timeout; with the default 15 seconds the
        // delay is 15000 ms.
        uiHandler.postDelayed(timeoutMonitor, readTimeout * 1000);
    }

    @Override
    public void sendSuccessMessage(final Command command, final String jsonResponse) {
        if (responseHandler != null && !done) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    responseHandler.sendSuccessMessage(command, jsonResponse);
                }
            });
        }
        // Finish runs even when the result was dropped because the context is done.
        sendFinishMessage();
    }

    @Override
    public void sendFailureMessage(final Command command, final Throwable error) {
        if (responseHandler != null && !done) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    responseHandler.sendFailureMessage(command, error);
                }
            });
        }
        sendFinishMessage();
    }

    @Override
    public void sendFinishMessage() {
        if (timeoutMonitor != null) {
            uiHandler.removeCallbacks(timeoutMonitor);
        }
        if (responseHandler != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    responseHandler.sendFinishMessage();
                }
            });
        }
    }

    /**
     * Marks the context done so a late result is dropped, then disarms the timeout and posts
     * finish.
     */
    public void cancelRequest() {
        done = true;
        sendFinishMessage();
    }

    public boolean isRequestProcess() {
        // Turns true on the first sendStartMessage and stays true, since the monitor is never
        // cleared.
        return timeoutMonitor != null;
    }

    public interface OnRequestTimeoutListener {
        void onRequestTimeout();
    }

    public void setOnRequestTimeoutListener(OnRequestTimeoutListener onRequestTimeoutListener) {
        this.onRequestTimeoutListener = onRequestTimeoutListener;
    }
}
