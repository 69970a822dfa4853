package app.ui;

import java.io.IOException;

/**
 * A connection as the engine uses it, with its traffic: receivedBytes received, sentBytes sent.
 * GameEngine.portal is the portal session's (clear() closes it), GameState.engine the game's.
 * The statics hold the logged-in profile and the shop requests.
 */
public final class GameEngine {
    public static UserProfile profile;
    public static GameEngine portal = new GameEngine(null);
    public SocketClient client;
    public int receivedBytes;
    public int sentBytes;

    public GameEngine(SocketClient client) {
        this.client = client;
    }

    /**
     * Closes the connection and starts counting from zero.
     */
    public final void clear() {
        if (client != null) {
            if (client == NetworkState.session) {
                NetworkState.close();
            } else {
                client.disconnect();
            }
            client = null;
        }
        receivedBytes = 0;
        sentBytes = 0;
    }

    /**
     * Shop: asks for the item list of the given type and page (answer ITEM_LIST).
     */
    public static void requestList(int type, int page) {
        try {
            PacketReader pr = new PacketReader(NetworkState.ITEM_LIST);
            pr.output().writeInt(type);
            pr.output().writeInt(page);
            NetworkState.sendRequest(pr);
        } catch (IOException e) {
        }
    }

    /**
     * Shop: asks for a page of the given type with three filter bytes (answer SMS_COMPOSER, a top-up
     * by SMS).
     */
    public static void requestPage(int type, byte first, byte second, byte third) {
        try {
            PacketReader pr = new PacketReader(NetworkState.PAGE);
            pr.output().writeInt(type);
            pr.output().writeByte(first);
            pr.output().writeByte(second);
            pr.output().writeByte(third);
            NetworkState.sendRequest(pr);
        } catch (IOException e) {
        }
    }
}
