/*
 * Part of the game server stand-in: the card tables. A JOIN on a game channel seats the player at
 * a table of that game (group = game type, slot = table number) and tells everyone there.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

final class Tables {
    /** Seats per table. */
    static final int SEATS = 4;
    private final Vector tables = new Vector();

    static final class Table {
        byte group;
        byte slot;
        final Vector players = new Vector();
    }

    static final class Seat {
        GameServer.Connection connection;
        int id;
        String name;
    }

    static String name(byte game) {
        switch (game) {
            case 1: return "Ba c\u00e2y";
            case 2: return "X\u00ec t\u1ed1";
            case 3: return "Ti\u1ebfn l\u00ean";
            case 5: return "Li\u00eang";
            case 8: return "Ch\u1eafn";
            case 9: return "C\u1edd t\u01b0\u1edbng";
            case 11: return "M\u1eadu binh";
            case 12: return "S\u00e2m";
            case 13: return "Ph\u1ecfm";
            default: return "Game " + game;
        }
    }

    /**
     * JOIN: byte gameType, byte mode, byte world, byte level, UTF nick, UTF playerName. Mode 2
     * (search) seats the player at table `level` of the game; the others at the first table with
     * a free seat.
     */
    synchronized void join(GameServer.Connection connection, DataInputStream in) throws IOException {
        byte game = in.readByte();
        byte mode = in.readByte();
        in.readByte();
        byte level = in.readByte();
        String nick = in.readUTF();
        in.readUTF();
        GameServer.Account account = connection.server().find(nick);
        Table table = null;
        for (int i = 0; i < tables.size() && table == null; i++) {
            Table t = (Table) tables.elementAt(i);
            if (t.group == game && (mode == 2 ? t.slot == level : t.players.size() < SEATS)) {
                table = t;
            }
        }
        if (table == null) {
            table = new Table();
            table.group = game;
            table.slot = mode == 2 ? level : (byte) (count(game) + 1);
            tables.addElement(table);
        }
        Seat seat = new Seat();
        seat.connection = connection;
        seat.id = account == null ? -1 : account.id;
        seat.name = account == null ? nick : account.nick;
        table.players.addElement(seat);
        for (int i = 0; i < table.players.size(); i++) {
            Seat other = (Seat) table.players.elementAt(i);
            other.connection.send(new GameServer.Packet(0x0C).add(table.group).add(table.slot).integer(seat.id).utf(seat.name));
        }
    }

    private int count(byte game) {
        int n = 0;
        for (int i = 0; i < tables.size(); i++) {
            n += ((Table) tables.elementAt(i)).group == game ? 1 : 0;
        }
        return n;
    }

    synchronized void move(GameServer.Connection connection, DataInputStream in) throws IOException {
    }

    /**
     * Takes the connection's player off its table and tells the others.
     */
    synchronized void leave(GameServer.Connection connection) {
        for (int i = 0; i < tables.size(); i++) {
            Table table = (Table) tables.elementAt(i);
            for (int j = table.players.size() - 1; j >= 0; j--) {
                Seat seat = (Seat) table.players.elementAt(j);
                if (seat.connection == connection) {
                    table.players.removeElementAt(j);
                    for (int k = 0; k < table.players.size(); k++) {
                        try {
                            ((Seat) table.players.elementAt(k)).connection.send(
                                    new GameServer.Packet(0x0E).add(table.group).add(table.slot).integer(seat.id));
                        } catch (IOException e) {
                        }
                    }
                }
            }
        }
    }
}
