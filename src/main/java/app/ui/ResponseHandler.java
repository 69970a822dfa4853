package app.ui;

/**
 * Handles the game packets once the game engine is in use; installed in Dispatcher.handler.
 */
public final class ResponseHandler implements MessageHandler {
    private final MessageDispatcher dispatcher = new MessageDispatcher();

    public final void handlePacket(PacketReader packet) {
        dispatcher.handlePacket(packet);
    }

    public final boolean isFlagSet(byte flag) {
        return dispatcher.isFlagSet(flag);
    }
}
