/*
 * Plain holder for a socket registration result. PacketBuilder.withCommand copies keyseq into
 * every header's key id and maps encryptflag to the crypt byte: 0 gives 0, any other value gives
 * 1.
 */
package com.dx168.dxmob.rpc.dxsocket.tcp;

/**
 * 长连接包的代表
 */
public class DxSocketBean {

    public int code;
    public String msg;
    public int keyseq;
    public String key;
    public int encryptflag;
    public String websocketip;
    public int websocketport;
    public String url;

    public String keyString;

    public boolean visitor;

    @Override
    public String toString() {
        // Lists every field except visitor.
        return "DxSocketBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", keyseq=" + keyseq +
                ", key='" + key + '\'' +
                ", encryptflag=" + encryptflag +
                ", websocketip='" + websocketip + '\'' +
                ", websocketport=" + websocketport +
                ", url='" + url + '\'' +
                ", keyString='" + keyString + '\'' +
                '}';
    }
}
