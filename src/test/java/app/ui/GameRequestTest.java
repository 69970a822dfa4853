/*
 * One login, made once for the class, is shared by every test. Before each test the table settings
 * in standin.Tables are reset and the main menu is rebuilt with its first cell focused. The shop
 * test drives GameEngine requests directly, while the other two reach their screens by key
 * presses. The tests then poll the active ListScreen or table until the server's answer has been
 * applied.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Tables;

/**
 * What the game server answers to the shop's list, a game's ranking and the restore, asked for
 * from the menus.
 */
class GameRequestTest {
    /**
     * startAs registers "tuan" and logs in; the session and any table state then carry over from
     * one test to the next.
     */
    @BeforeAll
    static void start() throws Exception {
        Emulator.startAs("tuan", "pw");
    }

    @BeforeEach
    void mainMenu() throws Exception {
        // The ranking test lowers these static values to finish a round fast, so they are restored
        // before every test.
        Tables.hand = 6;
        Tables.turnSeconds = 20;
        Dialogs.closeAll(false);
        // Key paths such as RIGHT then SELECT for the shop count from the first cell, so the focus
        // is reset before the menu is shown.
        MenuScreen.selectedIndex = 0;
        MainController.showMenu();
        waitForType("MAINMENU");
    }

    private static void waitForType(final String type) throws InterruptedException {
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return type.equals(AppCanvas.activeScreen.screenType);
            }
        });
    }

    /**
     * Matching the first row, not just a non-empty list, tells a newly served page apart from the
     * rows of the previous request.
     */
    private static void waitForRows(final String first) throws InterruptedException {
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                Vector rows = ((ListScreen) AppCanvas.activeScreen).data;
                return rows.size() > 0 && first.equals(rows.elementAt(0));
            }
        });
    }

    @Test
    void theShopServesTheTypeAndPageAskedFor() throws Exception {
        // From the first cell, RIGHT moves the focus to the shop cell.
        Emulator.press("RIGHT");
        Emulator.press("SELECT");
        waitForType("SHOPMENU");
        Emulator.press("SELECT");
        waitForType("ITEMLISTSCREEN");
        // Asks for type 0, page 2 without keys; the answer replaces the rows of the list screen
        // already shown.
        GameEngine.requestList(0, 2);
        waitForRows("B\u1ed9 b\u00e0i v\u00e0ng 500 xu");
        GameEngine.requestList(1, 1);
        waitForRows("Bi\u1ec3u t\u01b0\u1ee3ng 50 xu");
        // The second answer, type 1 page 1, holds exactly two rows, so the earlier page was
        // replaced rather than appended.
        assertEquals(2, ((ListScreen) AppCanvas.activeScreen).data.size());
    }

    @Test
    void aGamesRankingListsThoseWhoPlayedItByTheirResult() throws Exception {
        // A two-card hand with one-second turns lets the round end, and its result arrive, within
        // the wait timeout.
        Tables.hand = 2;
        Tables.turnSeconds = 1;
        final BaseChatScreen table = TableTest.join();
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return table.hasResult;
            }
        });
        Dialogs.closeAll(false);
        // The right soft key leaves the table for the game menu.
        Emulator.press("SOFT2");
        waitForType("GAMEMENU");
        Emulator.press("SELECT");
        // The fourth entry, reached with three DOWN presses, leads to the result list.
        for (int i = 0; i < 3; i++) {
            Emulator.press("DOWN");
        }
        Emulator.press("SELECT");
        waitForType("RESULTLISTSCREEN");
        Vector rows = ((ListScreen) AppCanvas.activeScreen).data;
        // Only "tuan" has played this game, so the ranking holds a single row with him first.
        assertEquals(1, rows.size());
        assertTrue(((String) rows.elementAt(0)).startsWith("1. tuan -"), (String) rows.elementAt(0));
    }

    @Test
    void restoreSeatsThePlayerBackWithHisHand() throws Exception {
        BaseChatScreen table = TableTest.join();
        // The card values are copied before leaving, since the table screen is replaced on
        // restore.
        byte[] hand = TableTest.values(table.hand);
        Emulator.press("SOFT2");
        waitForType("GAMEMENU");
        Emulator.press("SOFT2");
        waitForType("MAINMENU");
        // The right soft key on the main menu asks for the restore, which opens a new table
        // screen.
        Emulator.press("SOFT2");
        Emulator.waitForScreen(BaseChatScreen.class);
        final BaseChatScreen back = (BaseChatScreen) AppCanvas.activeScreen;
        // The hand is dealt again after the screen appears, so the test waits until it holds
        // Tables.hand cards before comparing.
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return back.hand.cards.size() == Tables.hand;
            }
        });
        assertEquals(table.slot, back.slot);
        assertArrayEquals(hand, TableTest.values(back.hand));
    }
}
