/*
 * Drives the login screen through real key events: switching between login and registration,
 * typing the fields, picking a server and reading the dialogs. All tests share one emulator.
 * backToLogin therefore drops the connection, the chosen server and any dialog before each test
 * and returns to login mode 0. Accounts are created through the registration form itself, so each
 * test registers its own nick.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LoginTest {
    @BeforeAll
    static void start() throws Exception {
        // Only the first start waits for the login screen; later tests rely on returnToLogin in
        // backToLogin.
        Emulator.start();
        Emulator.waitForScreen(LoginScreen.class);
    }

    @BeforeEach
    void backToLogin() throws Exception {
        Dialogs.closeAll(false);
        // Clearing the session and the chosen server makes each login in a test open the server
        // list again.
        NetworkState.close();
        NetworkState.server = null;
        LoginScreen.loginMode = 0;
        MainController.returnToLogin();
        Emulator.waitForScreen(LoginScreen.class);
    }

    /** Opens the login screen's menu and picks its first entry: register in mode 0, login in mode 1. */
    private static void switchMode() throws InterruptedException {
        Emulator.press("SOFT1");
        Emulator.press("SELECT");
    }

    /**
     * Both fields are emptied and then typed one key at a time, starting from the focused nick
     * field; DOWN moves the focus to the password field.
     */
    private static void fill(String nick, String pass) throws InterruptedException {
        LoginScreen login = (LoginScreen) AppCanvas.activeScreen;
        login.nickField.setText("");
        login.passField.setText("");
        login.nickField.focus();
        Emulator.type(nick);
        Emulator.press("DOWN");
        Emulator.type(pass);
    }

    /**
     * Switches to registration, fills nick and password, then moves DOWN to the confirmation row
     * and types the password again. It submits and waits for the dialog that names the nick,
     * closes it with the left soft key, and switches back to login mode.
     */
    private static void register(String nick, String pass) throws InterruptedException {
        switchMode();
        fill(nick, pass);
        Emulator.press("DOWN");
        Emulator.type(pass);
        Emulator.press("SELECT");
        Emulator.waitForDialog(nick);
        Emulator.press("SOFT1");
        switchMode();
    }

    /**
     * The first SELECT submits the form and opens the server list as a dialog; index DOWN presses
     * then move to the wanted server before SELECT connects.
     */
    private static void pickServer(int index) throws InterruptedException {
        Emulator.press("SELECT");
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return Screen.current instanceof ServerListScreen;
            }
        });
        for (int i = 0; i < index; i++) {
            Emulator.press("DOWN");
        }
        Emulator.press("SELECT");
    }

    @Test
    void registerThenLogIn() throws Exception {
        register("an", "123");
        assertEquals(0, LoginScreen.loginMode);
        // Back from registration: the confirmation row is gone and the whole prompt is back.
        LoginScreen login = (LoginScreen) AppCanvas.activeScreen;
        assertTrue(login.confirmField.hidden);
        assertNotSame(login.confirmField, login.content.getFocused());
        assertFalse(login.content.getItem(4).hidden);
        // The nick is typed as "An " with a capital and a trailing space, yet the title and the
        // stored nick below are "an", so login normalises what was typed.
        fill("An ", "123");
        pickServer(0);
        Emulator.waitForScreen(MenuScreen.class);
        assertEquals("an", AppCanvas.activeScreen.title);
        assertEquals("an", PacketReader.readSetting("nick"));
    }

    @Test
    void aLoginWithRememberPasswordOffDropsTheStoredLogin() throws Exception {
        register("cuc", "xy");
        assertEquals("cuc", PacketReader.readSetting("nick"));
        fill("cuc", "xy");
        // From the password field, DOWN reaches the row below it and SELECT toggles it off before
        // UP returns, so this login must not keep the nick or password.
        Emulator.press("DOWN");
        Emulator.press("SELECT");
        Emulator.press("UP");
        pickServer(0);
        Emulator.waitForScreen(MenuScreen.class);
        assertNull(PacketReader.readSetting("nick"));
        assertNull(PacketReader.readSetting("pass"));
        MainController.returnToLogin();
        // After returning to login, no remembered nick is filled in.
        assertEquals("", ((LoginScreen) AppCanvas.activeScreen).nickField.getText());
    }

    @Test
    void serverListIsSortedAndWrongPasswordIsRefused() throws Exception {
        register("binh", "abc");
        // The password differs from the registered one in its last letter.
        fill("binh", "abd");
        Emulator.press("SELECT");
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return Screen.current instanceof ServerListScreen;
            }
        });
        ServerListScreen list = (ServerListScreen) Screen.current;
        // Items 2 and 3 of the server panel are the server names, and they are expected in this
        // sorted order.
        assertEquals("S\u00f4ng H\u1ed3ng", ((TextLabel) list.serverPanel.getItem(2)).text);
        assertEquals("T\u00e2y Nguy\u00ean", ((TextLabel) list.serverPanel.getItem(3)).text);
        // SELECT connects to the first server, which refuses the password; the login screen must
        // stay active.
        Emulator.press("SELECT");
        Emulator.waitForDialog("Sai m\u1eadt kh\u1ea9u");
        assertEquals(LoginScreen.class, AppCanvas.activeScreen.getClass());
    }

    @Test
    void anUnreachableServerShowsTheConnectionMessage() throws Exception {
        fill("chi", "1");
        // In this setup the second server in the list cannot be reached.
        pickServer(1);
        Emulator.waitForDialog("Kh\u00f4ng k\u1ebft n\u1ed1i \u0111\u01b0\u1ee3c m\u00e1y ch\u1ee7");
    }

    @Test
    void theServerListReloadsOnItsLeftKeyAndClosesOnItsRightKey() throws Exception {
        fill("an", "1");
        Emulator.press("SELECT");
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return Screen.current instanceof ServerListScreen;
            }
        });
        final Dialogs first = Screen.current;
        // Emptying the list makes the reload visible: after the left soft key, a new
        // ServerListScreen must appear and the list must hold two servers again.
        NetworkState.servers = new java.util.Vector();
        Emulator.press("SOFT1");
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return Screen.current instanceof ServerListScreen && Screen.current != first;
            }
        });
        assertEquals(2, NetworkState.servers.size());
        Emulator.press("SOFT2");
        // The right soft key closes the dialog within the pause that press takes, so no wait is
        // needed.
        assertNull(Screen.current);
        assertEquals(LoginScreen.class, AppCanvas.activeScreen.getClass());
    }

    @Test
    void anEmptyServerListFallsBackToTheBuiltInEntry() {
        java.util.Vector known = NetworkState.servers;
        NetworkState.servers = new java.util.Vector();
        ServerListScreen list = new ServerListScreen();
        list.buildServerList();
        assertEquals(1, NetworkState.servers.size());
        assertEquals("Song Hong", ((TextLabel) list.serverPanel.getItem(2)).text);
        NetworkState.servers = known;
    }

    @Test
    void loginNeedsNickAndPassword() throws Exception {
        // With both fields empty the first check's dialog appears. SELECT closes it, and a nick
        // without a password then gives the second check's dialog. No session may be opened by
        // either.
        fill("", "");
        Emulator.press("SELECT");
        assertEquals(Strings.get(282), Emulator.dialogText());
        Emulator.press("SELECT");
        fill("dung", "");
        Emulator.press("SELECT");
        assertEquals(Strings.get(283), Emulator.dialogText());
        assertNull(NetworkState.session);
    }

    @Test
    void registrationChecksItsFieldsInOrder() throws Exception {
        // Registration reports an empty nick first, then an empty password, then a confirmation
        // that differs ("1" against "2"); the left soft key closes each dialog before the next
        // try.
        switchMode();
        fill("", "");
        Emulator.press("SELECT");
        assertEquals(Strings.get(102), Emulator.dialogText());
        Emulator.press("SOFT1");
        fill("em", "");
        Emulator.press("SELECT");
        assertEquals(Strings.get(103), Emulator.dialogText());
        Emulator.press("SOFT1");
        fill("em", "1");
        Emulator.press("DOWN");
        Emulator.type("2");
        Emulator.press("SELECT");
        assertEquals(Strings.get(226), Emulator.dialogText());
        assertNull(NetworkState.session);
    }
}
