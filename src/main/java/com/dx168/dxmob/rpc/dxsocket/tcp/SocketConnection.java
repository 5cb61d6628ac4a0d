/*
 * Manages one TCP link. connect opens the socket on a daemon thread, publishes the streams under
 * lock, fires the connection listeners, then starts a PacketReader that passes incoming packets
 * back through handlerReceivedPacket to the packet listeners. sendPacket writes under its own
 * lock. Every ending, whether disconnect or a read or write error, goes through shutdown; its
 * closed flag makes it run once and decides which single close callback the listeners get.
 */
package com.dx168.dxmob.rpc.dxsocket.tcp;

import com.dx168.framework.dxsocket.tcp.ConnectionListener;
import com.dx168.framework.dxsocket.tcp.PacketListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * One TCP link to the socket server. Listener callbacks run on the connecting thread, the reader
 * thread or the thread that sent, never on the caller's Looper.
 */
public class SocketConnection {

    /**
     * Process-wide counter. Each connection takes the next value to number its connect thread's
     * name; for example, the third connection made names its thread "Socket Connect (2)".
     */
    private static final AtomicInteger connectionCounter = new AtomicInteger(0);

    protected final int connectionCounterValue = connectionCounter.getAndIncrement();

    private final String host;
    private final int port;

    private Socket socket;
    private BufferedSource reader;
    private BufferedSink writer;
    private PacketReader packetReader;

    /**
     * lock guards the socket, the streams, the reader and the closed flag. writeLock only
     * serialises writes, so two packets' bytes never interleave.
     */
    private final Object lock = new Object();
    private final Object writeLock = new Object();
    private volatile boolean connected;
    private volatile boolean closed;

    /**
     * Copy-on-write lists let listeners be added or removed from any thread while another thread
     * iterates them to fire callbacks.
     */
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();
    private final List<PacketListener> packetListeners = new CopyOnWriteArrayList<PacketListener>();

    public SocketConnection(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Opens the link on a new thread. connected is fired before the reader starts, so it always
     * comes before the first packet.
     */
    public void connect() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Socket s = new Socket();
                    // Waits up to 30 seconds. A timeout or a refused connection is an IOException,
                    // which the catch below turns into an error close.
                    s.connect(new InetSocketAddress(host, port), 30000);
                    synchronized (lock) {
                        // disconnect may have run while the socket was connecting. The new socket
                        // is then closed and no listener hears of it.
                        if (closed) {
                            s.close();
                            return;
                        }
                        socket = s;
                        reader = Okio.buffer(Okio.source(s));
                        writer = Okio.buffer(Okio.sink(s));
                        packetReader = new PacketReader(SocketConnection.this);
                        connected = true;
                    }
                    for (ConnectionListener listener : connectionListeners) {
                        listener.connected(SocketConnection.this);
                    }
                    packetReader.start();
                } catch (IOException e) {
                    handleReadWriteError(e);
                }
            }
        };
        thread.setName("Socket Connect (" + connectionCounterValue + ")");
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Throws when not connected. A write failure closes the whole connection through
     * handleReadWriteError, which fires connectionClosedOnError, and then rethrows to the sender.
     */
    public void sendPacket(Packet packet) throws IOException {
        synchronized (writeLock) {
            if (!connected) {
                throw new IOException("Not connected");
            }
            try {
                writer.write(packet.toBytes());
                writer.flush();
            } catch (IOException e) {
                handleReadWriteError(e);
                throw e;
            }
        }
    }

    /**
     * Closes without an error. Only the first close (here or by an error) fires.
     */
    public void disconnect() {
        if (shutdown()) {
            for (ConnectionListener listener : connectionListeners) {
                listener.connectionClosed();
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    BufferedSource getReader() {
        return reader;
    }

    /**
     * Runs on the PacketReader thread. Every packet listener whose shouldProcess accepts the
     * packet gets it, in registration order, so one packet can reach several listeners.
     */
    void handlerReceivedPacket(Packet packet) {
        for (PacketListener listener : packetListeners) {
            if (listener.shouldProcess(packet)) {
                listener.processPacket(packet, this);
            }
        }
    }

    /**
     * Stops the reader before closing, so read() does not loop on the closed stream.
     */
    void handleReadWriteError(Exception e) {
        if (shutdown()) {
            for (ConnectionListener listener : connectionListeners) {
                listener.connectionClosedOnError(e);
            }
        }
    }

    /**
     * Returns true only for the first call. It clears connected, stops the reader and closes the
     * socket; a close error is ignored because the link is being discarded anyway.
     */
    private boolean shutdown() {
        synchronized (lock) {
            if (closed) {
                return false;
            }
            closed = true;
            connected = false;
            if (packetReader != null) {
                packetReader.stop();
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException ignore) {
                }
            }
            return true;
        }
    }

    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public void addPacketListener(PacketListener listener) {
        packetListeners.add(listener);
    }

    public void removePacketListener(PacketListener listener) {
        packetListeners.remove(listener);
    }
}
