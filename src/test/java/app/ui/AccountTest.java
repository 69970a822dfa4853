/*
 * Drives the running app through Emulator key presses and menu picks, then checks the dialogs,
 * screens, stored settings and counters that follow, mainly for the login screen's menu. Accounts
 * are registered on standin.Start.game once for the class or inside a single test. Before each
 * test, open dialogs are closed and the app goes back to the login screen in login mode 0, so each
 * test starts from the same place. Several tests log in and return to the login screen to see what
 * survives logout or a dropped connection.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The login screen's menu and the account commands, for an account registered on the stand-in.
 */
class AccountTest {
    /**
     * Registration waits until the login screen is up, which shows the app has started.
     */
    @BeforeAll
    static void start() throws Exception {
        Emulator.start();
        Emulator.waitForScreen(LoginScreen.class);
        standin.Start.game.register("giang", "pw");
    }

    /**
     * Resetting before each test keeps the test order from mattering.
     */
    @BeforeEach
    void backToLogin() throws Exception {
        Dialogs.closeAll(false);
        LoginScreen.loginMode = 0;
        MainController.returnToLogin();
        Emulator.waitForScreen(LoginScreen.class);
    }

    private static void logIn() throws InterruptedException {
        Emulator.logIn("giang", "pw");
    }

    @Test
    void passwordRecoveryAsksThenSendsTheNick() throws Exception {
        ((LoginScreen) AppCanvas.activeScreen).nickField.setText("");
        // With the nick field emptied, entry 1 first asks for a nick (text 146). Once a nick is
        // typed it asks for confirmation (text 255), and SOFT1 sends the request; the final dialog
        // names the nick.
        Emulator.menu(1);
        Emulator.press("SELECT");
        assertEquals(Strings.get(146), Emulator.dialogText());
        Emulator.press("SOFT1");
        Emulator.menu(1);
        Emulator.type("giang");
        Emulator.press("SELECT");
        assertEquals(Strings.get(255), Emulator.dialogText());
        Emulator.press("SOFT1");
        Emulator.waitForDialog("giang \u0111\u00e3 \u0111\u01b0\u1ee3c g\u1eedi");
    }

    @Test
    void aboutShowsTheApplicationProperties() throws Exception {
        // Entry 7 joins the author, name and version labels with their values in one line.
        Emulator.menu(7);
        assertEquals(Strings.get(80) + ": GamePortal Team " + Strings.get(266) + ": GamePortal " + Strings.get(382) + ": 1.0.0",
                Emulator.dialogText());
    }

    @Test
    void helpWithoutAQuestionShowsTheTraffic() throws Exception {
        // Entry 6 without a question shows the traffic text between texts 423 and 110; SOFT2
        // closes it and leaves no popup.
        Emulator.menu(6);
        String text = Emulator.dialogText();
        assertTrue(text.startsWith(Strings.get(423)), text);
        assertTrue(text.endsWith(Strings.get(110)), text);
        Emulator.press("SOFT2");
        assertNull(Screen.current);
    }

    @Test
    void logoutForgetsTheStoredLogin() throws Exception {
        // Logging in stores the nick; entry 3 logs out, confirms with text 281 and clears both the
        // stored nick and password.
        logIn();
        assertEquals("giang", PacketReader.readSetting("nick"));
        MainController.returnToLogin();
        Emulator.menu(3);
        assertEquals(Strings.get(281), Emulator.dialogText());
        assertNull(PacketReader.readSetting("nick"));
        assertNull(PacketReader.readSetting("pass"));
    }

    @Test
    void loginAgainFromTheMenuUsesTheSession() throws Exception {
        // The session outlives the return to login, so entry 2 goes straight to the menu screen
        // titled with the nick.
        logIn();
        MainController.returnToLogin();
        Emulator.waitForScreen(LoginScreen.class);
        Emulator.menu(2);
        Emulator.waitForScreen(MenuScreen.class);
        assertEquals("giang", AppCanvas.activeScreen.title);
    }

    @Test
    void loginAgainWithoutASessionConnectsFirst() throws Exception {
        logIn();
        // With the connection closed, entry 2 must reconnect first, as hasSession shows
        // afterwards.
        NetworkState.close();
        MainController.returnToLogin();
        Emulator.waitForScreen(LoginScreen.class);
        Emulator.menu(2);
        Emulator.waitForScreen(MenuScreen.class);
        assertTrue(NetworkState.hasSession());
    }

    @Test
    void aReportWithoutASessionWaitsForItAndIsAnsweredWithTheAboutBox() throws Exception {
        // Entry 5 without a session waits for one; the answer arrives as an InfoPopup whose text
        // contains the number after some other text.
        NetworkState.close();
        Emulator.menu(5);
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return Screen.current instanceof InfoPopup;
            }
        });
        assertTrue(Emulator.dialogText().indexOf("19001234") > 0);
    }

    @Test
    void aDirectoryRowIsSharedWithAndTheTargetReadsItInItsMessages() throws Exception {
        standin.Start.game.register("hoa", "h");
        logIn();
        // Taken before giang logs out, since the sent message must carry this id.
        int id = GameState.account.getId();
        MainController.directoryItem.trigger(new Object[] {MainController.directoryItem});
        Emulator.waitForScreen(ServerMenu.class);
        Emulator.press("RIGHT");
        Emulator.press("RIGHT");
        Emulator.press("SELECT");
        ServerMenu directory = (ServerMenu) AppCanvas.activeScreen;
        // hoa must be in the detail list, because the loop's only exit is finding that row.
        while (!"hoa".equals(((ListRow) directory.detailList.getItem(directory.detailList.getSelectedIndex())).text)) {
            Emulator.press("DOWN");
        }
        Emulator.press("SOFT1");
        Emulator.waitForScreen(ShareScreen.class);
        // Sharing goes through texts 309, 310 and 311 in turn, each step confirmed with a soft
        // key.
        assertEquals(Strings.get(309), AppCanvas.activeScreen.leftCommand.label);
        Emulator.press("SOFT1");
        Emulator.press("SOFT2");
        assertEquals(Strings.get(310), Emulator.dialogText());
        Emulator.press("SOFT1");
        Emulator.press("SOFT1");
        Emulator.press("SOFT1");
        assertEquals(Strings.get(311), Emulator.dialogText());
        Emulator.press("SOFT1");
        MainController.returnToLogin();
        Emulator.waitForScreen(LoginScreen.class);
        Emulator.logIn("hoa", "h");
        Emulator.waitForScreen(EntryListScreen.class);
        // After logging in, hoa sees a message from giang first, and the message list shows text
        // 308 followed by giang's id.
        assertTrue(((ListRow) ((ListScreen) AppCanvas.activeScreen).list.getItem(0)).text.startsWith("giang: "));
        MainController.messageItem.trigger(new Object[] {MainController.messageItem});
        assertEquals("giang: " + Strings.get(308) + id, ((ListRow) ((ListScreen) AppCanvas.activeScreen).list.getItem(0)).text);
    }

    @Test
    void theMessagesLeaveWithTheAccount() throws Exception {
        standin.Start.game.register("kim", "k");
        logIn();
        Emulator.press("SOFT2");
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return Screen.current instanceof MessagePopup;
            }
        });
        // The popup after SOFT2 comes with one counted message for this account.
        assertEquals(1, MainController.counter);
        Emulator.press("SOFT1");
        Emulator.press("SOFT1");
        Emulator.press("DOWN");
        Emulator.press("DOWN");
        // This menu path ends on the login screen; kim then logs in to a count of zero and an
        // empty message list.
        Emulator.press("SELECT");
        Emulator.waitForScreen(LoginScreen.class);
        Emulator.logIn("kim", "k");
        assertEquals(0, MainController.counter);
        MainController.messageItem.trigger(new Object[] {MainController.messageItem});
        assertEquals(0, ((ListScreen) AppCanvas.activeScreen).list.getItemCount());
    }

    @Test
    void restoreAsksTheServerForTheGame() throws Exception {
        logIn();
        Emulator.press("SOFT2");
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return Screen.current instanceof MessagePopup;
            }
        });
        // SOFT2 here leads to a popup whose text is the server's reply, and a dispatcher handler
        // is left set.
        assertEquals("Kh\u00f4ng c\u00f3 v\u00e1n n\u00e0o \u0111\u1ec3 kh\u00f4i ph\u1ee5c", ((MessagePopup) Screen.current).text);
        assertTrue(Dispatcher.getInstance().handler != null);
    }
}
