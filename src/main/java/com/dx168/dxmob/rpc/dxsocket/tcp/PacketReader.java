/*
 * Runs a daemon thread that loops pulling frames from the connection's okio source through
 * Packet.build. It hands each frame to the connection and reports read failures back to it. start
 * must come after the connection has its reader; stop clears the loop flag and interrupts the
 * thread.
 */
package com.dx168.dxmob.rpc.dxsocket.tcp;

import android.util.Log;

import java.io.EOFException;
import java.io.IOException;

import okio.BufferedSource;

class PacketReader {

    private final static String TAG = PacketReader.class.getSimpleName();

    private SocketConnection connection;

    private volatile boolean isReading = false;

    private Thread readerThread;

    private BufferedSource reader;


    protected PacketReader(SocketConnection connection) {
        this.connection = connection;
    }

    public void start() {
        // Refetched on every start, even while the old thread is alive, and the loop reads this
        // field again on each pass.
        this.reader = connection.getReader();
        // Keeps at most one live thread per instance; a second start while it runs only logs.
        if (readerThread == null || !readerThread.isAlive()) {
            isReading = true;
            /*init receive data thread*/
            readerThread = new Thread() {
                @Override
                public void run() {
                    read();
                }
            };
            readerThread.setName("Packet Reader (" + connection.connectionCounterValue + ")");
            readerThread.setDaemon(true);
            readerThread.start();
        } else {
            Log.d(TAG, "readerThread: " + connection.connectionCounterValue + " is alive");
        }
    }

    public void stop() {
        isReading = false;
        if (readerThread != null) {
            readerThread.interrupt();
        }
    }

    private void read() {
        Log.v(TAG, "read() execute");
        while (isReading) {
            Log.v(TAG, "read packet ");
            try {
                Packet packet = Packet.build(reader);
                // A frame that finishes reading after an interrupt is consumed but not delivered.
                if(readerThread.isInterrupted()){
                    // interrupted packets are dropped
                }else{
                    if (packet != null) {
                        Log.v(TAG, "-------------------receive: cmd: " + packet.getHeader().cmd + ", seq: " + packet.getHeader().wSeq + "---statusCode: ");
                        Log.v(TAG, "-------------------receive: content: " + packet.getContent());
                        connection.handlerReceivedPacket(packet);
                    }
                }
            } catch (EOFException e) {
                e.printStackTrace();
                Log.v(TAG, "not receive anything from server");
                // Errors do not end the loop; it keeps reading until stop clears isReading.
                connection.handleReadWriteError(e);
            } catch (IOException e) {
                e.printStackTrace();
                connection.handleReadWriteError(e);
            }

        }
    }
}
