package app.ui;

import java.io.DataInputStream;

/**
 * The incoming thread of a SocketClient. Reads frames [int length][byte encFlag][payload]
 * (length counts the flag byte; 0 is an empty keep-alive frame), decrypts flagged payloads and
 * hands each packet to client.handler. While no handler is installed the packet waits until
 * wake() is called.
 */
public final class PacketListener implements Runnable {
    private final SocketClient client;

    public PacketListener(SocketClient client) {
        this.client = client;
    }

    public final synchronized void wake() {
        notifyAll();
    }

    public final void run() {
        DataInputStream in = SocketClient.getInput(client);
        try {
            while (client.connected) {
                int len = in.readInt();
                if (len <= 0) {
                    client.bytesReceived += 4;
                    NetworkState.countTraffic(client, 0, 4);
                    continue;
                }
                boolean encrypted = in.readByte() == 1;
                byte[] payload = new byte[len - 1];
                in.readFully(payload);
                client.bytesReceived += len + 4;
                NetworkState.countTraffic(client, 0, len + 4);
                if (encrypted) {
                    payload = SocketClient.getCipher(client).decrypt(payload);
                }
                if (payload.length == 0) {
                    continue;
                }
                PacketReader packet = new PacketReader(payload);
                packet.encrypted = encrypted;
                synchronized (this) {
                    while (client.handler == null && client.connected) {
                        wait();
                    }
                }
                if (client.handler != null) {
                    client.handler.handlePacket(packet);
                }
                packet.release();
            }
        } catch (Exception e) {
            NetworkState.onConnectionLost(client);
        }
    }
}
