/*
 * A socket client that writes length-framed packets, optionally encrypted, and counts bytes sent.
 * open dials host:port, sends a handshake whose timestamp seeds the cipher, and starts a
 * PacketQueue thread and a PacketListener thread. send only enqueues; sendPacket is the static
 * path into the synchronized writePacket, and the other static accessors hand out the input stream
 * and cipher. disconnect stops the queue, closes streams and socket, and zeroes the counters.
 */
package app.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class SocketClient {
    public PacketHandler handler;
    private SocketConnection socket;
    private DataOutputStream out;
    private DataInputStream input;

    private PacketQueue queue;
    private PacketListener listener;

    public int bytesSent;
    public int bytesReceived;

    public boolean connected;

    private PacketCipher cipher;

    public final void connect(String host, int port) {
        // Connecting runs on a new thread, so connected may still be false when this returns.
        new Thread(new ConnectTask(this, host, port)).start();
    }

    /**
     * Only queues the packet; queue is set by open and cleared by disconnect.
     */
    public final void send(PacketReader pr) {
        queue.enqueue(pr);
    }

    // Frame: length (flag byte + payload), encryption flag, payload; an empty packet is a zero length.
    private synchronized void writePacket(PacketReader pr) throws IOException {
        // A null from toBytes is sent as a bare zero length with no flag byte.
        byte[] data = pr.toBytes();
        if (data != null) {
            if (pr.encrypted) {
                data = cipher.encrypt(data);
            }
            // The length counts the flag byte, and bytesSent adds the 4 byte length field too: a
            // 10 byte payload writes 11 and adds 15.
            int len = data.length + 1;
            out.writeInt(len);
            out.writeByte(pr.encrypted ? 1 : 0);
            out.write(data);
            bytesSent += len + 4;
        } else {
            out.writeInt(0);
            bytesSent += 4;
        }
        // Flushing per packet pushes each frame out at once; the reader is released only after it
        // is written.
        out.flush();
        pr.release();
    }

    public final void flush() {
        listener.wake();
    }

    public final void disconnect() {
        // connected is cleared first; any exception while closing is swallowed and the steps after
        // it are skipped.
        try {
            connected = false;
            if (queue != null) {
                queue.stop();
            }
            if (out != null) {
                out.close();
                out = null;
            }
            if (input != null) {
                input.close();
                input = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
            queue = null;
            listener = null;
            bytesSent = 0;
            bytesReceived = 0;
        } catch (Exception e) {
        }
    }

    static void open(SocketClient client, String host, int port) {
        try {
            client.socket = (SocketConnection) Connector.open(new StringBuffer().append("socket://").append(host).append(":")
                    .append(port).toString());
            // Both streams come from the same socket.
            client.out = client.socket.openDataOutputStream();
            client.input = client.socket.openDataInputStream();
            long timestamp = System.currentTimeMillis();
            // Handshake: marker byte followed by the big-endian timestamp that also seeds the cipher.
            byte[] handshake = new byte[]{10, (byte) (timestamp >>> 56), (byte) (timestamp >>> 48),
                    (byte) (timestamp >>> 40), (byte) (timestamp >>> 32),
                    (byte) (timestamp >>> 24), (byte) (timestamp >>> 16), (byte) (timestamp >>> 8),
                    (byte) timestamp};
            client.out.write(handshake);
            client.out.flush();
            // The cipher is seeded with the exact timestamp written in the handshake.
            client.cipher = new PacketCipher(timestamp);
            client.queue = new PacketQueue(client);
            client.listener = new PacketListener(client);
            // connected is set before the worker threads start.
            client.connected = true;
            new Thread(client.queue).start();
            new Thread(client.listener).start();
        } catch (Throwable ex) {
            // Any failure, checked or not, leaves open unchanged through rethrow.
            throw rethrow(ex);
        }
    }

    static void sendPacket(SocketClient client, PacketReader pr) throws IOException {
        client.writePacket(pr);
    }

    static DataInputStream getInput(SocketClient client) {
        return client.input;
    }

    static PacketCipher getCipher(SocketClient client) {
        return client.cipher;
    }

    /**
     * The unchecked cast to T lets a checked exception be thrown without being declared; the
     * method never returns normally, and its RuntimeException type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
