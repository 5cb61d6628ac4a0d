/*
 * Plays both server roles that a WPBSocketClient talks to, on loopback ports picked by the system.
 * An HTTP dispatch endpoint points the client at the TCP listener, and a TCP peer decodes Packets
 * and answers some commands. start opens both, and dispatchUrl is where the client begins.
 * received and dispatchQueries record traffic for assertions, while push, dropLinks and stop let a
 * test inject server pushes, cut connections and tear everything down. Each accepted socket gets
 * its own daemon reader thread, so the recorded lists are copy-on-write for reads from the test
 * thread.
 */
package com.dx168.wpbsocket;

import com.dx168.dxmob.rpc.dxsocket.tcp.DxSocketBean;
import com.dx168.dxmob.rpc.dxsocket.tcp.Packet;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.BufferedSource;
import okio.Okio;

/**
 * Loopback dispatch (HTTP) and socket peer for the client tests. ORDER_DETAIL bodies are echoed in
 * pairs, the later request first; commands it does not know get no reply.
 */
class LoopbackPeer {

    /**
     * Each packet is logged as its command number, a space, then its body; tests parse the body
     * after that prefix.
     */
    final List<String> received = new CopyOnWriteArrayList<String>();
    /**
     * Holds the raw query string of every dispatch request, in arrival order; its size also
     * numbers the keyString handed out.
     */
    final List<String> dispatchQueries = new CopyOnWriteArrayList<String>();
    private final List<Socket> links = new CopyOnWriteArrayList<Socket>();
    private ServerSocket tcp;
    private HttpServer http;
    /**
     * A packet waiting for its partner request, shared by all reader threads.
     */
    private Packet held;

    static LoopbackPeer start() {
        LoopbackPeer peer = new LoopbackPeer();
        try {
            peer.open();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return peer;
    }

    private void open() throws IOException {
        // Port 0 makes the system choose a free port, so parallel peers never clash.
        tcp = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/socket/config", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                dispatchQueries.add(exchange.getRequestURI().getRawQuery());
                // Sends the client to the TCP port just opened, with keyString ks-1 for the first
                // dispatch, ks-2 for the second and so on, so a test can tell which dispatch a
                // handshake used.
                byte[] body = ("{\"code\":200,\"msg\":\"\",\"keyseq\":1,\"encryptflag\":0,\"websocketip\":\"127.0.0.1\","
                        + "\"websocketport\":" + tcp.getLocalPort() + ",\"url\":\"\",\"keyString\":\"ks-"
                        + dispatchQueries.size() + "\",\"visitor\":false}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        http.start();
        // Accepts until stop closes tcp, whose IOException ends the loop; as a daemon thread it
        // cannot keep the JVM alive.
        Thread acceptor = new Thread() {
            public void run() {
                try {
                    while (true) {
                        serve(tcp.accept());
                    }
                } catch (IOException closed) {
                }
            }
        };
        acceptor.setDaemon(true);
        acceptor.start();
    }

    String dispatchUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/socket/config";
    }

    private void serve(final Socket link) {
        links.add(link);
        Thread reader = new Thread() {
            public void run() {
                try {
                    BufferedSource in = Okio.buffer(Okio.source(link));
                    while (true) {
                        // Reads one framed packet per round; when the link is closed, IOException
                        // ends this reader.
                        Packet p = Packet.build(in);
                        int cmd = p.getHeader().cmd;
                        received.add(cmd + " " + p.getContent());
                        // Every reply reuses the request's packet id; any command not listed here
                        // is logged but never answered, which the timeout tests rely on.
                        if (cmd == 9999) {
                            write(link, cmd, p.getPacketId(), "{\"code\":200,\"msg\":\"\",\"groups\":\"1,2\"}");
                        } else if (cmd == 10012) {
                            write(link, cmd, p.getPacketId(), "{\"status\":true,\"code\":\"200\",\"msg\":\"\",\"result\":[{\"productId\":4,\"fee\":0.8}]}");
                        } else if (cmd == 10001) {
                            write(link, cmd, p.getPacketId(), "{\"code\":200,\"msg\":\"\",\"result\":12.5}");
                        } else if (cmd == 10006) {
                            write(link, cmd, p.getPacketId(), "{\"code\":1078,\"msg\":\"expired\"}");
                        } else if (cmd == 10007 && held == null) {
                            held = p;
                        } else if (cmd == 10007) {
                            write(link, cmd, p.getPacketId(), p.getContent());
                            write(link, cmd, held.getPacketId(), held.getContent());
                            held = null;
                        }
                    }
                } catch (IOException closed) {
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
    }

    private static void write(Socket link, int cmd, int seq, String body) throws IOException {
        // The header's wSeq is overwritten after build, so a reply carries the request's id, or 0
        // for a push.
        Packet packet = new Packet.PacketBuilder().withCommand(new DxSocketBean(), WPBCmd.fromValue(cmd), body).build();
        packet.getHeader().wSeq = seq;
        // Locking on the socket keeps a reader's reply and a test's push from interleaving their
        // bytes, since every write goes through here.
        synchronized (link) {
            link.getOutputStream().write(packet.toBytes());
        }
    }

    void push(WPBCmd cmd, String body) throws IOException {
        // Always targets the most recently accepted link, which after a reconnect is the live one;
        // it fails with an index error if no client has connected yet.
        write(links.get(links.size() - 1), cmd.getValue(), 0, body);
    }

    /**
     * Closing the sockets ends their reader threads; the closed sockets stay in links.
     */
    void dropLinks() throws IOException {
        for (Socket link : links) {
            link.close();
        }
    }

    /**
     * Closing tcp makes accept throw, which ends the acceptor; stop(0) shuts the HTTP server down
     * without a grace delay.
     */
    void stop() {
        try {
            dropLinks();
            tcp.close();
        } catch (IOException ignore) {
        }
        http.stop(0);
    }
}
