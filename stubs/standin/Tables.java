/*
 * Part of the game server stand-in: the card tables. A JOIN on a game channel seats the player at
 * a table of that game (group = game type, slot = table number) and tells everyone there. A
 * joining player starts a round when the table has none running; the stand-in fills the table up
 * to two players with computer players (ids -10, -11, ...), which play at once on their turn. A
 * watcher (JOIN mode 0) sits at no seat and is dealt no hand; he is sent the table's moves, turns
 * and result. He watches the first table of the game with a round running, else a new table where
 * the computers play a round.
 *
 * The round's simple rules: each player is dealt `hand` cards (values rank * 4 + suit, as
 * app.ui.Card reads them), the player who started the round leads. A play is one card or a set of
 * cards of one rank; it beats the cards on the board when it has as many cards and a higher top
 * card. A player who cannot beat passes (a MOVE with no cards); when all the others passed, the
 * last player to play leads again. A turn lasts turnSeconds; a player who lets it run out is told
 * so and passes. The first hand emptied ends the round: the winner takes the stake from each of
 * the others. Packets sent, in the formats app.ui.GameState lists: 0x08 and 0x14 deal, 0x17 and
 * 0x13 the turn, 0x15 a move, 0x1B a new lead, 0x1A the turn ran out, 0x10 a refused move, 0x16
 * and 0x19 the round's end.
 *
 * A player who leaves a round while holding cards keeps his seat and hand until the round ends;
 * his turns run out. RESTORE seats him back on the connection it came on (the portal's, which
 * stays when he leaves the table screen), so that seat too goes when the round ends.
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public final class Tables {
    /** Seats per table. */
    static final int SEATS = 4;
    static final int STAKE = 100;
    /** Cards dealt to each player, and the seconds of a turn (tests shorten both). */
    public static int hand = 6;
    public static int turnSeconds = 20;
    private final Vector tables = new Vector();
    private final Random random = new Random();
    private final Timer timer = new Timer("turns", true);

    static final class Table {
        byte group;
        byte slot;
        final Vector players = new Vector();
        final Vector watchers = new Vector();
        boolean playing;
        /** The seat on turn, the seat that played the cards on the board (-1: none) and those cards. */
        int turn;
        int last = -1;
        int count;
        int top;
        /** Counts the turns, so that a timer knows whether its turn is still running. */
        int turns;
    }

    static final class Seat {
        GameServer.Connection connection;
        GameServer.Account account;
        int id;
        String name;
        int chips = 1000;
        final Vector cards = new Vector();
        /** The player left (or came back by RESTORE): the seat goes when it holds no cards in a round. */
        boolean leaving;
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
     * (search) seats the player at table `level` of the game, where a running round makes the
     * player wait, sent its players; mode 0 (watch) adds a watcher; the others sit at the first
     * table with a free seat and no round running.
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
            if (t.group == game && (mode == 2 ? t.slot == level : mode == 0 ? t.playing : t.players.size() < SEATS && !t.playing)) {
                table = t;
            }
        }
        if (table == null) {
            table = new Table();
            table.group = game;
            table.slot = mode == 2 ? level : free(game);
            tables.addElement(table);
        }
        Seat seat = new Seat();
        seat.connection = connection;
        seat.account = account;
        seat.id = account == null ? -1 : account.id;
        seat.name = account == null ? nick : account.nick;
        seat.chips = account == null ? seat.chips : account.coins;
        if (mode == 0) {
            table.watchers.addElement(seat);
            send(seat, joined(table, seat));
        } else {
            seat(table, seat);
        }
        if (!table.playing) {
            start(table, Math.max(0, table.players.indexOf(seat)));
        } else if (mode == 0) {
            deal(table, seat, false);
        } else {
            send(seat, snapshot(table, seat));
            send(seat, new GameServer.Packet(0x19).add(table.group).add(table.slot));
        }
    }

    /** The lowest table number of the game not in use. */
    private byte free(byte game) {
        byte slot = 1;
        for (int i = 0; i < tables.size(); i++) {
            Table t = (Table) tables.elementAt(i);
            if (t.group == game && t.slot == slot) {
                slot++;
                i = -1;
            }
        }
        return slot;
    }

    private void seat(Table table, Seat seat) throws IOException {
        table.players.addElement(seat);
        sendAll(table, joined(table, seat));
    }

    /**
     * Deals a round with the seat `first` leading to the players and the watchers.
     */
    private void start(Table table, int first) throws IOException {
        for (int i = table.players.size(); i < 2; i++) {
            Seat computer = new Seat();
            computer.id = -10 - i;
            computer.name = "M\u00e1y " + i;
            seat(table, computer);
        }
        Vector deck = new Vector();
        for (int i = 0; i < 52; i++) {
            deck.insertElementAt(new Byte((byte) i), random.nextInt(i + 1));
        }
        for (int i = 0; i < table.players.size(); i++) {
            Seat seat = (Seat) table.players.elementAt(i);
            seat.cards.removeAllElements();
            for (int j = 0; j < hand; j++) {
                seat.cards.addElement(deck.elementAt(i * hand + j));
            }
        }
        table.playing = true;
        table.last = -1;
        table.count = 0;
        table.turn = first;
        for (int i = 0; i < table.players.size(); i++) {
            deal(table, (Seat) table.players.elementAt(i), i == 0);
        }
        for (int i = 0; i < table.watchers.size(); i++) {
            deal(table, (Seat) table.watchers.elementAt(i), false);
        }
        turn(table, first);
    }

    /**
     * SNAPSHOT with the seat's hand (none for a watcher), then ROUND START naming the seat on turn;
     * the server flag tells the seat it is the table's first.
     */
    private void deal(Table table, Seat seat, boolean first) throws IOException {
        send(seat, snapshot(table, seat));
        Seat leader = (Seat) table.players.elementAt(table.turn);
        send(seat, new GameServer.Packet(0x14).add(table.group).add(table.slot).integer(leader.id).integer(STAKE).bool(first));
    }

    /** SNAPSHOT: the table's players, and the seat's hand (none for a watcher or a late seat). */
    private GameServer.Packet snapshot(Table table, Seat seat) throws IOException {
        GameServer.Packet snapshot = new GameServer.Packet(0x08).add(table.group).add(table.slot).add(table.players.size());
        for (int j = 0; j < table.players.size(); j++) {
            Seat other = (Seat) table.players.elementAt(j);
            snapshot.integer(other.id).utf(other.name).integer(other.chips);
        }
        snapshot.add(seat.cards.size());
        for (int j = 0; j < seat.cards.size(); j++) {
            snapshot.add(((Byte) seat.cards.elementAt(j)).byteValue());
        }
        return snapshot;
    }

    /**
     * RESTORE: int userId. Seats the player back at the round he left, on this connection: JOIN to
     * him, his hand dealt again, and the turn anew when it is his. False when he left no round.
     */
    synchronized boolean restore(GameServer.Connection connection, int id) throws IOException {
        for (int i = 0; i < tables.size(); i++) {
            Table table = (Table) tables.elementAt(i);
            for (int j = 0; j < table.players.size(); j++) {
                Seat seat = (Seat) table.players.elementAt(j);
                if (seat.leaving && seat.id == id) {
                    seat.connection = connection;
                    send(seat, joined(table, seat));
                    deal(table, seat, j == 0);
                    if (table.turn == j) {
                        turn(table, j);
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives the turn to seat `index`: TURN to everyone, TIMER to the seat; a computer plays at once.
     */
    private void turn(final Table table, int index) {
        table.turn = index;
        final int turns = ++table.turns;
        final Seat seat = (Seat) table.players.elementAt(index);
        try {
            sendAll(table, new GameServer.Packet(0x17).add(table.group).add(table.slot).integer(seat.id));
            if (seat.connection == null) {
                play(table, seat, choose(table, seat));
                return;
            }
            send(seat, new GameServer.Packet(0x13).add(table.group).add(table.slot).integer(turnSeconds));
        } catch (IOException e) {
        }
        timer.schedule(new TimerTask() {
            public void run() {
                synchronized (Tables.this) {
                    if (table.playing && table.turns == turns) {
                        try {
                            send(seat, new GameServer.Packet(0x1A).add(table.group).add(table.slot));
                        } catch (IOException e) {
                        }
                        play(table, seat, new byte[0]);
                    }
                }
            }
        }, turnSeconds * 1000L);
    }

    /**
     * A computer's play: when leading its lowest card, else the lowest set of its ranks that
     * beats the board, else a pass.
     */
    private static byte[] choose(Table table, Seat seat) {
        byte[] cards = sorted(seat.cards);
        if (table.last < 0) {
            return new byte[] {cards[0]};
        }
        for (int i = 0; i + table.count <= cards.length; i++) {
            if (cards[i] >> 2 == cards[i + table.count - 1] >> 2 && cards[i + table.count - 1] > table.top) {
                byte[] play = new byte[table.count];
                System.arraycopy(cards, i, play, 0, play.length);
                return play;
            }
        }
        return new byte[0];
    }

    private static byte[] sorted(Vector values) {
        byte[] cards = new byte[values.size()];
        for (int i = 0; i < cards.length; i++) {
            cards[i] = ((Byte) values.elementAt(i)).byteValue();
        }
        java.util.Arrays.sort(cards);
        return cards;
    }

    /**
     * MOVE: byte group, byte slot, byte n, n x byte card (n = 0: pass), from a seated player.
     */
    synchronized void move(GameServer.Connection connection, DataInputStream in) throws IOException {
        byte group = in.readByte();
        byte slot = in.readByte();
        byte[] cards = new byte[in.readByte()];
        in.readFully(cards);
        Table table = find(group, slot);
        Seat seat = null;
        for (int i = 0; table != null && i < table.players.size(); i++) {
            if (((Seat) table.players.elementAt(i)).connection == connection) {
                seat = (Seat) table.players.elementAt(i);
            }
        }
        if (seat == null) {
            return;
        }
        String refused = null;
        if (!table.playing) {
            refused = "Kh\u00f4ng c\u00f3 v\u00e1n n\u00e0o \u0111ang ch\u01a1i";
        } else if (table.players.indexOf(seat) != table.turn) {
            refused = "Ch\u01b0a \u0111\u1ebfn l\u01b0\u1ee3t b\u1ea1n";
        } else if (!allowed(table, seat, cards)) {
            refused = "Kh\u00f4ng \u0111\u00e1nh \u0111\u01b0\u1ee3c nh\u1eefng l\u00e1 n\u00e0y";
        }
        if (refused != null) {
            send(seat, new GameServer.Packet(0x10).add(group).add(slot).utf(refused));
        } else {
            play(table, seat, cards);
        }
    }

    /**
     * Whether the cards are in the seat's hand, of one rank, and beat the board (or lead it); a
     * pass is allowed when there are cards to beat.
     */
    private static boolean allowed(Table table, Seat seat, byte[] cards) {
        if (cards.length == 0) {
            return table.last >= 0;
        }
        java.util.Arrays.sort(cards);
        for (int i = 0; i < cards.length; i++) {
            if (!seat.cards.contains(new Byte(cards[i])) || cards[i] >> 2 != cards[0] >> 2 || i > 0 && cards[i] == cards[i - 1]) {
                return false;
            }
        }
        return table.last < 0 || cards.length == table.count && cards[cards.length - 1] > table.top;
    }

    /**
     * Applies a checked play: the cards leave the hand, MOVE to everyone; then the round ends
     * when the hand is empty, or the turn goes on.
     */
    private void play(Table table, Seat seat, byte[] cards) {
        int index = table.players.indexOf(seat);
        for (int i = 0; i < cards.length; i++) {
            seat.cards.removeElement(new Byte(cards[i]));
        }
        if (cards.length > 0) {
            table.last = index;
            table.count = cards.length;
            table.top = cards[cards.length - 1];
        }
        try {
            sendAll(table, new GameServer.Packet(0x15).add(table.group).add(table.slot).integer(seat.chips)
                    .add(cards.length).add(seat.cards.size()).integer(seat.id));
            if (seat.cards.isEmpty()) {
                end(table, index);
                return;
            }
            // The next seat in the round: those who joined during it hold no cards.
            int next = index;
            do {
                next = (next + 1) % table.players.size();
            } while (((Seat) table.players.elementAt(next)).cards.isEmpty());
            if (next == table.last) {
                table.last = -1;
                table.count = 0;
                sendAll(table, new GameServer.Packet(0x1B).add(table.group).add(table.slot).integer(((Seat) table.players.elementAt(next)).id));
            }
            turn(table, next);
        } catch (IOException e) {
        }
    }

    /**
     * BOARD to each player: what the player won, and the places of the seats in the round (1 the
     * winner, then by cards left), each account's result at the game kept; BOARD with 0 to the
     * watchers; then WAITING until a player joins and starts the next round, and the seats left go.
     */
    private void end(Table table, int winner) throws IOException {
        table.playing = false;
        byte[] places = {-1, -1, -1, -1, -1, -1};
        int losers = 0;
        for (int i = 0; i < table.players.size(); i++) {
            int left = ((Seat) table.players.elementAt(i)).cards.size();
            if (i == winner || left > 0) {
                places[i] = 1;
                for (int j = 0; j < table.players.size(); j++) {
                    int other = ((Seat) table.players.elementAt(j)).cards.size();
                    places[i] += (j == winner || other > 0) && other < left ? 1 : 0;
                }
                losers += i == winner ? 0 : 1;
            }
        }
        for (int i = 0; i < table.players.size(); i++) {
            Seat seat = (Seat) table.players.elementAt(i);
            int won = i == winner ? STAKE * losers : places[i] > 0 ? -STAKE : 0;
            seat.chips += won;
            if (seat.account != null && places[i] > 0) {
                synchronized (seat.connection.server()) {
                    seat.account.coins += won;
                    Integer result = (Integer) seat.account.results.get(new Byte(table.group));
                    seat.account.results.put(new Byte(table.group), new Integer(won + (result == null ? 0 : result.intValue())));
                }
            }
            send(seat, board(table, won, places));
        }
        for (int i = 0; i < table.watchers.size(); i++) {
            send((Seat) table.watchers.elementAt(i), board(table, 0, places));
        }
        sendAll(table, new GameServer.Packet(0x19).add(table.group).add(table.slot));
        tidy(table);
    }

    /** JOIN: the seat's player came to the table. */
    private static GameServer.Packet joined(Table table, Seat seat) throws IOException {
        return new GameServer.Packet(0x0C).add(table.group).add(table.slot).integer(seat.id).utf(seat.name);
    }

    private static GameServer.Packet board(Table table, int won, byte[] places) throws IOException {
        GameServer.Packet board = new GameServer.Packet(0x16).add(table.group).add(table.slot).integer(won);
        for (int j = 0; j < places.length; j++) {
            board.add(places[j]);
        }
        return board;
    }

    private Table find(byte group, byte slot) {
        for (int i = 0; i < tables.size(); i++) {
            Table t = (Table) tables.elementAt(i);
            if (t.group == group && t.slot == slot) {
                return t;
            }
        }
        return null;
    }

    /** Sends to a seat's connection; computers have none. */
    private static void send(Seat seat, GameServer.Packet packet) {
        try {
            if (seat.connection != null) {
                seat.connection.send(packet);
            }
        } catch (IOException e) {
        }
    }

    private static void sendAll(Table table, GameServer.Packet packet) {
        for (int i = 0; i < table.players.size(); i++) {
            send((Seat) table.players.elementAt(i), packet);
        }
        for (int i = 0; i < table.watchers.size(); i++) {
            send((Seat) table.watchers.elementAt(i), packet);
        }
    }

    /**
     * The connection's player leaves his seats and stops watching.
     */
    synchronized void leave(GameServer.Connection connection) {
        for (int i = tables.size() - 1; i >= 0; i--) {
            Table table = (Table) tables.elementAt(i);
            for (int j = 0; j < table.players.size(); j++) {
                Seat seat = (Seat) table.players.elementAt(j);
                seat.leaving |= seat.connection == connection;
            }
            for (int j = table.watchers.size() - 1; j >= 0; j--) {
                if (((Seat) table.watchers.elementAt(j)).connection == connection) {
                    table.watchers.removeElementAt(j);
                }
            }
            try {
                tidy(table);
            } catch (IOException e) {
            }
        }
    }

    /**
     * Takes off the seats leaving, but not those holding cards in a running round, and tells the
     * others; a table left to computers is closed.
     */
    private void tidy(Table table) throws IOException {
        boolean people = false;
        for (int j = table.players.size() - 1; j >= 0; j--) {
            Seat seat = (Seat) table.players.elementAt(j);
            if (seat.leaving && (!table.playing || seat.cards.isEmpty())) {
                table.players.removeElementAt(j);
                sendAll(table, new GameServer.Packet(0x0E).add(table.group).add(table.slot).integer(seat.id));
            } else {
                people |= seat.connection != null;
            }
        }
        if (!people) {
            tables.removeElement(table);
        }
    }
}
