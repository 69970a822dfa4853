/*
 * Runs the menus for a logged-in player against one emulator shared by the whole class. Two
 * accounts are registered once: "an" plays, and "binh" receives transfers. Before each test,
 * mainMenu clears dialogs and history and shows the main menu, logging in again when an earlier
 * test dropped the session or game state. Tests reach screens by key presses, by firing
 * MainController's Command2 items, or by calling controller methods. They then poll the static UI
 * state in AppCanvas and Screen until it settles.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The menus, the command codes and the views the stand-in server drives, for a logged-in player.
 * By name order, the restore of the main menu's right key runs before the player leaves a round.
 */
@TestMethodOrder(MethodOrderer.MethodName.class)
class MenuTest {
    @BeforeAll
    static void start() throws Exception {
        Emulator.start();
        Emulator.waitForScreen(LoginScreen.class);
        standin.Start.game.register("an", "1");
        // "binh" must exist for the coin transfer in the own-profile test.
        standin.Start.game.register("binh", "2");
    }

    @BeforeEach
    void mainMenu() throws Exception {
        Dialogs.closeAll(false);
        // Emptying the history lets the back-navigation test measure its depth from a known start.
        Screen.history.removeAllElements();
        MenuScreen.selectedIndex = 0;
        // Tests such as the popup's clear entry or a second login elsewhere leave no session or no
        // game state, and only a fresh login restores both.
        if (!NetworkState.hasSession() || GameState.state == null) {
            MainController.returnToLogin();
            Emulator.waitForScreen(LoginScreen.class);
            Emulator.logIn("an", "1");
        } else {
            MainController.showMenu();
        }
        waitForType("MAINMENU");
    }

    static void waitForType(final String type) throws InterruptedException {
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                // A screen counts as reached only once no dialog is on top, so a dialog still
                // closing cannot pass the wait.
                return AppCanvas.activeScreen != null && type.equals(AppCanvas.activeScreen.screenType) && Screen.current == null;
            }
        });
    }

    static void waitForDialog(final Class type) throws InterruptedException {
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return type.isInstance(Screen.current);
            }
        });
    }

    /**
     * Runs a command without keys by calling trigger with a one-element array that holds the
     * command itself.
     */
    static void fire(Command2 command) {
        command.trigger(new Object[] {command});
    }

    /** Waits for the own profile's coins row and reads the coins. */
    private static int coins() throws InterruptedException {
        // The profile's rows fill in when the server answers, so the coins row is waited for
        // before it is read.
        final Container rows = (Container) AppCanvas.activeScreen.content.getItem(0);
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return rows.getItemCount() >= 3 && ((TextLabel) rows.getItem(2)).text.startsWith("Xu: ");
            }
        });
        // substring(4) skips the four characters of "Xu: ", e.g. "Xu: 1200" gives 1200.
        return Integer.parseInt(((TextLabel) rows.getItem(2)).text.substring(4));
    }

    private static int focusedCell() {
        return ((Container) AppCanvas.activeScreen.content.getItem(0)).getSelectedIndex();
    }

    @Test
    void theGamesCellOpensTheGameMenuOnScreenWithItsPopupAndBackReturns() throws Exception {
        Emulator.press("SELECT");
        waitForType("GAMEMENU");
        // The game menu shows one cell per game that the server's GameServer.GAMES lists.
        assertEquals(standin.GameServer.GAMES.length, ((Container) AppCanvas.activeScreen.content.getItem(0)).getItemCount());
        // Each cell starts its slide from its offset to the centre, within a screen of its place.
        MenuScreen games = (MenuScreen) AppCanvas.activeScreen;
        // onShow is called directly to restart the slide, and the cell offsets are checked at
        // once, before any animation step.
        games.onShow();
        Container cells = (Container) games.content.getItem(0);
        for (int i = 0; i < cells.getItemCount(); i++) {
            assertTrue(Math.abs(cells.getItem(i).x) < AppCanvas.width && Math.abs(cells.getItem(i).y) < AppCanvas.height, "cell " + i);
        }
        games.buildMenu();
        assertEquals(Strings.get(334), ((TextLabel) games.popupMenu.getItem(0)).text);
        games.buildMenu();
        Emulator.press("SOFT2");
        waitForType("MAINMENU");
        // Backing out of the game menu returns the focus to cell 0, the games cell.
        assertEquals(0, focusedCell());
    }

    /**
     * goBack on the main menu acts like its right soft key: a MessagePopup opens while the main
     * menu stays underneath.
     */
    @Test
    void backInTheMainMenuPressesItsRightSoftKey() throws Exception {
        ((MenuScreen) AppCanvas.activeScreen).goBack();
        waitForDialog(MessagePopup.class);
        assertEquals("MAINMENU", AppCanvas.activeScreen.screenType);
    }

    @Test
    void unknownFeatureCodesLeaveNoCell() throws Exception {
        Vector codes = new Vector();
        codes.addElement(new Byte((byte) 1));
        codes.addElement(new Byte((byte) 4));
        codes.addElement(new Byte((byte) 13));
        // Of the codes 1, 4 and 13, the entry at position 1 (code 4) stays null and is left out of
        // the grid, so three codes give two cells.
        MainController.setFeatures(codes);
        waitForType("GAMEMENU");
        assertNull(MainController.featureEntries[1]);
        assertEquals(2, ((Container) AppCanvas.activeScreen.content.getItem(0)).getItemCount());
        // An empty code list still leaves three entries, which later tests iterate through
        // featureEntries.
        MainController.setFeatures(new Vector());
        assertEquals(3, MainController.featureEntries.length);
    }

    @Test
    void theShopListsItemsAndBackFocusesTheShopCell() throws Exception {
        Emulator.press("RIGHT");
        Emulator.press("SELECT");
        waitForType("SHOPMENU");
        Emulator.press("SELECT");
        waitForType("ITEMLISTSCREEN");
        // The shop's first type lists two items.
        assertEquals(2, ((ListScreen) AppCanvas.activeScreen).list.getItemCount());
        // The left soft key opens a search, "avatar" is typed, and a second left soft key moves
        // the selection to the matching row, index 1.
        Emulator.press("SOFT1");
        Emulator.type("avatar");
        Emulator.press("SOFT1");
        assertEquals(1, ((ListScreen) AppCanvas.activeScreen).list.getSelectedIndex());
        Emulator.press("SOFT2");
        waitForType("SHOPMENU");
        Emulator.press("SOFT2");
        waitForType("MAINMENU");
        // Back from the shop focuses cell 1, the shop cell.
        assertEquals(1, focusedCell());
    }

    @Test
    void thePopupTogglesAndClearGoesBackToLogin() throws Exception {
        // The left soft key opens the popup and a second press closes it.
        Emulator.press("SOFT1");
        assertTrue(AppCanvas.activeScreen.popupMenu != null);
        Emulator.press("SOFT1");
        assertNull(AppCanvas.activeScreen.popupMenu);
        Emulator.press("SOFT1");
        Emulator.press("DOWN");
        Emulator.press("DOWN");
        // The third popup entry, two rows down, clears the login. Session and portal client are
        // gone, so the next mainMenu logs in again.
        Emulator.press("SELECT");
        Emulator.waitForScreen(LoginScreen.class);
        assertNull(NetworkState.session);
        assertNull(GameEngine.portal.client);
    }

    @Test
    void infoWithoutAQuestionShowsTheTraffic() throws Exception {
        // No question is stored here, so entry 3 shows the traffic text, bounded by the two
        // strings checked below.
        Emulator.menu(3);
        String text = Emulator.dialogText();
        assertTrue(text.startsWith(Strings.get(423)) && text.endsWith(Strings.get(110)), text);
        Emulator.press("SOFT2");
        assertNull(Screen.current);
    }

    @Test
    void theGameTypeDialogSeatsThePlayer() throws Exception {
        // snapshotItem opens the MainMenu dialog and sets the focus index to 7. Its first entry
        // seats the player in group 1 with state 1 and play mode on.
        fire(MainController.snapshotItem);
        waitForDialog(MainMenu.class);
        assertEquals(7, MenuScreen.selectedIndex);
        Emulator.press("SELECT");
        Emulator.waitForScreen(BaseChatScreen.class);
        assertEquals(1, MainMenu.state);
        assertTrue(PlayMode.enabled);
        assertEquals(1, ((BaseChatScreen) AppCanvas.activeScreen).groupId);
    }

    @Test
    void theSearchFormNeedsWorldAndLevelAsNumbers() throws Exception {
        // cameraItem opens the same dialog, and its third entry opens the search form.
        fire(MainController.cameraItem);
        waitForDialog(MainMenu.class);
        Emulator.press("DOWN");
        Emulator.press("DOWN");
        Emulator.press("SELECT");
        waitForDialog(SearchScreen.class);
        SearchScreen search = (SearchScreen) Screen.current;
        // With only the first field set, the form stays open; with a non-numeric level "x" it
        // stays open too. Only "3" is accepted, which seats the player in slot 3 of group 9 with
        // state 2.
        search.fields[0].setText("1");
        Emulator.press("SOFT1");
        assertSame(search, Screen.current);
        search.fields[1].setText("x");
        Emulator.press("SOFT1");
        assertSame(search, Screen.current);
        search.fields[1].setText("3");
        Emulator.press("SOFT1");
        Emulator.waitForScreen(BaseChatScreen.class);
        assertEquals(2, MainMenu.state);
        assertEquals(3, ((BaseChatScreen) AppCanvas.activeScreen).slot);
        assertEquals(9, ((BaseChatScreen) AppCanvas.activeScreen).groupId);
    }

    @Test
    void theOverallRankingOfTheGameTypeDialog() throws Exception {
        fire(MainController.updateItem);
        waitForDialog(MainMenu.class);
        // UP moves the dialog's focus before SELECT; the entry it lands on opens a result list of
        // at least two rows.
        Emulator.press("UP");
        Emulator.press("SELECT");
        waitForType("RESULTLISTSCREEN");
        assertTrue(((ListScreen) AppCanvas.activeScreen).list.getItemCount() >= 2);
    }

    @Test
    void navigationCodesShowWhatTheServerAnswers() throws Exception {
        Command2[] commands = {MainController.profileItem, MainController.directoryItem, MainController.homeItem,
                MainController.listItem, MainController.messageItem, MainController.settingsItem};
        String[] types = {"PROFILE", "SERVERMENU", "LISTSCREEN", "RANKING_SELECTION", "MESSAGE", "SETTING"};
        // Each command is fired from a fresh main menu and must open the screen type at the same
        // index of types.
        for (int i = 0; i < commands.length; i++) {
            MainController.showMenu();
            waitForType("MAINMENU");
            fire(commands[i]);
            waitForType(types[i]);
        }
        fire(MainController.homeItem);
        waitForType("LISTSCREEN");
        ListScreen home = (ListScreen) AppCanvas.activeScreen;
        // Back from the home list marks ListScreen dirty and later clears it. A new list screen
        // must replace the old one while the history keeps its depth, so the screen is rebuilt
        // rather than pushed.
        int depth = Screen.history.size();
        fire(MainController.backItem);
        assertTrue(ListScreen.dirty);
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return !ListScreen.dirty;
            }
        });
        waitForType("LISTSCREEN");
        assertTrue(AppCanvas.activeScreen != home);
        assertEquals(depth, Screen.history.size());
    }

    @Test
    void theQuestionCommandAsksToOpenTheProfile() throws Exception {
        // Command code 19 asks a question; accepting it with the left soft key opens the player's
        // own profile.
        fire(new Command2(19, "", MainController.instance));
        Emulator.waitForDialog("Xem h\u1ed3 s\u01a1?");
        Emulator.press("SOFT1");
        waitForType("PROFILE");
        assertEquals("an", ((ProfileScreen) AppCanvas.activeScreen).title);
        final Container rows = (Container) AppCanvas.activeScreen.content.getItem(0);
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return rows.getItemCount() == 3 && ((TextLabel) rows.getItem(2)).text.startsWith("Xu: ");
            }
        });
    }

    @Test
    void theOwnProfileTransfersCoinsAndShowsTheSnapshot() throws Exception {
        fire(MainController.profileItem);
        waitForType("PROFILE");
        // The coin count before the transfer is the base for the final check.
        int coins = coins();
        Emulator.menu(0);
        // menu(0) opens the transfer form. A non-numeric amount "12a" closes it without sending
        // anything.
        waitForDialog(SearchScreen.class);
        ((SearchScreen) Screen.current).fields[0].setText("binh");
        ((SearchScreen) Screen.current).fields[1].setText("12a");
        Emulator.press("SOFT1");
        assertNull(Screen.current);
        Emulator.menu(0);
        ((SearchScreen) Screen.current).fields[0].setText("binh");
        Emulator.press("SOFT1");
        // With the amount left empty, the confirmation dialog reads the amount as 0.
        assertTrue(Emulator.dialogText().endsWith(Strings.get(14) + " 0"));
        Emulator.press("SOFT2");
        Emulator.menu(0);
        ((SearchScreen) Screen.current).fields[0].setText("binh");
        ((SearchScreen) Screen.current).fields[1].setText("5000");
        // The first left soft key submits the form and the second confirms; an amount of 5000 is
        // refused with a dialog.
        Emulator.press("SOFT1");
        Emulator.press("SOFT1");
        Emulator.waitForDialog("S\u1ed1 xu kh\u00f4ng h\u1ee3p l\u1ec7");
        Emulator.press("SOFT1");
        Emulator.menu(0);
        ((SearchScreen) Screen.current).fields[0].setText("binh");
        ((SearchScreen) Screen.current).fields[1].setText("5");
        Emulator.press("SOFT1");
        Emulator.press("SOFT1");
        // An amount of 5 is accepted and shows the TRANSFER screen, whose left soft key returns to
        // the profile.
        waitForType("TRANSFER");
        assertEquals("Chuy\u1ec3n ti\u1ec1n", AppCanvas.activeScreen.title);
        Emulator.press("SOFT1");
        waitForType("PROFILE");
        fire(MainController.profileItem);
        final Container rows = (Container) AppCanvas.activeScreen.content.getItem(0);
        // The reopened profile must show the balance lowered by 5, e.g. 1000 coins before gives
        // "Xu: 995".
        final String left = "Xu: " + (coins - 5);
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return ((TextLabel) rows.getItem(2)).text.equals(left);
            }
        });
        // The camera: its snapshot is shown under the profile's lines.
        Emulator.menu(1);
        // menu(1) switches the display to a native lcdui Form. The right soft key returns, after
        // which the profile's last row gets an icon.
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() instanceof javax.microedition.lcdui.Form;
            }
        });
        Emulator.press("SOFT2");
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return ((TextLabel) rows.getItem(rows.getItemCount() - 1)).icon != null;
            }
        });
    }

    @Test
    void theMainMenuPopupSendsFeedbackAndShowsHelp() throws Exception {
        // The size is read first and checked only after the feedback arrives, so that test can
        // report both facts together.
        int before = standin.Start.game.feedback.size();
        Emulator.menu(4);
        waitForDialog(SearchScreen.class);
        // Sending the form with no text closes it without any feedback reaching the server.
        Emulator.press("SOFT1");
        assertNull(Screen.current);
        Emulator.menu(4);
        Emulator.type("hay");
        Emulator.press("SOFT1");
        assertEquals(Strings.get(352), Emulator.dialogText());
        Emulator.waitFor(new Emulator.Check() {
            public boolean done() {
                return standin.Start.game.feedback.size() == 1;
            }
        });
        assertEquals(0, before);
        // The server stores the typed text followed by an opening parenthesis and more text added
        // by the client.
        assertTrue(((String) standin.Start.game.feedback.elementAt(0)).startsWith("hay("));
        Emulator.press("SOFT1");
        // Entry 5 opens a page screen at NetworkState.helpUrl.
        Emulator.menu(5);
        Emulator.waitForScreen(PageScreen.class);
        assertEquals(NetworkState.helpUrl, ((PageScreen) AppCanvas.activeScreen).getUrl());
    }

    @Test
    void onlyTheFocusedCellIsLitAfterBack() throws Exception {
        // DOWN then RIGHT focuses a cell that opens a page screen. After backing out, exactly one
        // main menu entry may be marked focused.
        Emulator.press("DOWN");
        Emulator.press("RIGHT");
        Emulator.press("SELECT");
        Emulator.waitForScreen(PageScreen.class);
        Emulator.press("SOFT2");
        waitForType("MAINMENU");
        int lit = 0;
        for (int i = 0; i < MainController.mainMenuEntries.length; i++) {
            lit += MainController.mainMenuEntries[i].focused ? 1 : 0;
        }
        assertEquals(1, lit);
    }

    @Test
    void eachGameIsFocusedAtItsOwnRowOfTheGameMenu() throws Exception {
        Emulator.press("SELECT");
        waitForType("GAMEMENU");
        // Each feature command must move the game menu's focus to its own row, i.e. entry i sets
        // selectedIndex to i; the dialog it opens is closed before the next one.
        for (int i = 0; i < MainController.featureEntries.length; i++) {
            fire(MainController.featureEntries[i].command);
            assertEquals(i, MenuScreen.selectedIndex);
            Dialogs.closeAll(false);
        }
    }

    @Test
    void anEmptyItemListOnlyTellsSo() throws Exception {
        // An empty list opens no list screen: only a dialog appears, over the main menu.
        MainController.showItemList(new Vector(), 0);
        assertEquals(Strings.get(213), Emulator.dialogText());
        assertEquals("MAINMENU", AppCanvas.activeScreen.screenType);
    }

    @Test
    void theUnlockCommandReleasesTheInput() {
        MainController.lockInput();
        assertTrue(AppCanvas.inputLocked);
        // A Command2 with code -1 releases the input that lockInput took.
        fire(new Command2(-1, "", MainController.instance));
        assertFalse(AppCanvas.inputLocked);
    }

    @Test
    void theRankingShowsTheChosenTypeAndBackFocusesItsCell() throws Exception {
        // DOWN, DOWN, RIGHT reaches the ranking cell, index 7, checked again after backing out.
        Emulator.press("DOWN");
        Emulator.press("DOWN");
        Emulator.press("RIGHT");
        Emulator.press("SELECT");
        waitForType("RANKING_SELECTION");
        Emulator.press("SELECT");
        waitForType("RESULTLISTSCREEN");
        assertEquals("T\u1ea5t c\u1ea3", RankingScreen.selectedItem);
        Emulator.press("SOFT2");
        waitForType("RANKING_SELECTION");
        Emulator.press("DOWN");
        Emulator.press("SELECT");
        waitForType("RESULTLISTSCREEN");
        // The second choice loads the game data stored under key 1 in GameAssets.
        assertTrue(GameAssets.data.containsKey(new Byte((byte) 1)));
        Emulator.press("SOFT2");
        waitForType("RANKING_SELECTION");
        Emulator.press("SOFT2");
        waitForType("MAINMENU");
        assertEquals(7, focusedCell());
        // Backing out of the ranking selection refocuses its cell and clears the chosen item.
        assertNull(RankingScreen.selectedItem);
    }

    @Test
    void directoryTabsShowTheirGroupAndStopFlashing() throws Exception {
        fire(MainController.directoryItem);
        waitForType("SERVERMENU");
        ServerMenu menu = (ServerMenu) AppCanvas.activeScreen;
        // The tab label at index 1 flashes until its tab is opened.
        TextLabel online = (TextLabel) ServerMenu.getTabs(menu).content.getItem(1);
        assertTrue(online.flashing);
        // RIGHT and SELECT open tab 1; its list shows the group with "an" in the first row. UP,
        // LEFT and SELECT then go back to tab 0, which hides the list.
        Emulator.press("RIGHT");
        Emulator.press("SELECT");
        assertFalse(online.flashing);
        assertEquals(1, menu.activeGroup);
        assertFalse(menu.detailList.hidden);
        assertEquals("an", ((ListRow) menu.detailList.getItem(0)).text);
        Emulator.press("UP");
        Emulator.press("LEFT");
        Emulator.press("SELECT");
        assertTrue(menu.detailList.hidden);
    }

    @Test
    void aSecondLoginElsewhereSendsThePlayerBackToLogin() throws Exception {
        // Logs in as "an" over a second raw socket. The frame is a byte 10, a long 1 and an int
        // length, then a 0 byte and the payload. The payload is the LOGIN byte plus two writeUTF
        // strings: 1 + (2+2) + (2+1) = 8 bytes, so the length written is 9.
        java.net.Socket other = new java.net.Socket("127.0.0.1", standin.Start.GAME_PORT);
        java.io.DataOutputStream out = new java.io.DataOutputStream(other.getOutputStream());
        java.io.ByteArrayOutputStream login = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream fields = new java.io.DataOutputStream(login);
        fields.writeByte(NetworkState.LOGIN);
        fields.writeUTF("an");
        fields.writeUTF("1");
        out.writeByte(10);
        out.writeLong(1);
        out.writeInt(login.size() + 1);
        out.writeByte(0);
        out.write(login.toByteArray());
        out.flush();
        // The first client must be sent back to login with the message about the other login, and
        // its game state dropped.
        Emulator.waitForScreen(LoginScreen.class);
        Emulator.waitForDialog("\u0111\u00e3 \u0111\u0103ng nh\u1eadp \u1edf n\u01a1i kh\u00e1c");
        assertNull(GameState.state);
        other.close();
    }

    @Test
    void aLanguageChangeReloadsTheLabels() throws Exception {
        fire(MainController.settingsItem);
        waitForType("SETTING");
        // The focused row is on (sound): its label stays in sight.
        Node sound = ((Container) AppCanvas.activeScreen.content.getItem(0)).getItem(0);
        // The wait of 3.5 seconds gives any timed scrolling the chance to move the row before its
        // position is compared.
        int y = sound.y;
        Thread.sleep(3500);
        assertEquals(y, sound.y);
        // DOWN twice and SELECT toggle the language row, and the left soft key saves it and
        // returns to the main menu.
        Emulator.press("DOWN");
        Emulator.press("DOWN");
        Emulator.press("SELECT");
        Emulator.press("SOFT1");
        waitForType("MAINMENU");
        assertEquals("L_EN", PacketReader.readSetting("lang"));
        assertEquals("Log in again", MainController.loginItem.label);
        assertEquals("Games", MainController.mainMenuEntries[0].label);
        assertEquals("Send SMS", MainController.phoneItem.label);
        assertEquals("Back", Command2.closeCommand.label);
        Emulator.press("SOFT1");
        String popup = "";
        for (int i = 0; i < AppCanvas.activeScreen.popupMenu.getItemCount(); i++) {
            popup += ((TextLabel) AppCanvas.activeScreen.popupMenu.getItem(i)).text + "|";
        }
        // Adjacent entries are matched with their separators, so the two labels must appear next
        // to each other and in this order.
        assertTrue(popup.indexOf("|Sign out|Info|") >= 0, popup);
        Emulator.press("SOFT2");
        fire(MainController.settingsItem);
        waitForType("SETTING");
        // Toggling the language a second time restores language 0, so later tests see the default
        // labels.
        Emulator.press("DOWN");
        Emulator.press("DOWN");
        Emulator.press("SELECT");
        Emulator.press("SOFT1");
        waitForType("MAINMENU");
        assertEquals(Strings.get(30), MainController.loginItem.label);
        assertEquals(0, Strings.language);
    }

    @Test
    void theOwnProfileSetsTheStatus() throws Exception {
        fire(MainController.profileItem);
        waitForType("PROFILE");
        // menu(2) opens the status menu, which starts with status string 216.
        Emulator.menu(2);
        StatusMenu menu = (StatusMenu) Screen.current;
        assertEquals(Strings.get(187) + ": " + Strings.get(216), StatusMenu.labelOf(menu).text);
        // UP and SELECT choose another status, and the label changes at once.
        Emulator.press("UP");
        Emulator.press("SELECT");
        assertEquals(Strings.get(187) + ": " + Strings.get(189), StatusMenu.labelOf(menu).text);
        Emulator.press("SOFT1");
        assertNull(Screen.current);
        Emulator.menu(2);
        // Reopening the menu starts on the status chosen before, index 1.
        assertEquals(1, ((StatusMenu) Screen.current).selection.index);
    }
}
