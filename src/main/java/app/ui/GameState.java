package app.ui;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The game side of the app. An instance is one logged-in account: userId and id are its user
 * id, profile its own profile; state, player and account all point to it after login. The
 * statics hold the table the user sits at (session, a BaseChatScreen that sets itself here) and
 * the game packets' effects.
 *
 * Requests (client to server, on the engine's connection):
 * - 0x23 RANKING    int page, byte type      (requestFilteredRanking)
 * - 0x24 RANKING_ALL int page                (requestRanking)
 * - 0x28 RESTORE    int userId               (restore)
 * - 0x29 MOVE       byte group, byte slot, byte n, n x byte card   (play; the server answers 0x15)
 * Game packets (server to client), routed here by MessageDispatcher:
 * - 0x10 UPDATE   byte group, byte slot, UTF text            status line of the table
 * - 0x08 SNAPSHOT byte group, byte slot, byte n, n x (int id, UTF name, int score),
 *                 byte m, m x byte card (own hand, dealt at the next round start 0x14)
 * - 0x0C JOIN     byte group, byte slot, int id, UTF name; the own id opens the table
 * - 0x0E LEAVE    byte group, byte slot, int id
 * - 0x34 RESULT   byte type, short n, n x UTF                result list, to the listener
 * Table packets, applied by MessageDispatcher to the session when group and slot are its own:
 * - 0x14 ROUND    byte group, byte slot, int firstPlayer, int stake, bool serverFlag   deals hand
 * - 0x17 TURN     byte group, byte slot, int player          the turn passes to player
 * - 0x13 TIMER    byte group, byte slot, int seconds         the own turn: seconds to move
 * - 0x15 MOVED    byte group, byte slot, int chips, byte count, byte left, int player (count 0: pass)
 * - 0x1B LEAD     byte group, byte slot, int player          the others passed: player leads
 * - 0x1A TIMEOUT  byte group, byte slot                      the own turn ran out (notice 242)
 * - 0x16 BOARD    byte group, byte slot, int won, 6 x byte place (seats 0 to 5; -1: empty)
 * - 0x19 WAITING  byte group, byte slot                      no round running (status 136)
 */
public final class GameState {
    public static final int RANKING = 0x23;
    public static final int RANKING_ALL = 0x24;
    public static final int RESTORE = 0x28;
    public static final int MOVE = 0x29;

    public static GameState state;
    public static GameState player;
    public static GameState account;
    public static Object session;
    public static GameEngine engine;
    public static GameListener listener;
    public static Vector players;
    public static Vector names;
    public static Vector scores;
    public static Vector result;
    public static Object table, cards, hand, moves, pending, history;
    static boolean waiting;

    // The own user id; the same as id.
    public int userId;
    public int id;
    public UserProfile profile;


    public GameState(int id, UserProfile profile) {
        this.userId = id;
        this.id = id;
        this.profile = profile;
    }

    public final int getId() {
        return id;
    }

    public static void init(SocketClient channel, GameListener gameListener) {
        engine = new GameEngine(channel != null ? channel : NetworkState.session);
        listener = gameListener;
        if (GameAssets.data == null) {
            GameAssets.data = new java.util.Hashtable();
        }
        players = new Vector();
        names = new Vector();
        scores = new Vector();
    }

    /**
     * Asks for page `page` of the results of the given type.
     */
    public static void requestFilteredRanking(int page, byte type) {
        try {
            PacketReader pr = new PacketReader(RANKING);
            pr.output().writeInt(page);
            pr.output().writeByte(type);
            send(pr);
        } catch (IOException e) {
        }
    }

    /**
     * Asks for page `page` of the full results.
     */
    public static void requestRanking(int page) {
        try {
            PacketReader pr = new PacketReader(RANKING_ALL);
            pr.output().writeInt(page);
            send(pr);
        } catch (IOException e) {
        }
    }

    private static void send(PacketReader pr) {
        SocketClient client = engine != null ? engine.client : null;
        if (client == null || !client.connected) {
            client = NetworkState.session;
        }
        if (client == null || !client.connected) {
            Dialogs.showWarning(Strings.get(55), true);
            NetworkState.clearSession();
            return;
        }
        waiting = true;
        client.send(pr);
    }

    /**
     * Plays the given cards at the table (groupId, slot).
     */
    public static void play(byte groupId, byte slot, byte[] cards) {
        try {
            PacketReader pr = new PacketReader(MOVE);
            pr.output().writeByte(groupId);
            pr.output().writeByte(slot);
            pr.output().writeByte(cards.length);
            pr.output().write(cards);
            send(pr);
        } catch (IOException e) {
        }
    }

    /**
     * Forgets the table and everything it showed.
     */
    public static void reset() {
        session = null;
        players = null;
        names = null;
        scores = null;
        result = null;
        GameLog.entries.removeAllElements();
    }

    /**
     * Asks the server, over the given connection, to bring back the game of the given account.
     */
    public static void restore(SocketClient client, GameState account) {
        if (engine == null) {
            init(client, new GameListener());
        }
        try {
            PacketReader pr = new PacketReader(RESTORE);
            pr.output().writeInt(account != null ? account.id : -1);
            send(pr);
        } catch (IOException e) {
        }
    }

    /**
     * Called when a game packet arrives: closes the waiting message of the last request.
     */
    public static void prepare() {
        if (waiting) {
            waiting = false;
            Dialogs.closeAll(true);
        }
    }

    private static BaseChatScreen table(byte groupId, byte slot) {
        if (session instanceof BaseChatScreen && ((BaseChatScreen) session).groupId == groupId
                && ((BaseChatScreen) session).slot == slot) {
            return (BaseChatScreen) session;
        }
        return null;
    }

    public static void onUpdate(PacketReader packet) throws IOException {
        DataInputStream in = packet.data();
        byte groupId = in.readByte();
        byte slot = in.readByte();
        String text = in.readUTF();
        // A refused request is answered too: a later packet must not close the dialogs.
        waiting = false;
        BaseChatScreen screen = table(groupId, slot);
        if (screen != null) {
            screen.setStatus(text);
            screen.refresh();
        }
    }

    public static void onSnapshot(PacketReader packet) throws IOException {
        DataInputStream in = packet.data();
        byte groupId = in.readByte();
        byte slot = in.readByte();
        int count = in.readByte();
        players = new Vector();
        names = new Vector();
        scores = new Vector();
        for (int i = 0; i < count; i++) {
            players.addElement(new Integer(in.readInt()));
            names.addElement(in.readUTF());
            scores.addElement(new Integer(in.readInt()));
        }
        byte[] cards = new byte[in.readByte()];
        in.readFully(cards);
        hand = cards;
        prepare();
        BaseChatScreen screen = table(groupId, slot);
        if (screen != null) {
            screen.setStatus(null);
            screen.refresh();
        }
    }

    public static void onJoin(PacketReader packet) throws IOException {
        DataInputStream in = packet.data();
        byte groupId = in.readByte();
        byte slot = in.readByte();
        int playerId = in.readInt();
        String name = in.readUTF();
        if (players == null) {
            players = new Vector();
            names = new Vector();
            scores = new Vector();
        }
        players.addElement(new Integer(playerId));
        names.addElement(name);
        scores.addElement(new Integer(0));
        if (player != null && playerId == player.id && table(groupId, slot) == null) {
            prepare();
            new BaseChatScreen(groupId, slot).open(1, true);
        }
        BaseChatScreen screen = table(groupId, slot);
        if (screen != null) {
            screen.setStatus(name + " v\u00e0o b\u00e0n");
            screen.refresh();
        }
    }

    public static void onLeave(PacketReader packet) throws IOException {
        DataInputStream in = packet.data();
        byte groupId = in.readByte();
        byte slot = in.readByte();
        int playerId = in.readInt();
        if (players != null) {
            int i = players.indexOf(new Integer(playerId));
            if (i >= 0) {
                players.removeElementAt(i);
                names.removeElementAt(i);
                scores.removeElementAt(i);
            }
        }
        BaseChatScreen screen = table(groupId, slot);
        if (screen != null) {
            screen.setStatus(null);
            screen.refresh();
        }
    }

    public static void onResult(PacketReader packet) throws IOException {
        DataInputStream in = packet.data();
        byte type = in.readByte();
        int count = in.readShort();
        result = new Vector();
        for (int i = 0; i < count; i++) {
            result.addElement(in.readUTF());
        }
        if (GameAssets.data != null) {
            GameAssets.data.put(new Byte(type), result);
        }
        prepare();
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public static void cinitclone() {
        state = null;
        player = null;
        account = null;
        session = null;
        engine = null;
        listener = null;
        waiting = false;
    }
}
