// Stand-in for the app's trading servers (test class path only): one TCP link. Packets have a
// 24-byte big-endian header (length, cmd, wSeq, isCrypt byte, wKeySeq, 7 reserved) and a JSON body.
package com.dx168.stubserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;

class Link {
    private final TradingServer server;
    private final Socket socket;
    private final LinkedBlockingQueue<byte[]> out = new LinkedBlockingQueue<byte[]>();
    private volatile boolean closed;
    /** Phone sent in the handshake, or "" for a visitor. */
    volatile String key = "";
    /** The user this link acts as once the handshake or a page login opened the session. */
    volatile Model.User user;
    volatile boolean ready;
    int keySeq = 1;

    Link(TradingServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    void start() {
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                read();
            }
        }, "stub-link-read");
        Thread writer = new Thread(new Runnable() {
            @Override
            public void run() {
                write();
            }
        }, "stub-link-write");
        reader.setDaemon(true);
        writer.setDaemon(true);
        reader.start();
        writer.start();
    }

    private void read() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (!closed) {
                int length = in.readInt();
                int cmd = in.readInt();
                int seq = in.readInt();
                in.readByte();
                keySeq = in.readInt();
                in.readFully(new byte[7]);
                if (length < 24) {
                    throw new IOException("bad length " + length);
                }
                byte[] body = new byte[length - 24];
                in.readFully(body);
                String reply = server.onPacket(this, cmd, new String(body, StandardCharsets.UTF_8));
                if (reply != null) {
                    send(cmd, seq, reply);
                }
                server.afterPacket(this, cmd);
            }
        } catch (IOException e) {
            // link closed by the client
        } finally {
            close();
        }
    }

    private void write() {
        try {
            DataOutputStream o = new DataOutputStream(socket.getOutputStream());
            while (!closed) {
                o.write(out.take());
                o.flush();
            }
        } catch (Exception e) {
            close();
        }
    }

    void send(int cmd, int seq, String body) {
        if (closed) {
            return;
        }
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        java.nio.ByteBuffer buf = java.nio.ByteBuffer.allocate(24 + b.length);
        buf.putInt(24 + b.length).putInt(cmd).putInt(seq).put((byte) 0).putInt(keySeq).put(new byte[7]).put(b);
        out.add(buf.array());
    }

    void push(int cmd, String body) {
        if (ready) {
            send(cmd, 0, body);
        }
    }

    void close() {
        if (closed) {
            return;
        }
        closed = true;
        out.add(new byte[0]);
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        server.onLinkClosed(this);
    }
}
