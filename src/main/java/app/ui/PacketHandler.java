package app.ui;

/**
 * Receives every packet a SocketClient reads; PacketListener calls it on the reading thread.
 */
public interface PacketHandler {
    void handlePacket(PacketReader packet);
}
