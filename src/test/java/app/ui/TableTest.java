/*
 * Drives the running application with emulated key presses to open card tables from the main menu.
 * It then checks the table screen's fields, the shared GameLog entries and the painted pixels. The
 * static Tables settings for hand size and turn seconds decide how many cards are dealt and how
 * fast a turn runs out, and every test starts from 6 and 20. choose walks into the game menu;
 * join, lose and find build on it and wait until the table reaches a known point. The last three
 * tests build CardRow and BaseChatScreen objects directly and feed MessageDispatcher hand-made
 * packets, with no key input.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import javax.microedition.lcdui.Image;

import standin.Tables;

/**
 * The card table: a round against the stand-in's computer player, joined, watched or found from
 * the main menu, and the rules of the hand and of the table packets.
 */
class TableTest {
    /**
     * Logs in once for the whole class, so every test shares one session and whatever application
     * state the test before it left behind.
     */
    @BeforeAll
    static void start() throws Exception {
        Emulator.startAs("tuan", "pw");
    }

    /**
     * Undoes what the previous test left: the default hand and turn length, open dialogs and the
     * menu selection. A table screen is left with SOFT2, and the method then waits for the main
     * menu.
     */
    @BeforeEach
    void leaveTheTable() throws Exception {
        Tables.hand = 6;
        Tables.turnSeconds = 20;
        Dialogs.closeAll(false);
        MenuScreen.selectedIndex = 0;
        if (AppCanvas.activeScreen instanceof BaseChatScreen) {
            Emulator.press("SOFT2");
        }
        Emulator.waitForScreen(MenuScreen.class);
    }

    /**
     * Main menu, "Trò chơi", the game cell `move` leads to (null: the first), and the item `item`
     * of its menu (0 "Chơi ngay", 1 "Xem", 2 "Tìm bàn").
     */
    private static void choose(String move, int item) throws Exception {
        // SELECT is pressed only when the game menu is not already active, because pressing it
        // there would open a game instead.
        if (!"GAMEMENU".equals(AppCanvas.activeScreen.screenType)) {
            Emulator.press("SELECT");
            // The next presses only make sense once the game menu is showing, so the test waits
            // for that screen type before it goes on.
            Emulator.waitFor(new Emulator.Check() {
                public boolean done() {
                    return "GAMEMENU".equals(AppCanvas.activeScreen.screenType);
                }
            });
        }
        // A null move keeps the first game cell focused; watchingDeals passes RIGHT to reach the
        // second cell.
        if (move != null) {
            Emulator.press(move);
        }
        Emulator.press("SELECT");
        // A MainMenu in Screen.current means the game's item menu is open. item then counts DOWN
        // presses, so item 2 means two presses before SELECT.
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return Screen.current instanceof MainMenu;
            }
        });
        for (int i = 0; i < item; i++) {
            Emulator.press("DOWN");
        }
        Emulator.press("SELECT");
    }

    /** The first game's "Chơi ngay": the table once the round is dealt. */
    static BaseChatScreen join() throws Exception {
        choose(null, 0);
        Emulator.waitForScreen(BaseChatScreen.class);
        final BaseChatScreen table = (BaseChatScreen) AppCanvas.activeScreen;
        // The deal arrives after the table screen appears, so the wait is for the hand to hold
        // Tables.hand cards (six with the default).
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return table.hand.cards.size() == Tables.hand;
            }
        });
        return table;
    }

    /**
     * Copies the card values in display order, so tests can compare them with arrays or
     * binary-search them while the row is sorted.
     */
    static byte[] values(CardRow row) {
        byte[] values = new byte[row.cards.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = ((Card) row.cards.elementAt(i)).value;
        }
        return values;
    }

    @Test
    void joiningDealsASortedHandLaidOutAcrossTheScreen() throws Exception {
        final BaseChatScreen table = join();
        // GameState.hand holds the dealt bytes in the order they arrived; the row must show the
        // same bytes in ascending order.
        byte[] dealt = (byte[]) GameState.hand;
        byte[] sorted = (byte[]) dealt.clone();
        java.util.Arrays.sort(sorted);
        assertArrayEquals(sorted, values(table.hand));
        assertEquals(3, table.groupId);
        assertTrue(table.serverFlag);
        Card first = (Card) table.hand.cards.elementAt(0);
        Card last = (Card) table.hand.cards.elementAt(Tables.hand - 1);
        // Card x is treated as a centre, so the row is centred when the gap left of the first card
        // equals the gap right of the last, within one pixel. On the 240-wide layout checked
        // below, six cards run from 27 to 212, giving gaps of 27−w/2 and 28−w/2, one pixel apart.
        int left = first.x - (CardRow.cardWidth >> 1);
        assertEquals(left, AppCanvas.width - (last.x - (CardRow.cardWidth >> 1) + CardRow.cardWidth), 1);
        assertEquals(CardRow.rowBottom, first.y);
        // turnEnd is a wall-clock deadline in milliseconds. The wait shows that a turn is running,
        // and the empty log then shows that no move has been made yet.
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return table.turnEnd > System.currentTimeMillis();
            }
        });
        assertTrue(GameLog.entries.isEmpty());
    }

    @Test
    void aSelectedCardIsPlayedAndLeavesTheHand() throws Exception {
        final BaseChatScreen table = join();
        // RIGHT moves to the second card and SELECT marks it, so the value at index 1 is read as
        // the played card before SOFT1 plays the selection.
        Emulator.press("RIGHT");
        Emulator.press("SELECT");
        byte played = ((Card) table.hand.cards.elementAt(1)).value;
        Emulator.press("SOFT1");
        // Two entries are expected: the player's own move at index 0, then the computer's reply.
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return GameLog.entries.size() >= 2;
            }
        });
        assertEquals(Tables.hand - 1, table.hand.cards.size());
        // binarySearch works here because values(table.hand) stays sorted; a negative result means
        // the played value is gone from the hand.
        assertTrue(java.util.Arrays.binarySearch(values(table.hand), played) < 0);
        // The player's entry reports one card played and the count left: Tables.hand − 1, which is
        // 5 with the default hand.
        assertTrue(((String) GameLog.entries.elementAt(0)).startsWith("tuan: 1 l\u00e1, c\u00f2n " + (Tables.hand - 1)));
        assertTrue(((String) GameLog.entries.elementAt(1)).startsWith("M\u00e1y 1: "));
        // After the play, no move is pending and no card is still selected.
        assertNull(table.pending);
        assertEquals(0, table.hand.getSelectedBytes().length);
    }

    /** Joins with the given hand and one second turns, left to run out: the table once the computer won. */
    private static BaseChatScreen lose(int cards) throws Exception {
        // Hand size and turn length are set before join, because join waits for Tables.hand cards.
        // The one-second turns then run out with no input until the round ends.
        Tables.hand = cards;
        Tables.turnSeconds = 1;
        final BaseChatScreen table = join();
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return table.hasResult;
            }
        });
        return table;
    }

    @Test
    void aTurnLeftToRunOutPassesUntilTheComputerWins() throws Exception {
        BaseChatScreen table = lose(2);
        // The same notice text is stored in BaseChatScreen.notice and shown in the open dialog.
        assertEquals(Strings.get(242), BaseChatScreen.notice);
        assertEquals(Strings.get(242), Emulator.dialogText());
        // A lost round gives a result of −100. places has six entries, one per seat: two seats got
        // places 2 and 1, and the other four are −1.
        assertEquals(-100, table.resultValue);
        assertArrayEquals(new byte[] {2, 1, -1, -1, -1, -1}, table.places);
        assertEquals(Strings.get(136), table.status);
        // Passed turns play no card, so both dealt cards are still in the hand.
        assertEquals(2, table.hand.cards.size());
    }

    @Test
    void aTimeOutsAlertReplacesTheOneStillOpen() throws Exception {
        lose(2);
        // Several turns timed out, each raising an alert, yet one SOFT1 leaves Screen.current
        // null. That holds only if each new alert replaced the previous one instead of stacking on
        // it.
        Emulator.press("SOFT1");
        assertNull(Screen.current);
    }

    @Test
    void aRefusedSetEndsTheWaitSoTheTimeOutsAlertStaysOpen() throws Exception {
        // Three-second turns leave time for the keys below, while the turn still runs out after
        // the refusal.
        Tables.turnSeconds = 3;
        final BaseChatScreen table = join();
        // SELECT marks the first card, the RIGHT presses walk to the last, and the second SELECT
        // marks it too. That gives the lowest and highest cards of the sorted hand, a set the
        // table is expected to refuse.
        Emulator.press("SELECT");
        for (int i = 1; i < Tables.hand; i++) {
            Emulator.press("RIGHT");
        }
        Emulator.press("SELECT");
        Emulator.press("SOFT1");
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return "Kh\u00f4ng \u0111\u00e1nh \u0111\u01b0\u1ee3c nh\u1eefng l\u00e1 n\u00e0y".equals(table.status);
            }
        });
        // The refusal must end the wait for an answer, so the turn can still time out as a pass
        // and its alert stays open for the check below.
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return !GameLog.entries.isEmpty() && ((String) GameLog.entries.elementAt(0)).startsWith("tuan: b\u1ecf l\u01b0\u1ee3t");
            }
        });
        assertEquals(Strings.get(242), Emulator.dialogText());
    }

    @Test
    void aMoveAfterTheRoundIsRefused() throws Exception {
        final BaseChatScreen table = lose(2);
        // The result dialog is closed first, so SELECT and SOFT1 reach the table rather than the
        // dialog.
        Dialogs.closeAll(false);
        Emulator.press("SELECT");
        Emulator.press("SOFT1");
        // A play made after the result has arrived is answered only through the table's status
        // line.
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return "Kh\u00f4ng c\u00f3 v\u00e1n n\u00e0o \u0111ang ch\u01a1i".equals(table.status);
            }
        });
    }

    /** The screen as the canvas paints it. */
    private static int[] pixels() throws Exception {
        // Painting goes through Display.callSerially so that it runs on the display's own serial
        // thread rather than the test thread. The one-element array lets the anonymous Runnable
        // report back, because a local it captures must be final.
        final Image image = Image.createImage(AppCanvas.width, AppCanvas.height);
        final boolean[] painted = {false};
        javax.microedition.lcdui.Display.getDisplay(AppCanvas.app.midlet).callSerially(new Runnable() {
            public void run() {
                AppCanvas.app.paint(image.getGraphics());
                painted[0] = true;
            }
        });
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return painted[0];
            }
        });
        // getRGB fills one int per pixel, row by row, with a scan length equal to the canvas
        // width.
        int[] rgb = new int[AppCanvas.width * AppCanvas.height];
        image.getRGB(rgb, 0, AppCanvas.width, 0, 0, AppCanvas.width, AppCanvas.height);
        return rgb;
    }

    @Test
    void thePlacesShowOverAFullHand() throws Exception {
        // A full hand of six cards is used, so the places are drawn where cards are also drawn.
        BaseChatScreen table = lose(6);
        Dialogs.closeAll(false);
        int[] shown = pixels();
        // Setting every place to −1 and repainting must change some pixel, which proves the places
        // were drawn in the first image.
        java.util.Arrays.fill(table.places, (byte) -1);
        assertFalse(java.util.Arrays.equals(shown, pixels()));
    }

    @Test
    void watchingDealsNoHandAndOffersNoPlay() throws Exception {
        // RIGHT reaches the second game cell, and item 1 opens it for watching.
        choose("RIGHT", 1);
        Emulator.waitForScreen(BaseChatScreen.class);
        final BaseChatScreen table = (BaseChatScreen) AppCanvas.activeScreen;
        // A watcher gets no left soft command, so it has no way to play.
        assertNull(table.leftCommand);
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return table.hasResult;
            }
        });
        // The watcher is dealt no hand, yet the log still fills with the moves of the watched
        // round.
        assertEquals(0, table.hand.cards.size());
        assertFalse(GameLog.entries.isEmpty());
    }

    /** "Tìm bàn" at table 7: the table's screen. */
    private static BaseChatScreen find() throws Exception {
        choose(null, 2);
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return Screen.current instanceof SearchScreen;
            }
        });
        ((SearchScreen) Screen.current).fields[0].setText("1");
        ((SearchScreen) Screen.current).fields[1].setText("7");
        // SOFT1 submits the search; the two fields were filled directly rather than typed.
        Emulator.press("SOFT1");
        Emulator.waitForScreen(BaseChatScreen.class);
        return (BaseChatScreen) AppCanvas.activeScreen;
    }

    /** A turn left to run out at table 7, then a seat there again while that round runs. */
    @Test
    void aFoundTableIsTitledWithItsNumberAndALateSeatNamesTheMovesWithoutTheOldNotice() throws Exception {
        // One-second turns make the first round at table 7 end on its own and raise a notice.
        Tables.turnSeconds = 1;
        assertEquals("B\u00e0n 7", find().title);
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return BaseChatScreen.notice != null;
            }
        });
        // The test leaves with SOFT2 and finds table 7 again while its round goes on.
        Dialogs.closeAll(false);
        Emulator.press("SOFT2");
        Emulator.waitForScreen(MenuScreen.class);
        find();
        // The notice is static on BaseChatScreen, so the new seat must clear it, or the old
        // round's notice would still show.
        assertNull(BaseChatScreen.notice);
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return !GameLog.entries.isEmpty();
            }
        });
        String move = (String) GameLog.entries.elementAt(0);
        // The entry itself is passed as the failure message, so a failed check prints the move
        // that was logged.
        assertTrue(move.startsWith("M\u00e1y 1: ") || move.startsWith("tuan: "), move);
    }

    @Test
    void theRowSpreadsItsCardsWithAClampedStepAndCentresThem() {
        // These sizes are static and other tests lay out against them, so the finally block
        // restores them and reruns CardRow.cinitclone.
        int width = AppCanvas.width;
        int height = AppCanvas.height;
        try {
            AppCanvas.width = 240;
            AppCanvas.height = 320;
            // cinitclone recomputes the static card sizes from AppCanvas.width and height; without
            // it the row would keep the sizes of the real screen.
            CardRow.cinitclone();
            CardRow row = new CardRow();
            row.cards = new Vector();
            for (int i = 0; i < 6; i++) {
                row.cards.addElement(new Card((byte) i));
            }
            // On 240x320, six cards give a step of 37 and a first centre of 27. Two cards give 54
            // and 92. Thirty cards shrink the step to 9 and put the first centre at −11, past the
            // left edge.
            row.layoutCards();
            assertEquals(37, CardRow.step);
            assertEquals(27, ((Card) row.cards.elementAt(0)).x);
            // setSize(2) truncates the row to its first two cards, so no new objects are needed.
            row.cards.setSize(2);
            row.layoutCards();
            assertEquals(54, CardRow.step);
            assertEquals(92, ((Card) row.cards.elementAt(0)).x);
            for (int i = 2; i < 30; i++) {
                row.cards.addElement(new Card((byte) i));
            }
            row.layoutCards();
            assertEquals(9, CardRow.step);
            assertEquals(-11, ((Card) row.cards.elementAt(0)).x);
            // Read through CardRow, the large sizes hold at height 221 and drop to 26x32 at 220,
            // so 221 is the lowest height that gets large cards.
            AppCanvas.height = 221;
            LargeCardRow.cinitclone();
            assertEquals(55, CardRow.cardWidth);
            assertEquals(73, CardRow.cardHeight);
            AppCanvas.height = 220;
            LargeCardRow.cinitclone();
            assertEquals(26, CardRow.cardWidth);
            assertEquals(32, CardRow.cardHeight);
        } finally {
            AppCanvas.width = width;
            AppCanvas.height = height;
            CardRow.cinitclone();
        }
    }

    @Test
    void theSelectionIsReadSortedRemovedByValueAndCleared() {
        CardRow row = new CardRow();
        row.cards = new Vector();
        // The values are unsorted and include a duplicate 7, so the test can show that the
        // selection comes back sorted and that removal goes by value.
        byte[] values = {40, 7, 22, 7, 3};
        for (int i = 0; i < values.length; i++) {
            row.cards.addElement(new Card(values[i]));
        }
        ((Card) row.cards.elementAt(0)).toggle();
        ((Card) row.cards.elementAt(2)).toggle();
        ((Card) row.cards.elementAt(4)).toggle();
        // Cards 0, 2 and 4 (40, 22 and 3) were toggled; getSelectedBytes returns them in ascending
        // order.
        assertArrayEquals(new byte[] {3, 22, 40}, row.getSelectedBytes());
        row.activateSelected();
        assertEquals(0, row.getSelectedBytes().length);
        // Both cards of value 7 go although 7 appears once in the argument, so every card matching
        // a listed value is removed. The rest keep their original, unsorted order.
        row.removeByValues(new byte[] {7, 40});
        assertArrayEquals(new byte[] {22, 3}, values(row));
    }

    /**
     * Builds the bytes the dispatcher reads: type, group and slot bytes, then each int as four
     * big-endian bytes, then the bytes. For example, packet(0x16, 7, 2, {-30}, {2, 1, -1, -1, -1,
     * 9}) is 3 + 4 + 6 = 13 bytes.
     */
    private static PacketReader packet(int type, int group, int slot, int[] ints, int[] bytes) throws Exception {
        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytesOut);
        out.writeByte(type);
        out.writeByte(group);
        out.writeByte(slot);
        for (int i = 0; i < ints.length; i++) {
            out.writeInt(ints[i]);
        }
        for (int i = 0; i < bytes.length; i++) {
            out.writeByte(bytes[i]);
        }
        return new PacketReader(bytesOut.toByteArray());
    }

    @Test
    void packetsForAnotherTableChangeNothing() throws Exception {
        // The screen is for group 7, slot 2. Each packet below is for group 7 slot 3 or group 8
        // slot 2, so it differs in exactly one of the two.
        BaseChatScreen table = new BaseChatScreen((byte) 7, (byte) 2);
        MessageDispatcher dispatcher = new MessageDispatcher();
        // This is the state a wrongly accepted packet would change: a dealt hand, a cleared notice
        // and a log with one entry.
        GameState.hand = new byte[] {5, 1};
        BaseChatScreen.notice = null;
        Vector log = GameLog.entries;
        log.removeAllElements();
        log.addElement("x");
        int[][] others = {{7, 3}, {8, 2}};
        for (int i = 0; i < others.length; i++) {
            int g = others[i][0];
            int s = others[i][1];
            // Both other tables get the same six packet types; none of them may set the flag, fill
            // the hand, start a turn, post a result, a status or the notice, or add to the log.
            dispatcher.handlePacket(packet(0x14, g, s, new int[] {GameState.player.id, 50}, new int[] {1}));
            dispatcher.handlePacket(packet(0x13, g, s, new int[] {9}, new int[0]));
            dispatcher.handlePacket(packet(0x15, g, s, new int[] {10}, new int[] {1, 2, 0, 0, 0, 4}));
            dispatcher.handlePacket(packet(0x16, g, s, new int[] {10}, new int[] {1, 2, 3, 4, 5, 6}));
            dispatcher.handlePacket(packet(0x19, g, s, new int[0], new int[0]));
            dispatcher.handlePacket(packet(0x1A, g, s, new int[0], new int[0]));
        }
        assertFalse(table.serverFlag);
        assertEquals(0, table.hand.cards.size());
        assertEquals(0, table.turnEnd);
        assertFalse(table.hasResult);
        assertNull(table.status);
        assertNull(BaseChatScreen.notice);
        assertEquals(1, log.size());
        // The same 0x16 packet aimed at group 7 slot 2 is applied, which shows the filter is on
        // group and slot rather than on the packet type.
        dispatcher.handlePacket(packet(0x16, 7, 2, new int[] {-30}, new int[] {2, 1, -1, -1, -1, 9}));
        assertEquals(-30, table.resultValue);
        assertArrayEquals(new byte[] {2, 1, -1, -1, -1, 9}, table.places);
        GameState.session = null;
    }
}
