package app.ui;

/**
 * The handler of every SocketClient: portal answers (types 0x41 and up) go to NetworkState, game
 * packets to the installed ResponseHandler (dropped while none is installed).
 */
public final class Dispatcher implements PacketHandler {
    public static Dispatcher instance;
    public ResponseHandler handler;


    public static synchronized Dispatcher getInstance() {
        if (instance == null) {
            instance = new Dispatcher();
        }
        return instance;
    }

    public final void handlePacket(PacketReader packet) {
        if ((packet.type & 0xFF) >= 0x41) {
            NetworkState.onResponse(packet);
        } else if (handler != null) {
            handler.handlePacket(packet);
        }
    }

    public static void cinitclone() {
        instance = null;
    }
}
