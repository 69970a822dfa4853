/*
 * Shows a menu screen in one of three modes, fixed at construction: 0 is the main menu, 1 the game
 * menu and 2 the shop. The constructor sets the screen name, title and soft-key commands. Shop
 * mode builds its two cells right away, while the main and game modes rebuild their cells from
 * MainController's shared command arrays on every onShow. Every command comes back through
 * handleAction, which dispatches on the command id. The static selectedIndex is shared by all
 * instances, so the focused cell survives when a new screen is built; goBack and the shop commands
 * set it before switching.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Menu screen with main, game and shop modes.
 *
 */
public final class MenuScreen extends Screen {

    private Command2 infoItem;

    private Command2 quitItem;

    private Command2 signOutItem;

    private Command2 startItem;

    private Command2 returnItem;

    /**
     * Shared across instances and reset to 0 by cinitclone; goBack sets it to 0 when leaving the
     * game menu and to 1 when leaving the shop, so the new main menu focuses that cell.
     */
    public static int selectedIndex = 0;

    private Container menuList;

    /**
     * 0 main, 1 game, 2 shop; onShow, goBack and buildMenu all branch on this value.
     */
    private int menuType = 0;

    /**
     * Filled from the "link" attribute when the info command runs and read later by command 200.
     */
    private String linkUrl;

    private Command2 openLinkItem;

    private Command2 skipLinkItem;

    static {
        Static.regClass(15);
        // The static initializer sets selectedIndex to its starting value through the same public
        // reset.
        cinitclone();
    }

    /**
     * Creates a list screen in the specified type.
     */
    public MenuScreen(int menuType) {
        super(true);
        
        Navigator.reset(0);

        this.menuType = menuType;
        switch (menuType) {
            case 0:
                screenType = "MAINMENU";
                // With no login the title is a fixed string; otherwise it is the profile name.
                title = (Platform.login == null) ? Strings.get(224) : GameEngine.profile.name;
                startItem = new Command2(1, Strings.get(197), this);
                quitItem = new Command2(6, Strings.get(400), this);
                signOutItem = new Command2(3, Strings.get(334), this);
                infoItem = new Command2(5, Strings.get(109), this);
                // In the main menu the left soft key carries id 1, which handleAction turns into
                // buildMenu to open the popup; the right key is the shared options command.
                leftCommand = startItem;
                rightCommand = MainController.restoreItem;
                break;

            case 1:
                screenType = "GAMEMENU";
                title = Strings.get(135);
                returnItem = new Command2(0, Strings.get(50), this);
                startItem = new Command2(1, Strings.get(197), this);
                quitItem = new Command2(6, Strings.get(400), this);
                signOutItem = new Command2(3, Strings.get(334), this);
                infoItem = new Command2(5, Strings.get(109), this);
                leftCommand = MainController.restoreItem;
                // The game menu swaps the keys: options on the left, return (id 0, goBack) on the
                // right.
                rightCommand = returnItem;
                break;

            case 2:
                screenType = "SHOPMENU";
                title = Strings.get(330);
                startItem = new Command2(1, Strings.get(197), this);
                returnItem = new Command2(0, Strings.get(50), this);
                rightCommand = returnItem;
                leftCommand = startItem;
                // Shop cells are built only once here, and each carries its own command whose id
                // (100 or 101) handleAction maps to a list or page request.
                MenuEntry[] shopEntries =
                {
                        new MenuEntry(9, Strings.get(18), new Command2(100, Strings.get(300), this)),
                        new MenuEntry(10, Strings.get(388), new Command2(101, Strings.get(300), this))
                };

                menuList = layoutItems(shopEntries);
                content.add(menuList, false);
                // getItem is not bounds-checked here, so selectedIndex must be 0 or 1, one of the
                // two shop cells.
                menuList.getItem(selectedIndex).focus();
                break;
        }
    }

    /**
     * Show.
     */
    public final void onShow() {
        super.onShow();

        Navigator.show(menuType);
        relabel();

        switch (menuType) {
            case 0:
                // The main and game modes rebuild their cell list on each show from
                // MainController's arrays, after setting the static MenuEntry icon fields for that
                // mode.
                MenuEntry.icons = Navigator.mainIcons;
                MenuEntry.iconBase = 48;
                menuList = layoutItems(MainController.mainMenuEntries);
                // The old container is removed before the new one is added, so repeated shows
                // don't stack lists.
                content.removeAll();
                content.add(menuList, false);
                break;
            case 1:
                MenuEntry.icons = Navigator.gameIcons;
                MenuEntry.iconBase = 53;
                menuList = layoutItems(MainController.featureEntries);
                content.removeAll();
                content.add(menuList, false);
                break;
        }

        // The shared index may come from a screen with more cells, and menuList stays null when
        // MainController supplied a null array, so both are checked before focusing.
        if ((menuList != null) && (selectedIndex < menuList.getItemCount())) {
            menuList.getItem(selectedIndex).focus();
        }
    }

    /**
     * Sets the labels of this screen's own commands again, for a language switched while it was
     * hidden; the commands a mode lacks are null.
     */
    private void relabel() {
        startItem.label = Strings.get(197);
        if (quitItem != null) {
            quitItem.label = Strings.get(400);
            infoItem.label = Strings.get(109);
        }
        if (signOutItem != null) {
            signOutItem.label = Strings.get(334);
        }
        if (returnItem != null) {
            returnItem.label = Strings.get(50);
        }
    }

    /**
     * Hides.
     */
    public final void onHide() {
        super.onHide();

        Navigator.hide();
    }

    /**
     * Pause.
     */
    public final void onPause() {
        super.onPause();

        // Background tasks are paused only when at least one is active; onResume mirrors this.
        if (!Tasks.active.isEmpty()) {
            Tasks.pauseAll();
        }
    }

    /**
     * Resume.
     */
    public final void onResume() {
        super.onResume();

        if (!Tasks.active.isEmpty()) {
            Tasks.resumeAll();
        }
    }

    /**
     * Layout menu cells.
     * @param entries menu items to layout
     */
    private static Container layoutItems(MenuEntry[] entries) {
        // A null array yields a null container; onShow checks for that case.
        if (entries == null) {
            return null;
        }
        // Create container, to layout elements 
        Container c = new Container(0, Metrics.barHeight, AppCanvas.width, AppCanvas.height - (Metrics.barHeight << 1));
        c.layoutMode = 0;
        for (int i = 0; i < entries.length; i++) {
            // Null entries are skipped, so a container index can differ from the array index of
            // the same cell.
            if (entries[i] != null) {
                // A cell keeps the focus mark of an earlier layout; only the new focus counts.
                entries[i].focused = false;
                entries[i].pack();
                c.add(entries[i], false);
            }
        }
        c.autoSize = true;
        c.cyclicFocus = true;
        c.margin = Metrics.cellMargin;
        c.setAlignment(2);
        // Move items for center align 
        for (int i = 0; i < entries.length; i++) {
            if (entries[i] != null) {
                entries[i].x = entries[i].x + entries[i].width / 2 - c.width / 2 - c.margin; //dx
                entries[i].y = entries[i].y + entries[i].height / 2 - c.height / 2 - c.margin; //dy
            }
        }

        return c;
    }

    /**
     * Handle event.
     * @param arg Object[] whose first element is the command
     */
    public final void handleAction(Object arg) {
        // arg must be an Object[] with the Command2 at index 0; any other shape throws
        // ClassCastException.
        Object[] p = (Object[]) arg;
        Command2 cmd = (Command2) p[0];
        switch (cmd.id) {
            case 0:
                goBack();
                break;
            case 1:
                buildMenu();
                break;
            case 5:
                // When both attributes exist, the user is asked the question with open (200) and
                // skip (201) commands. Otherwise the alert shows cache use in KB: (used +
                // reserved) >> 10, so 3072 + 1024 bytes shows 4.
                String question = PacketReader.readSetting("question");
                linkUrl = PacketReader.readSetting("link");
                if (question != null && linkUrl != null) {
                    openLinkItem = new Command2(200, Strings.get(400), this);
                    skipLinkItem = new Command2(201, Strings.get(212), this);
                    Dialogs.showMessage(question, openLinkItem, null, skipLinkItem);
                } else {
                    Dialogs.showMessage(Strings.get(423) + ((GameEngine.portal.receivedBytes + GameEngine.portal.sentBytes) >> 10) + Strings.get(110), quitItem, null, Command2.BACK);
                }
                break;
            case 3:
                // Id 3 closes the portal connection and resets the controller state.
                GameEngine.portal.clear();
                MainController.returnToLogin();
                break;
            case 6:
                AppCanvas.current().closeDialog();
                // The current screen (the alert) is dismissed before the app exits.
                MainController.exitApp();
                break;
            case 200:
                AppCanvas.current().closeDialog();
                try {
                    // The app exits only if the platform accepts the request; after a
                    // ConnectionNotFoundException it keeps running with the alert already
                    // dismissed.
                    AppCanvas.app.midlet.platformRequest(linkUrl);
                    MainController.exitApp();
                } catch (ConnectionNotFoundException e) {
                }
                break;
            case 201:
                AppCanvas.current().closeDialog();
                MainController.exitApp();
                break;
            case 100:
                // Commands 100 and 101 record which shop cell was used so it gets focus again,
                // show a status message, and then start the request.
                selectedIndex = 0;
                Dialogs.showMessage(Strings.get(253), false);
                GameEngine.requestList(0, 1);
                break;
            case 101:
                selectedIndex = 1;
                Dialogs.showMessage(Strings.get(262), false);
                GameEngine.requestPage(2, (byte) 0, (byte) 0, (byte) 0);
                break;
            default:
                super.handleAction(arg);
        }
    }

    /**
     * Returns to the previous menu.
     */
    protected final void goBack() {
        switch (menuType) {
            case 0:
                // The main menu has no parent, so back fires the right soft key with the same
                // Object[] shape that handleAction expects.
                rightCommand.trigger(new Object[]{rightCommand});
                break;
            case 1:
                selectedIndex = 0;
                // A fresh main menu is displayed, and selectedIndex chooses its focused cell.
                new MenuScreen(0).start(-1);
                break;
            case 2:
                selectedIndex = 1;
                new MenuScreen(0).start(-1);
                break;
        }
    }

    /**
     * Closes the open popup menu, or opens one for this menu type.
     */
    public final void buildMenu() {
        // Acts as a toggle: a second call closes the popup that the first call opened.
        if (popupMenu != null) {
            hidePopupMenu();
        } else {
            // Else create menu, depending on type
            Vector cmds = new Vector();
            // The order of entries differs by mode, and the shop lists only the two shared
            // controller items.
            switch (menuType) {
                case 0:
                    cmds.addElement(MainController.syncItem);
                    cmds.addElement(MainController.menuItem);
                    cmds.addElement(signOutItem);
                    cmds.addElement(infoItem);
                    cmds.addElement(MainController.feedbackItem);
                    cmds.addElement(MainController.helpItem);
                    break;
                case 1:
                    cmds.addElement(signOutItem);
                    cmds.addElement(MainController.syncItem);
                    cmds.addElement(MainController.menuItem);
                    cmds.addElement(infoItem);
                    break;
                case 2:
                    cmds.addElement(MainController.menuItem);
                    cmds.addElement(MainController.syncItem);
                    break;
            }

            showPopupMenu(cmds, 0);
        }
    }

    /**
     * Resets the shared focus index; the static initializer calls it.
     */
    public static void cinitclone() {
        selectedIndex = 0;
    }
}
