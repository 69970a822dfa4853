package app.ui;

/**
 * A packet handler that also answers which flag bytes it accepts (MessageDispatcher).
 */
public interface MessageHandler extends PacketHandler {
    boolean isFlagSet(byte flag);
}
