/*
 * Stand-in for the game server: a small TCP server on this machine speaking what the client's
 * SocketClient writes (the 9-byte hello, then frames [int length][byte encrypted][payload],
 * encrypted payloads xored with the keystream seeded by the hello's time). It keeps what the
 * clients tell it (accounts registered, who is logged in, messages, feedback, reports, SMS
 * records) and computes each answer from that. Request and answer formats are the ones listed in
 * app.ui.NetworkState and app.ui.GameState.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class GameServer implements Runnable {
    /** The games this server offers, by feature code, each at the game menu row MainController focuses for it. */
    public static final byte[] GAMES = {3, 12, 11, 2, 13, 5, 9, 1, 8};

    final Hashtable accounts = new Hashtable();
    /** Who is logged in: nick to connection. */
    final Hashtable online = new Hashtable();
    final Tables tables = new Tables();
    public final Vector feedback = new Vector();
    final Vector reports = new Vector();
    final Vector smsRecords = new Vector();
    private int nextId = 1;
    private ServerSocket socket;
    /** The shop's items by type, served SHOP_PAGE to a page. */
    static final String[][] SHOP = {{"Th\u1ebb b\u00e0i 100 xu", "Avatar 200 xu", "B\u1ed9 b\u00e0i v\u00e0ng 500 xu"},
            {"Bi\u1ec3u t\u01b0\u1ee3ng 50 xu", "Khung avatar 300 xu"}};
    static final int SHOP_PAGE = 2;

    static final class Account {
        int id;
        String nick;
        String pass;
        int coins = 1000;
        final Vector inbox = new Vector();
        /** The coins won and lost at each game's tables: Byte game type to Integer. */
        final Hashtable results = new Hashtable();
    }

    /**
     * Listens on 127.0.0.1 at the given port (0 picks a free one) and returns the port.
     */
    public int start(int port) throws IOException {
        socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread thread = new Thread(this, "game-server");
        thread.setDaemon(true);
        thread.start();
        return socket.getLocalPort();
    }

    public void stop() throws IOException {
        socket.close();
    }

    public void run() {
        try {
            while (true) {
                final Socket client = socket.accept();
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        new Connection(client).serve();
                    }
                }, "game-client");
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException e) {
        }
    }

    synchronized Account find(String nick) {
        return (Account) accounts.get(nick);
    }

    synchronized Account findById(int id) {
        for (Enumeration e = accounts.elements(); e.hasMoreElements(); ) {
            Account account = (Account) e.nextElement();
            if (account.id == id) {
                return account;
            }
        }
        return null;
    }

    public synchronized Object register(String nick, String pass) {
        if (accounts.containsKey(nick)) {
            return null;
        }
        Account account = new Account();
        account.id = nextId++;
        account.nick = nick;
        account.pass = pass;
        accounts.put(nick, account);
        return account;
    }

    /** Accounts sorted by coins, richest first; for a game, those who played it, by their result there. */
    synchronized Vector ranking(Byte game) {
        Vector sorted = new Vector();
        for (Enumeration e = accounts.elements(); e.hasMoreElements(); ) {
            Account account = (Account) e.nextElement();
            if (game != null && !account.results.containsKey(game)) {
                continue;
            }
            int i = 0;
            while (i < sorted.size() && score((Account) sorted.elementAt(i), game) >= score(account, game)) {
                i++;
            }
            sorted.insertElementAt(account, i);
        }
        return sorted;
    }

    static int score(Account account, Byte game) {
        return game == null ? account.coins : ((Integer) account.results.get(game)).intValue();
    }

    /** One client connection. */
    final class Connection {
        private final Socket socket;
        private DataOutputStream out;
        private long seed;
        Account user;

        Connection(Socket socket) {
            this.socket = socket;
        }

        GameServer server() {
            return GameServer.this;
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = new DataOutputStream(socket.getOutputStream());
                if (in.readByte() != 10) {
                    return;
                }
                seed = in.readLong();
                while (true) {
                    int length = in.readInt();
                    if (length <= 0) {
                        continue;
                    }
                    boolean encrypted = in.readByte() == 1;
                    byte[] payload = new byte[length - 1];
                    in.readFully(payload);
                    if (encrypted) {
                        payload = xor(payload);
                    }
                    if (payload.length > 0) {
                        handle(payload[0], new DataInputStream(new java.io.ByteArrayInputStream(payload, 1, payload.length - 1)));
                    }
                }
            } catch (IOException e) {
            } finally {
                synchronized (GameServer.this) {
                    if (user != null && online.get(user.nick) == this) {
                        online.remove(user.nick);
                    }
                }
                tables.leave(this);
                try {
                    socket.close();
                } catch (IOException e) {
                }
            }
        }

        /** The client's cipher: the keystream restarts at the seed for every packet. */
        byte[] xor(byte[] data) {
            byte[] result = new byte[data.length];
            long state = seed;
            for (int i = 0; i < data.length; i++) {
                state = state * 6364136223846793005L + 1442695040888963407L;
                result[i] = (byte) (data[i] ^ (int) (state >>> 56));
            }
            return result;
        }

        synchronized void send(Packet packet) throws IOException {
            byte[] payload = packet.bytes();
            out.writeInt(payload.length + 1);
            out.writeByte(0);
            out.write(payload);
            out.flush();
        }

        void text(int type, String text) throws IOException {
            send(new Packet(type).utf(text));
        }

        void handle(int type, DataInputStream in) throws IOException {
            switch (type) {
                case 0x01: {
                    String nick = in.readUTF();
                    String pass = in.readUTF();
                    Account account = find(nick);
                    if (account == null) {
                        send(new Packet(0x41).bool(false).utf("T\u00e0i kho\u1ea3n " + nick + " kh\u00f4ng t\u1ed3n t\u1ea1i"));
                    } else if (!account.pass.equals(pass)) {
                        send(new Packet(0x41).bool(false).utf("Sai m\u1eadt kh\u1ea9u"));
                    } else {
                        Connection other;
                        synchronized (GameServer.this) {
                            other = (Connection) online.put(nick, this);
                        }
                        if (other != null && other != this) {
                            other.user = null;
                            other.text(0x4F, "T\u00e0i kho\u1ea3n " + nick + " \u0111\u00e3 \u0111\u0103ng nh\u1eadp \u1edf n\u01a1i kh\u00e1c");
                        }
                        user = account;
                        send(new Packet(0x41).bool(true).integer(account.id).utf(account.nick).utf(""));
                        // Messages that came while the player was away.
                        String[] unread;
                        synchronized (GameServer.this) {
                            unread = strings(account.inbox);
                            account.inbox.removeAllElements();
                        }
                        // Each is a message of the session, then all are listed.
                        for (int i = 0; i < unread.length; i++) {
                            send(new Packet(0x44).integer(1).utf(unread[i]));
                        }
                        if (unread.length > 0) {
                            send(new Packet(0x4A).texts(unread));
                        }
                    }
                    break;
                }
                case 0x02: {
                    String nick = in.readUTF();
                    String pass = in.readUTF();
                    Account account = (Account) register(nick, pass);
                    if (account == null) {
                        send(new Packet(0x42).bool(false).utf("T\u00ean " + nick + " \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi d\u00f9ng"));
                    } else {
                        send(new Packet(0x42).bool(true).utf("\u0110\u0103ng k\u00fd th\u00e0nh c\u00f4ng: " + nick));
                    }
                    break;
                }
                case 0x03: {
                    String nick = in.readUTF();
                    Account account = find(nick.toLowerCase().trim());
                    text(0x43, account == null ? "Kh\u00f4ng t\u00ecm th\u1ea5y t\u00e0i kho\u1ea3n " + nick
                            : "M\u1eadt kh\u1ea9u c\u1ee7a " + account.nick + " \u0111\u00e3 \u0111\u01b0\u1ee3c g\u1eedi t\u1edbi s\u1ed1 \u0111i\u1ec7n tho\u1ea1i \u0111\u0103ng k\u00fd");
                    break;
                }
                case 0x05:
                    send(new Packet(0x52).utf("M\u1eddi b\u1ea1n ch\u01a1i c\u00f9ng " + (user == null ? "" : user.nick)));
                    break;
                case 0x06:
                    synchronized (GameServer.this) {
                        reports.addElement(in.readUTF() + " " + in.readUTF());
                    }
                    send(new Packet(0x45));
                    break;
                case 0x07: {
                    String text = in.readUTF();
                    Account target = find(in.readUTF());
                    if (target != null) {
                        String message = (user == null ? "?" : user.nick) + ": " + text;
                        Connection other;
                        synchronized (GameServer.this) {
                            other = (Connection) online.get(target.nick);
                            if (other == null) {
                                target.inbox.addElement(message);
                            }
                        }
                        if (other != null) {
                            other.send(new Packet(0x44).integer(1).utf(message));
                        }
                    }
                    break;
                }
                case 0x09:
                    synchronized (GameServer.this) {
                        smsRecords.addElement(in.readUTF() + "\n" + in.readUTF());
                    }
                    break;
                case 0x0A:
                    in.readInt();
                    synchronized (GameServer.this) {
                        feedback.addElement(in.readUTF());
                    }
                    break;
                case 0x0B: {
                    int id = in.readInt();
                    if (id == 3 || id == 6) {
                        send(new Packet(0x54).add(id));
                    } else {
                        send(new Packet(0x4C).utf("MENU" + id).utf("Tin t\u1ee9c").utf("C\u00f3 " + GAMES.length
                                + " tr\u00f2 ch\u01a1i, " + accounts.size() + " ng\u01b0\u1eddi ch\u01a1i. M\u1edbi nh\u1ea5t: " + newest()));
                    }
                    break;
                }
                case 0x0D: {
                    int id = in.readInt();
                    Account account = id == -1 ? user : findById(id);
                    if (account == null) {
                        text(0x4D, "Kh\u00f4ng t\u00ecm th\u1ea5y ng\u01b0\u1eddi ch\u01a1i");
                    } else {
                        send(new Packet(0x46).integer(account.id).bool(false).utf(account.nick).utf(""));
                        send(new Packet(0x47).integer(1).texts(new String[] {"Xu: " + account.coins}));
                    }
                    break;
                }
                case 0x0F: {
                    // The portal's home list: who plays here.
                    Vector all = ranking(null);
                    String richest = all.isEmpty() ? "-" : ((Account) all.elementAt(0)).nick + " " + ((Account) all.elementAt(0)).coins;
                    send(new Packet(0x48).integer(0).integer(0).texts(new String[] {"Ng\u01b0\u1eddi ch\u01a1i: " + all.size(),
                            "Tr\u1ef1c tuy\u1ebfn: " + online.size(), "Gi\u00e0u nh\u1ea5t: " + richest}));
                    break;
                }
                case 0x11: {
                    Packet features = new Packet(0x50).add(GAMES.length);
                    for (int i = 0; i < GAMES.length; i++) {
                        features.add(GAMES[i]);
                    }
                    send(features);
                    break;
                }
                case 0x12: {
                    // The directory: every player, on the tab of those online or of those offline.
                    Vector all = ranking(null);
                    Vector on = new Vector();
                    Vector off = new Vector();
                    synchronized (GameServer.this) {
                        for (int i = 0; i < all.size(); i++) {
                            String nick = ((Account) all.elementAt(i)).nick;
                            (online.containsKey(nick) ? on : off).addElement(nick);
                        }
                    }
                    send(new Packet(0x55).utf("Danh b\u1ea1").add(2).integer(1).utf("Tr\u1ef1c tuy\u1ebfn").texts(strings(on))
                            .integer(2).utf("Ngo\u1ea1i tuy\u1ebfn").texts(strings(off)));
                    break;
                }
                case 0x20:
                    if (in.readInt() == 1) {
                        Packet types = new Packet(0x53).add(GAMES.length + 1).add(0).utf("T\u1ea5t c\u1ea3");
                        for (int i = 0; i < GAMES.length; i++) {
                            types.add(GAMES[i]).utf(Tables.name(GAMES[i]));
                        }
                        send(types);
                        break;
                    }
                    // Other lists: the ranking by coins.
                case 0x23:
                case 0x24: {
                    // 0x23 (int page, byte game): the game's ranking.
                    Byte game = null;
                    if (type == 0x23) {
                        in.readInt();
                        game = new Byte(in.readByte());
                    }
                    Vector all = ranking(game);
                    String[] lines = new String[all.size()];
                    for (int i = 0; i < lines.length; i++) {
                        Account account = (Account) all.elementAt(i);
                        lines[i] = (i + 1) + ". " + account.nick + " " + score(account, game);
                    }
                    if (type == 0x20) {
                        send(new Packet(0x48).integer(0).integer(0).texts(lines));
                    } else {
                        send(new Packet(0x34).add(type == 0x23 ? 1 : 0).texts(lines));
                    }
                    break;
                }
                case 0x21: {
                    in.readInt();
                    String text = in.readUTF();
                    if (text.length() == 0) {
                        text(0x51, "B\u1ea1n ch\u01b0a c\u00f3 c\u00e2u h\u1ecfi b\u00ed m\u1eadt. Xem h\u1ed3 s\u01a1?");
                    } else {
                        text(0x4D, text);
                    }
                    break;
                }
                case 0x25: {
                    // The items of the type asked for, on the page asked for (from 1).
                    int kind = in.readInt();
                    int page = in.readInt();
                    String[] items = kind >= 0 && kind < SHOP.length ? SHOP[kind] : new String[0];
                    Vector shown = new Vector();
                    for (int i = Math.max(0, (page - 1) * SHOP_PAGE); i < Math.min(items.length, page * SHOP_PAGE); i++) {
                        shown.addElement(items[i]);
                    }
                    send(new Packet(0x49).integer(kind).texts(strings(shown)));
                    break;
                }
                case 0x26:
                    // The top-up page: the SMS composer, with the text that tops up this account.
                    send(new Packet(0x52).utf("NAP " + (user == null ? "" : user.nick)));
                    break;
                case 0x27: {
                    String name = in.readUTF();
                    int amount = in.readInt();
                    Account target = find(name);
                    if (user == null || target == null) {
                        text(0x4D, "Kh\u00f4ng t\u00ecm th\u1ea5y " + name);
                    } else if (amount <= 0 || amount > user.coins) {
                        text(0x4D, "S\u1ed1 xu kh\u00f4ng h\u1ee3p l\u1ec7");
                    } else {
                        synchronized (GameServer.this) {
                            user.coins -= amount;
                            target.coins += amount;
                        }
                        send(new Packet(0x4C).utf("TRANSFER").utf("Chuy\u1ec3n ti\u1ec1n").utf("\u0110\u00e3 chuy\u1ec3n " + amount
                                + " xu cho " + name + ". C\u00f2n " + user.coins + " xu"));
                    }
                    break;
                }
                case 0x22:
                    tables.join(this, in);
                    break;
                case 0x29:
                    tables.move(this, in);
                    break;
                case 0x28:
                    if (!tables.restore(this, in.readInt())) {
                        send(new Packet(0x44).integer(0).utf("Kh\u00f4ng c\u00f3 v\u00e1n n\u00e0o \u0111\u1ec3 kh\u00f4i ph\u1ee5c"));
                    }
                    break;
                default:
                    break;
            }
        }

        private String[] strings(Vector texts) {
            String[] result = new String[texts.size()];
            texts.copyInto(result);
            return result;
        }

        private String newest() {
            Account account = findById(nextId - 1);
            return account == null ? "-" : account.nick;
        }
    }

    /** An outgoing packet: type byte and fields. */
    static final class Packet {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream data = new DataOutputStream(bytes);

        Packet(int type) {
            bytes.write(type);
        }

        Packet add(int value) throws IOException {
            data.writeByte(value);
            return this;
        }

        Packet bool(boolean value) throws IOException {
            data.writeBoolean(value);
            return this;
        }

        Packet integer(int value) throws IOException {
            data.writeInt(value);
            return this;
        }

        Packet utf(String value) throws IOException {
            data.writeUTF(value);
            return this;
        }

        Packet texts(String[] values) throws IOException {
            data.writeShort(values.length);
            for (int i = 0; i < values.length; i++) {
                data.writeUTF(values[i]);
            }
            return this;
        }

        byte[] bytes() {
            return bytes.toByteArray();
        }
    }
}
