/*
 * Adapts callbacks typed with the older Command enum to WPBCmd by looking up the command's numeric
 * value. Both bridging methods are final, so subclasses implement only the WPBCmd overloads.
 */
package com.dx168.wpbsocket;

import com.dx168.dxmob.rpc.dxsocket.Command;
import com.dx168.dxmob.rpc.dxsocket.SocketResponseHandler;

/**
 * A SocketResponseHandler whose callbacks carry WPBCmd. Codes missing from the old Command enum
 * arrive as WPBCmd.UNKNOWN.
 */
public abstract class WPBResponseHandler<T> extends SocketResponseHandler<T> {

    @Override
    public final void onSuccess(Command cmd, int code, String msg, T result) {
        onSuccess(WPBCmd.fromValue(cmd.getValue()), code, msg, result);
    }

    @Override
    public final void onFailure(Command command, Throwable error) {
        onFailure(WPBCmd.fromValue(command.getValue()), error);
    }

    public abstract void onSuccess(WPBCmd cmd, int code, String msg, T result);

    public abstract void onFailure(WPBCmd cmd, Throwable error);
}
