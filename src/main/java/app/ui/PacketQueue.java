/*
 * Runs as the sending thread of a SocketClient: enqueue appends a packet and wakes run, which
 * takes packets oldest first and writes each with SocketClient.sendPacket. stop ends the loop at
 * its next check, dropping any packets still queued. A failed send reports the lost connection and
 * ends the thread.
 */
package app.ui;

import java.util.Vector;

/**
 * The outgoing thread of a SocketClient: packets are queued by send and written one by one.
 */
public final class PacketQueue implements Runnable {
    private final SocketClient client;
    private final Vector queue = new Vector();
    private boolean running = true;

    public PacketQueue(SocketClient client) {
        this.client = client;
    }

    public final synchronized void enqueue(PacketReader pr) {
        queue.addElement(pr);
        notifyAll();
    }

    public final synchronized void stop() {
        running = false;
        notifyAll();
    }

    public final void run() {
        while (true) {
            PacketReader pr;
            synchronized (this) {
                while (running && queue.isEmpty()) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
                }
                // Checked after the wait, so stop wins even when packets remain.
                if (!running) {
                    return;
                }
                pr = (PacketReader) queue.elementAt(0);
                queue.removeElementAt(0);
            }
            try {
                // The bytes sent are counted as the change in client.bytesSent across this one
                // send.
                int before = client.bytesSent;
                SocketClient.sendPacket(client, pr);
                NetworkState.countTraffic(client, client.bytesSent - before, 0);
            } catch (Exception e) {
                NetworkState.onConnectionLost(client);
                return;
            }
        }
    }
}
