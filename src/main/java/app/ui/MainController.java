/*
 * Central static hub of the MIDlet's UI. startApp sets colors, server addresses and a version tag,
 * then starts a startup loader; the rest of the app calls the static helpers here to open screens,
 * dialogs, popups, the dialer and the camera. The constructor builds the shared Command2 objects,
 * each with a numeric id and this object as listener, so pressing any of them comes back to
 * handleAction, which switches on that id. reloadLabels, buildMainMenu and setFeatures build
 * labels and menus from those same commands. Camera capture spans startCapture, commandAction,
 * takeSnapshot and closeCamera, which share the player, control, command and listener statics.
 */
package app.ui;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;
import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Keeps nearly all of its state in statics, so most helpers need no reference to an object. An
 * instance is needed as the listener of the commands it creates and as the command listener of the
 * camera form.
 */
public final class MainController extends Screen implements CommandListener, ActionListener {
    public static ActionListener defaultListener;
    /**
     * counter and counterText are kept in step by setCounter, with counterText holding the decimal
     * text of counter.
     */
    public static int counter;
    public static String counterText;
    public static boolean visible;
    /**
     * Cache for getHotline. It is filled from the stored Hotline setting, from the Hotline
     * application property, or from the last number passed to callHotline.
     */
    public static String hotlineNumber;
    public static MainController instance;
    public static Command2 messageItem;
    public static Command2 legalItem;
    public static Command2 profileItem;
    public static Command2 homeItem;
    public static Command2 inboxItem;
    public static Command2 directoryItem;
    public static Command2 menuItem;
    public static Command2 settingsItem;
    public static Command2 listItem;
    public static Command2 updateItem;
    public static Command2 videoItem;
    public static Command2 captureItem;
    public static Command2 galleryItem;
    public static Command2 deleteItem;
    public static Command2 sendItem;
    public static Command2 shareItem;
    public static Command2 cameraItem;
    public static Command2 snapshotItem;
    public static Command2 snapshotAltItem;
    public static Command2 helpItem;
    public static Command2 feedbackItem;
    public static Command2 searchItem;
    public static Command2 loginItem;
    public static Command2 syncItem;
    public static Command2 logoutItem;
    public static Command2 callItem;
    public static Command2 restoreItem;
    public static Command2 hotlineItem;
    public static Command2 reportItem;
    public static Command2 transferItem;
    public static Command2 smsItem;
    public static Command2 phoneItem;
    public static Command2 aboutItem;
    public static Command2 backItem;
    public static Command2 okItem;
    public static Command2 myProfileItem;
    /**
     * Rebuilt by reloadLabels. Each id is paired with the same string as the matching feature code
     * in setFeatures.
     */
    public static TopicItem[] topicMenuItems;
    /**
     * Filled by setFeatures, one code per element of the incoming vector and in the same order.
     */
    public static byte[] featureCodes;
    /**
     * Set by setFeatures to the incoming vector, and replaced with an empty vector when the inbox
     * command (id 14) runs.
     */
    public static Vector pendingItems;
    public static MenuEntry[] mainMenuEntries;
    /**
     * Parallel to featureCodes. A slot whose code has no case in setFeatures stays null.
     */
    public static MenuEntry[] featureEntries;
    public static boolean ready;
    /**
     * Text that sendSmsMessage appends after the user's own text. It is set by showSmsComposer.
     */
    public static String smsBody;
    // 1: the SMS is sent directly, otherwise a recipient list is opened first
    public static int listMode;
    /**
     * Camera session state. videoControl, player, both LCDUI commands and captureListener are set
     * by startCapture and cleared together by closeCamera.
     */
    public static VideoControl videoControl;
    public static Player player;
    public static Command cancelCommand;
    public static Command captureCommand;
    public static ActionListener captureListener;
    /**
     * Appended to by addTask.
     */
    public static Vector pendingTasks = new Vector();
    public static boolean rememberPassword;
    // Reset by Static.clears only.
    public static Object midlet, display, mainScreen, currentScreen, okCommand, backCommand, exitCommand, menuCommand,
            selectCommand, sendCommand, joinCommand, leaveCommand, playCommand, passCommand, chatCommand, helpCommand,
            aboutCommand, optionsCommand, rankingCommand, profileCommand, logoutCommand, refreshCommand, yesCommand,
            noCommand, closeCommand, lobbyScreen, tableScreen, chatScreen, gameScreen, profileScreen, optionsScreen,
            helpScreen, rankingScreen, serverScreen, loginScreen, alertScreen, waitScreen, errorScreen, aboutScreen,
            userName, password, serverName, serverAddress, version, language, servers, tables, players, friends, messages;
    public static int state, selectedServer;
    public static boolean running, registered;

    static {
        Static.regClass(62);
        // Gives the default listener, the counter pair, ready and listMode their starting values
        // when the class is first loaded.
        cinitclone();
    }

    /**
     * AppCanvas.app must be non-null; exitApp sets it to null.
     */
    public static void refreshDisplay() {
        AppCanvas.app.refresh();
    }

    /**
     * There is no duplicate check, so adding the same task twice stores it twice. started is set
     * only after the task is queued.
     */
    public static void addTask(PendingTask task) {
        pendingTasks.addElement(task);
        task.started = true;
    }

    /**
     * running is cleared first, then the session is closed, and only then is the MIDlet destroyed.
     * The statics are nulled last because the destroy call above still reads AppCanvas.app.
     */
    public static void exitApp() {
        AppCanvas.running = false;
        if (NetworkState.session != null) {
            NetworkState.session.disconnect();
        }
        if (AppCanvas.app != null) {
            AppCanvas.app.midlet.notifyDestroyed();
        }
        instance = null;
        GameState.state = null;
        AppCanvas.app = null;
    }

    /**
     * Paired with unlockInput, which runs on command id -1 and at the end of closeCamera.
     */
    public static void lockInput() {
        AppCanvas.inputLocked = true;
    }

    /**
     * Clears the input lock set by lockInput and redraws the app display. AppCanvas.app must be
     * non-null.
     */
    private static void unlockInput() {
        AppCanvas.inputLocked = false;
        AppCanvas.app.refresh();
    }

    /**
     * The popup content is loaded before the popup is shown.
     */
    public static void showInfo() {
        InfoPopup popup = new InfoPopup();
        popup.load();
        popup.show(true);
    }

    /**
     * Opens the server list; picking a server connects to it and logs in.
     */
    public static void openLoginForm() {
        ServerListScreen list = new ServerListScreen();
        list.buildServerList();
        list.show(true);
    }

    public static void showResultList(Vector results) {
        new ResultListScreen(results).open(1, true);
    }

    /**
     * Each id given here is the case that handleAction switches on. For example, sendItem has id
     * 5, so selecting it opens MainMenu with code 8. Most labels start as string 300 and are
     * reassigned by reloadLabels. The commands with ids 60 and 19 are built with this listener but
     * not kept in a field.
     */
    public MainController() {
        updateItem = new Command2(1, Strings.get(300), this);
        videoItem = new Command2(2, Strings.get(300), this);
        galleryItem = new Command2(3, Strings.get(300), this);
        deleteItem = new Command2(4, Strings.get(300), this);
        sendItem = new Command2(5, Strings.get(300), this);
        shareItem = new Command2(6, Strings.get(300), this);
        cameraItem = new Command2(7, Strings.get(300), this);
        snapshotItem = new Command2(8, Strings.get(300), this);
        snapshotAltItem = new Command2(108, Strings.get(300), this);
        captureItem = new Command2(109, Strings.get(300), this);
        helpItem = new Command2(9, Strings.get(111), this);
        new Command2(60, Strings.get(300), this);
        messageItem = new Command2(10, Strings.get(300), this);
        legalItem = new Command2(11, Strings.get(300), this);
        profileItem = new Command2(12, Strings.get(300), this);
        homeItem = new Command2(13, Strings.get(300), this);
        inboxItem = new Command2(14, Strings.get(300), this);
        directoryItem = new Command2(15, Strings.get(300), this);
        menuItem = new Command2(16, Strings.get(300), this);
        settingsItem = new Command2(17, Strings.get(300), this);
        listItem = new Command2(18, Strings.get(300), this);
        new Command2(19, Strings.get(241), this);
        loginItem = new Command2(32, Strings.get(30), this);
        logoutItem = new Command2(33, Strings.get(49), this);
        hotlineItem = new Command2(35, Strings.get(149), this);
        reportItem = new Command2(36, Strings.get(184), this);
        syncItem = new Command2(37, Strings.get(169), this);
        transferItem = new Command2(38, Strings.get(364), this);
        okItem = new Command2(39, Strings.get(241), this);
        backItem = new Command2(42, Strings.get(127), this);
        searchItem = new Command2(44, Strings.get(97), this);
        feedbackItem = new Command2(45, Strings.get(51), this);
        aboutItem = new Command2(46, Strings.get(241), this);
        myProfileItem = new Command2(47, Strings.get(241), this);
        callItem = new Command2(49, Strings.get(50), this);
        restoreItem = new Command2(50, Strings.get(472), this);
        smsItem = new Command2(53, Strings.get(313), this);
        phoneItem = new Command2(55, Strings.get(480), this);
    }

    /**
     * These three getters read application attributes through AppCanvas.app.midlet, so
     * AppCanvas.app must be non-null when they are called.
     */
    public static String getAppName() {
        return AppCanvas.app.midlet.getAppProperty("MIDlet-Name");
    }

    public static String getAppVersion() {
        return AppCanvas.app.midlet.getAppProperty("MIDlet-Version");
    }

    public static String getAppVendor() {
        return AppCanvas.app.midlet.getAppProperty("MIDlet-Vendor");
    }

    /**
     * Lookup order is the cached value, then the stored Hotline setting, then the Hotline
     * application property. Whatever is found is cached, so the stored setting is not read again
     * while the cache is set; only callHotline replaces it.
     */
    public static String getHotline() {
        if (hotlineNumber == null) {
            hotlineNumber = PacketReader.readSetting("Hotline");
            if (hotlineNumber == null) {
                hotlineNumber = AppCanvas.app.midlet.getAppProperty("Hotline");
            }
        }
        return hotlineNumber;
    }

    /**
     * AppCanvas is created and started first. Addresses, the version tag and colors are assigned
     * next, and the startup loader is started last. serverUrl is assigned twice, and the second
     * assignment is the one left in effect.
     */
    public static void startApp(MIDlet app) {
        AppCanvas.create(app).start();
        NetworkState.serverCode = -57;
        NetworkState.serverUrl = "http://content.app.example/svrp.txt";
        // Appends Beta to the application version, so version 1.2 gives 1.2Beta.
        LoginScreen.versionTag = getAppVersion() + "Beta";

        Metrics.titleColor = 39219;
        Metrics.softKeyColor = 26163;
        Metrics.metricK = 26163;
        Metrics.metricJ = 39219;
        Metrics.metricE = 26163;
        Metrics.focusColor = 3381555;
        Metrics.metricF = 39219;
        Metrics.metricA = 2163712;
        Metrics.backgroundColor = 24832;

        NetworkState.helpUrl = "http://content.app.example/help_build.txt";
        NetworkState.legalUrl = "http://content.app.example/legal_build.txt";
        NetworkState.serverUrl = "http://content.app.example/svr_toivui.txt";

        LoginScreen.hotlineText = null;

        new StartupLoader(new StartupTask()).start(0);
    }

    /**
     * Maps the stored lang setting to language index 0 for L_VI and 1 for L_EN. Any other value,
     * including a missing one, falls back to 0 and writes L_VI back as the setting. The two final
     * assignments run after every branch, so helpUrl and legalUrl end at the build addresses
     * whichever language was picked.
     */
    public static void loadLanguage() {
        String lang = PacketReader.readSetting("lang");
        if ("L_VI".equals(lang)) {
            LanguageConfig.language = 0;
            Strings.language = 0;
            NetworkState.helpUrl = "http://content.app.example/help.txt";
            NetworkState.legalUrl = "http://content.app.example/legal.txt";
        } else if ("L_EN".equals(lang)) {
            LanguageConfig.language = 1;
            Strings.language = 1;
            NetworkState.helpUrl = "http://content.app.example/help_en.txt";
            NetworkState.legalUrl = "http://content.app.example/legal_en.txt";
        } else {
            LanguageConfig.language = 0;
            Strings.language = 0;
            PacketReader.writeSetting("lang", "L_VI");
            NetworkState.helpUrl = "http://content.app.example/help.txt";
            NetworkState.legalUrl = "http://content.app.example/legal.txt";
        }
        NetworkState.helpUrl = "http://content.app.example/help_build.txt";
        NetworkState.legalUrl = "http://content.app.example/legal_build.txt";
    }

    /**
     * A settingValues[1] of 0 means no vibration. Any other value vibrates for 500 ms and is then
     * copied into the app's pendingVibrate.
     */
    public static void vibrateAlert() {
        if (SettingScreen.settingValues[1] == 0) {
            return;
        }
        Display.getDisplay(AppCanvas.app.midlet).vibrate(500);
        AppCanvas.app.pendingVibrate = SettingScreen.settingValues[1];
    }

    // Refreshes all labels after the language has changed
    public static void reloadLabels() {
        updateItem.label = Strings.get(300);
        videoItem.label = Strings.get(300);
        captureItem.label = Strings.get(300);
        galleryItem.label = Strings.get(300);
        deleteItem.label = Strings.get(300);
        sendItem.label = Strings.get(300);
        shareItem.label = Strings.get(300);
        cameraItem.label = Strings.get(300);
        snapshotItem.label = Strings.get(300);
        snapshotAltItem.label = Strings.get(300);
        helpItem.label = Strings.get(111);
        messageItem.label = Strings.get(300);
        legalItem.label = Strings.get(300);
        profileItem.label = Strings.get(300);
        homeItem.label = Strings.get(300);
        inboxItem.label = Strings.get(300);
        directoryItem.label = Strings.get(300);
        menuItem.label = Strings.get(300);
        settingsItem.label = Strings.get(300);
        listItem.label = Strings.get(300);
        loginItem.label = Strings.get(30);
        logoutItem.label = Strings.get(49);
        hotlineItem.label = Strings.get(149);
        reportItem.label = Strings.get(184);
        syncItem.label = Strings.get(169);
        transferItem.label = Strings.get(364);
        okItem.label = Strings.get(241);
        backItem.label = Strings.get(127);
        searchItem.label = Strings.get(97);
        feedbackItem.label = Strings.get(51);
        aboutItem.label = Strings.get(241);
        myProfileItem.label = Strings.get(241);
        callItem.label = Strings.get(50);
        smsItem.label = Strings.get(313);
        phoneItem.label = Strings.get(480);
        Command2.closeCommand.label = Strings.get(50);
        Command2.BACK.label = Strings.get(50);
        Command2.CANCEL.label = Strings.get(19);
        // Each topic id and its string id match a feature code in setFeatures. For example, id 13
        // with string 254 is the pairing that feature code 13 uses for captureItem.
        topicMenuItems = new TopicItem[] {
                new TopicItem(3, Strings.get(357)),
                new TopicItem(13, Strings.get(254)),
                new TopicItem(11, Strings.get(20)),
                new TopicItem(2, Strings.get(398)),
                new TopicItem(1, Strings.get(38)),
                new TopicItem(12, Strings.get(356)),
                new TopicItem(5, Strings.get(58)),
                new TopicItem(8, Strings.get(351)),
                new TopicItem(9, Strings.get(59))
        };
        restoreItem.label = Strings.get(472);
        // ContactService.item must already exist when this runs.
        ContactService.item.label = Strings.get(374);
    }

    /**
     * Every entry is bound to a command made in the constructor, so that must run first. Three
     * entries use the message, page and profile subclasses. The array order is the display order
     * and is not sorted by the entry ids 2, 3, 4, 5, 8, 1, 6, 7, 0.
     */
    public static void buildMainMenu() {
        MessageMenuEntry messageEntry = new MessageMenuEntry(1, Strings.get(198), messageItem);
        PageMenuEntry pageEntry = new PageMenuEntry(8, Strings.get(108), legalItem);
        ProfileMenuEntry profileEntry = new ProfileMenuEntry(0, Strings.get(305), profileItem);
        mainMenuEntries = new MenuEntry[] {
                new MenuEntry(2, Strings.get(135), inboxItem),
                new MenuEntry(3, Strings.get(330), menuItem),
                new MenuEntry(4, Strings.get(274), directoryItem),
                new MenuEntry(5, Strings.get(44), homeItem),
                pageEntry,
                messageEntry,
                new MenuEntry(6, Strings.get(329), settingsItem),
                new MenuEntry(7, Strings.get(270), listItem),
                profileEntry
        };
    }

    public static void showMessage(int type, String text, String field2, String field3, String field4,
            String field5, String field6, String field7, String field8) {
        MessagePopup popup = new MessagePopup();
        popup.text = text;
        popup.show(true);
    }

    public static void showEntryList(Vector entries) {
        EntryListScreen screen = new EntryListScreen();
        screen.setEntries(entries);
        screen.open(1, true);
    }

    public static void showProfile(UserProfile profile) {
        // Any exception, such as a failed cast or a null GameState.state, is caught below and the
        // method simply returns.
        try {
            ProfileScreen screen;
            if ("PROFILE".equals(AppCanvas.current().screenType)) {
                screen = (ProfileScreen) AppCanvas.current();
            } else {
                // Mode 0 is used when profile.userId equals GameState.state.userId, otherwise mode
                // 1. The profile is dereferenced here, so the null check below only matters when
                // the screen is reused. The current screen is pushed once the new one is built.
                screen = new ProfileScreen(profile.userId == GameState.state.userId ? (byte) 0 : (byte) 1,
                        !profile.blocked);
                Screen.history.push(AppCanvas.current());
                screen.start(1);
            }
            if (profile != null) {
                screen.showProfile(profile);
            }
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Calls stopLoading on the current screen before checking its type, so loading stops even when
     * no profile screen takes the update. The Vector overload further down does not call
     * stopLoading.
     */
    public static void updateProfile(int type, String[] values) {
        AppCanvas.current().stopLoading();
        if ("PROFILE".equals(AppCanvas.current().screenType)) {
            ((ProfileScreen) AppCanvas.current()).update(type, values);
        }
    }

    /**
     * The byte codes here are the feature codes of setFeatures. For example, feature 8 creates an
     * entry for sendItem, whose id 5 comes back to this method as code 8.
     */
    private static void openScreenByCode(byte code) {
        new MainMenu(code).show(true);
    }

    /**
     * A plain LCDUI Command only triggers a redraw. Any other event must be an Object[] whose
     * first element is the Command2 that was pressed, and its id picks the case. Ids with no case,
     * such as 2, go to Screen.handleAction.
     */
    public final void handleAction(Object event) {
        if (event instanceof Command) {
            AppCanvas.app.refresh();
            return;
        }
        Command2 cmd = (Command2) ((Object[]) event)[0];
        switch (cmd.id) {
            case -1:
                unlockInput();
                return;
            // Feature commands: each one opens MainMenu with its feature code and sets the item
            // preselected in MenuScreen.
            case 1:
                openScreenByCode((byte) 3);
                MenuScreen.selectedIndex = 0;
                return;
            case 3:
                openScreenByCode((byte) 2);
                MenuScreen.selectedIndex = 3;
                return;
            case 4:
                openScreenByCode((byte) 11);
                MenuScreen.selectedIndex = 2;
                return;
            case 5:
                openScreenByCode((byte) 8);
                MenuScreen.selectedIndex = 8;
                return;
            case 6:
                openScreenByCode((byte) 5);
                MenuScreen.selectedIndex = 5;
                return;
            case 7:
                openScreenByCode((byte) 9);
                MenuScreen.selectedIndex = 6;
                return;
            case 8:
                openScreenByCode((byte) 1);
                MenuScreen.selectedIndex = 7;
                return;
            case 9:
                Dialogs.hide(true);
                NetworkState.goToMenu(3);
                return;
            case 10:
                // A new message screen opens only if one is not already current.
                if (!"MESSAGE".equals(AppCanvas.current().screenType)) {
                    new MessageScreen().open(1, true);
                }
                return;
            case 11:
                NetworkState.goToMenu(6);
                return;
            case 12:
                if (GameState.state != null) {
                    Dialogs.hide(true);
                    NetworkState.goToScreen(GameState.state.userId);
                    return;
                }
                Dialogs.hide(true);
                // Without a game state, -1 is passed instead of the user id.
                NetworkState.goToScreen(-1);
                return;
            case 13:
                Dialogs.hide(true);
                NetworkState.goHome();
                return;
            case 14:
                // pendingItems is replaced with an empty vector before the message list is
                // requested.
                pendingItems = new Vector();
                Dialogs.hide(true);
                NetworkState.goMessages();
                return;
            case 15:
                Dialogs.hide(true);
                NetworkState.openDirectory();
                return;
            case 16:
                MenuScreen.selectedIndex = 0;
                new MenuScreen(2).start(-1);
                return;
            case 17: {
                MenuScreen.selectedIndex = 6;
                // The current screen is pushed on the history only when a new settings screen
                // replaces it; a settings screen already showing is reused.
                SettingScreen settings;
                if (!"SETTING".equals(AppCanvas.current().screenType)) {
                    Screen.history.push(AppCanvas.current());
                    settings = new SettingScreen();
                } else {
                    settings = (SettingScreen) AppCanvas.current();
                }
                settings.open(1, false);
                return;
            }
            case 18:
                Dialogs.hide(true);
                NetworkState.goToList(1);
                return;
            case 19:
                Dialogs.hide(true);
                // Needs GameState.state and its profile to be non-null.
                NetworkState.openAction(1, GameState.state.profile.questionText, (byte) 0);
                return;
            case 32:
                // LoginTask becomes the network callback. With a session it runs at once with a
                // null result; without one, a warning is shown and the session state is cleared.
                // The ConnectTask reference is not kept.
                NetworkState.callback = new LoginTask(this);
                new ConnectTask(this);
                if (!NetworkState.hasSession()) {
                    Dialogs.showWarning(Strings.get(55), false);
                    NetworkState.clearSession();
                    return;
                }
                NetworkState.callback.onResult(null);
                return;
            case 33:
                Dialogs.hide(true);
                // Logout: PacketReader is put into mode 0 before the confirmation message is
                // shown.
                PacketReader.setMode(0);
                Dialogs.showMessage(Strings.get(281), true);
                return;
            case 35:
                // Hotline work runs on its own thread and not inside this callback; the report
                // command below does the same.
                new Thread(new HotlineTask(this)).start();
                return;
            case 36:
                new Thread(new ReportTask(this)).start();
                return;
            case 37:
                // Unlike login, the sync callback is set back to null right after it runs.
                NetworkState.callback = new SyncTask(this);
                if (NetworkState.hasSession()) {
                    NetworkState.callback.onResult(null);
                    NetworkState.callback = null;
                    return;
                }
                Dialogs.showWarning(Strings.get(55), false);
                NetworkState.clearSession();
                return;
            case 38:
                showAmountDialog();
                return;
            case 39: {
                // The dialog from showAmountDialog is read from current and closed before its
                // values are taken. An empty amount field counts as 0. A non-numeric amount such
                // as abc makes parseInt throw, the exception is swallowed, and no confirmation
                // appears.
                SearchScreen dialog = (SearchScreen) current;
                closeDialog();
                String name = dialog.getValue(0);
                String amountText = dialog.getValue(1);
                try {
                    int amount = Integer.parseInt(amountText.length() == 0 ? "0" : amountText);
                    Dialogs.showMessage(Strings.get(211) + " " + name + ". " + Strings.get(14) + " " + amount,
                            new Command2(Strings.get(400), new ConfirmAction(this, name, amount)), null,
                            Command2.CANCEL);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 42:
                Dialogs.hide(true);
                NetworkState.goHome();
                // ListScreen.dirty is set only after the home request has been made.
                ListScreen.dirty = true;
                return;
            case 44: {
                new InputAction(AppCanvas.current().input).show(false);
                return;
            }
            case 45:
                // The feedback dialog confirms with aboutItem (id 46), which is handled below.
                Dialogs.showInput(Strings.get(152), aboutItem, Command2.CANCEL, 0);
                return;
            case 46: {
                SearchScreen dialog = (SearchScreen) current;
                // Empty feedback just closes the dialog. Otherwise the text followed by the
                // current screen's toString in parentheses is sent through openSession with code
                // 5, so text hi on screen S is sent as hi(S).
                if ("".equals(dialog.input.getText())) {
                    AppCanvas.current().closeDialog();
                    break;
                }
                NetworkState.openSession(5, dialog.input.getText() + "(" + AppCanvas.current().toString() + ")");
                Dialogs.showMessage(Strings.get(352), true);
                return;
            }
            case 47:
                Dialogs.hide(true);
                // Needs GameState.state to be non-null, unlike case 12, which handles its absence.
                NetworkState.goToScreen(GameState.state.userId);
                return;
            case 49:
                // The current screen's parent is cleared before dialing.
                AppCanvas.current().setParent(null);
                ContactService.dial();
                return;
            case 50:
                // A ResponseHandler is installed on the dispatcher only if none is set. Then the
                // game state is reset and restored from the existing session.
                if (Dispatcher.getInstance().handler == null) {
                    Dispatcher.getInstance().handler = new ResponseHandler();
                }
                GameState.reset();
                GameState.restore(NetworkState.session, GameState.state);
                return;
            case 53:
                sendSmsMessage();
                return;
            case 55:
                // Id 55 is the confirm command of showSmsComposer, which sets listMode to 0, so
                // from there a recipient list opens. With listMode 1 it sends directly, just as id
                // 53 does.
                if (listMode == 1) {
                    sendSmsMessage();
                    return;
                }
                new RecipientListScreen().open(1, true);
                return;
            case 108:
                openScreenByCode((byte) 12);
                MenuScreen.selectedIndex = 1;
                return;
            case 109:
                openScreenByCode((byte) 13);
                MenuScreen.selectedIndex = 4;
                return;
            default:
                super.handleAction(event);
                break;
        }
    }

    /**
     * Reads the dialog held in current: field 0 is the number and field 1 is the user's text. The
     * body is that text, a newline, then smsBody, so text Hi with smsBody Code sends Hi and Code
     * on two lines. An empty number shows a prompt and sends nothing.
     */
    private static void sendSmsMessage() {
        SearchScreen dialog = (SearchScreen) current;
        String number = dialog.getValue(0);
        if (number.equals("")) {
            Dialogs.showMessage(Strings.get(221), false);
            return;
        }
        String body = dialog.getValue(1) + "\n" + smsBody;
        MessageConnection connection = null;
        try {
            connection = (MessageConnection) Connector.open("sms://" + number);
            TextMessage message = (TextMessage) connection.newMessage("text");
            message.setAddress("sms://" + number);
            message.setPayloadText(body);
            connection.send(message);
            // Runs only after send returns, so a failed send is never recorded. The error dialog
            // below covers every exception from opening through recording.
            NetworkState.recordSms(number, body);
        } catch (Exception e) {
            Dialogs.showError("Kh\u00f4ng g\u1eedi \u0111\u01b0\u1ee3c tin nh\u1eafn", true);
        } finally {
            // The connection is closed whether or not sending failed, and any error from close is
            // ignored.
            if (connection != null) {
                try {
                    connection.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static void showAmountDialog() {
        // The dialog has a name field of type 0 and an amount field of type 1. Its confirm command
        // okItem (id 39) reads them back in handleAction.
        String[] labels = {Strings.get(211), Strings.get(14)};
        int[] types = {0, 1};
        Dialogs.showOptions(Strings.get(364), labels, types, okItem, Command2.CANCEL);
    }

    public static void goHome() {
        Dialogs.hide(true);
        NetworkState.goHome();
    }

    public static void showMenu() {
        new MenuScreen(0).open(1, false);
    }

    public static void returnToLogin() {
        // Clears the game state, the link flag, the screen history, the inbox and the counter
        // before a new LoginScreen is reset.
        GameState.state = null;
        LinkState.active = false;
        if (!Screen.history.empty()) {
            Screen.history.removeAllElements();
        }
        // The messages belong to the account that leaves.
        MessageScreen.inbox.removeAllElements();
        resetCounter();
        new LoginScreen().reset();
    }

    /**
     * Keeps both fields in step: incrementCounter(3) on a counter of 2 leaves counter at 5 and
     * counterText at 5.
     */
    private static void setCounter(int value) {
        counter = value;
        counterText = String.valueOf(value);
    }

    /**
     * Adds the argument to the counter.
     */
    public static void incrementCounter(int amount) {
        setCounter(counter + amount);
    }

    public static void resetCounter() {
        setCounter(0);
    }

    public static void showList(Vector items, int type, int page) {
        ListScreen screen = new ListScreen();
        screen.setData(2, items, 0, Strings.get(125));
        if ("LISTSCREEN".equals(AppCanvas.current().screenType)) {
            screen.start(0);
            return;
        }
        screen.open(1, true);
    }

    public static void showItemList(Vector items, int type) {
        // An empty vector shows a notice instead of a list. A current ItemListScreen is reused;
        // otherwise a new one is opened before setItems fills it.
        if (items.size() <= 0) {
            Dialogs.showMessage(Strings.get(213), true);
            return;
        }
        ItemListScreen screen;
        if (AppCanvas.current().screenType.equals("ITEMLISTSCREEN")) {
            screen = (ItemListScreen) AppCanvas.current();
        } else {
            screen = new ItemListScreen(1);
            screen.open(1, true);
        }
        screen.setItems(type, items);
    }

    public static void confirmProfile(String text) {
        // The confirm command myProfileItem (id 47) opens the user's own profile.
        Dialogs.showMessage(text, myProfileItem, null, Command2.CANCEL);
    }

    /**
     * For example, codes 3 and 9 give featureCodes {3, 9} and entries for updateItem then
     * cameraItem. A code with no case, such as 4, leaves a null slot in featureEntries. The menu
     * opens with its first item selected.
     */
    public static void setFeatures(Vector codes) {
        pendingItems = codes;
        if (!codes.isEmpty()) {
            // Every element must be a Byte, or the cast throws. An empty vector still replaces
            // pendingItems, but it leaves featureCodes, featureEntries and the menu untouched.
            featureCodes = new byte[codes.size()];
            for (int i = 0; i < codes.size(); i++) {
                Byte code = (Byte) codes.elementAt(i);
                featureCodes[i] = code;
            }
            featureEntries = new MenuEntry[featureCodes.length];
            for (int i = 0; i < featureCodes.length; i++) {
                switch (featureCodes[i]) {
                    case 1:
                        featureEntries[i] = new MenuEntry(1, Strings.get(38), snapshotItem);
                        break;
                    case 2:
                        featureEntries[i] = new MenuEntry(7, Strings.get(398), galleryItem);
                        break;
                    case 3:
                        featureEntries[i] = new MenuEntry(0, Strings.get(357), updateItem);
                        break;
                    case 5:
                        featureEntries[i] = new MenuEntry(2, Strings.get(58), shareItem);
                        break;
                    case 8:
                        featureEntries[i] = new MenuEntry(3, Strings.get(351), sendItem);
                        break;
                    case 9:
                        featureEntries[i] = new MenuEntry(4, Strings.get(59), cameraItem);
                        break;
                    case 11:
                        featureEntries[i] = new MenuEntry(6, Strings.get(20), deleteItem);
                        break;
                    case 12:
                        featureEntries[i] = new MenuEntry(8, Strings.get(356), snapshotAltItem);
                        break;
                    case 13:
                        featureEntries[i] = new MenuEntry(9, Strings.get(254), captureItem);
                        break;
                    default:
                        break;
                }
            }
            MenuScreen.selectedIndex = 0;
            new MenuScreen(1).open(0, true);
        }
    }

    public static void showSmsComposer(String body) {
        // listMode is reset to 0 and phoneItem is relabeled, so confirming this dialog leads to
        // the recipient list. Field 0, the number, gets input type 3 and a PhoneFieldAction bound
        // to the dialog.
        smsBody = body;
        String[] labels = {Strings.get(482), Strings.get(481)};
        int[] types = {1, 0};
        listMode = 0;
        phoneItem.label = Strings.get(480);
        SearchScreen dialog = Dialogs.showOptions(Strings.get(169), labels, types, phoneItem, Command2.CANCEL);
        dialog.fields[0].inputType = 3;
        dialog.fields[0].action = new PhoneFieldAction(dialog);
    }

    public static void showSmsResult(String number) {
        // The same two-field dialog, but it confirms with smsItem (id 53), which sends directly.
        // The chosen number is prefilled and focus moves to the text field.
        String[] labels = {Strings.get(482), Strings.get(481)};
        int[] types = {1, 0};
        SearchScreen dialog = Dialogs.showOptions(Strings.get(169), labels, types, smsItem, Command2.CANCEL);
        dialog.fields[0].setText(number);
        dialog.fields[0].inputType = 3;
        dialog.fields[1].focus();
    }

    /**
     * A given number is dialed and then stored as both the Hotline setting and the cache; this
     * happens only after platformRequest returns. A null number dials getHotline's result instead.
     * A ConnectionNotFoundException is swallowed, so in that case nothing is stored.
     */
    public static void callHotline(String number) {
        try {
            if (number != null) {
                AppCanvas.app.midlet.platformRequest("tel:" + number);
                PacketReader.writeSetting("Hotline", number);
                hotlineNumber = number;
                return;
            }
            AppCanvas.app.midlet.platformRequest("tel:" + getHotline());
            return;
        } catch (ConnectionNotFoundException e) {
            return;
        }
    }

    public static void showTextScreen(String screenType, String title, String text) {
        Screen screen = new Screen(true);
        screen.title = title;
        screen.screenType = screenType;
        // When ContactService has no current entry, a one-off command with a ContactAction takes
        // callItem's place.
        screen.leftCommand = ContactService.current != null ? callItem
                : new Command2(Strings.get(50), new ContactAction());
        TextBox textView = new TextBox();
        textView.easyFM = true;
        // The text fills the space between the top and bottom bars: with height 320 and barHeight
        // 30, it starts at y 30 and is 260 high.
        textView.setBounds(0, Metrics.barHeight, AppCanvas.width,
                AppCanvas.height - (Metrics.barHeight << 1));
        screen.add(textView);
        textView.setText(text, UiResources.font);
        screen.open(1, true);
    }

    public static void showTextPopup(String text) {
        // Subtraction binds tighter than the shift, so x centers the popup: width 240 and
        // popupWidth 200 give x 20.
        Dialogs popup = new Dialogs(AppCanvas.width - AppCanvas.popupWidth >> 1, 0, AppCanvas.popupWidth,
                AppCanvas.popupHeight);
        popup.leftCommand = Command2.closeCommand;
        popup.centered = true;
        popup.borderless = true;
        popup.background = Metrics.popupColor;
        popup.y = -100;
        // Also parsed as a subtraction then a shift: height 320 gives (320 minus 160) shifted
        // right once, which is 80.
        popup.scrollY = AppCanvas.height - (AppCanvas.height >> 1) >> 1;
        TextBox textView = new TextBox();
        textView.easyFM = true;
        textView.setBounds(0, 10, popup.width - 3, popup.height - 10);
        popup.setContent(textView, false);
        textView.setText(text, UiResources.font);
        popup.show(true);
    }

    public static void updateProfile(int type, Vector values) {
        if ("PROFILE".equals(AppCanvas.current().screenType)) {
            ((ProfileScreen) AppCanvas.current()).update(type, values);
        }
    }

    /**
     * Platform 0 needs both png and bmp listed in video.snapshot.encodings, platform 3 always
     * qualifies, and every other platform does not.
     */
    private static boolean supportsSnapshotEncodings() {
        String property = System.getProperty("video.snapshot.encodings");
        if (AppCanvas.platform == 0) {
            if (property != null && property.indexOf("png") != -1 && property.indexOf("bmp") != -1) {
                return true;
            }
            return false;
        }
        if (AppCanvas.platform == 3) {
            return true;
        }
        return false;
    }

    public static void startCapture(ActionListener listener) {
        String property;
        // Platform 6 is accepted without checking the supports.video.capture property; any other
        // platform needs that property to equal true.
        boolean supported = AppCanvas.platform == 6
                || ((property = System.getProperty("supports.video.capture")) != null && property.equals("true"));
        if (!supported) {
            Dialogs.showError(Strings.get(502), true);
            return;
        }
        cancelCommand = new Command(Strings.get(19), Command.BACK, 0);
        captureCommand = new Command(Strings.get(432), Command.SCREEN, 0);
        try {
            String locator;
            if (AppCanvas.platform == 0) {
                // Platform 0 uses the video locator only when both encodings are present. Platform
                // 6 uses the image locator, and every other platform uses the video locator.
                locator = supportsSnapshotEncodings() ? "capture://video" : "capture://image";
            } else if (AppCanvas.platform != 3 && AppCanvas.platform == 6) {
                locator = "capture://image";
            } else {
                locator = "capture://video";
            }
            // A player left open by an earlier capture is released before the new one.
            if (player != null) {
                player.close();
            }
            player = Manager.createPlayer(locator);
            // The player must be realized before getControl can return the VideoControl.
            // Prefetching acquires the capture device so start can run.
            player.realize();
            player.prefetch();
            videoControl = (VideoControl) player.getControl("VideoControl");
            // Platform 6 gets no camera form; the other platforms show the viewfinder in a Form
            // whose commands reach commandAction on instance.
            if (AppCanvas.platform != 6) {
                Form form = new Form("Camera");
                form.append((Item) videoControl.initDisplayMode(0, null));
                if (AppCanvas.platform == 0) {
                    videoControl.setDisplayFullScreen(true);
                }
                form.addCommand(cancelCommand);
                form.addCommand(captureCommand);
                form.setCommandListener(instance);
                Display.getDisplay(AppCanvas.app.midlet).setCurrent(form);
            }
            if (player.getState() == Player.PREFETCHED) {
                player.start();
            }
            // The listener is stored only after setup succeeds, so a failed start leaves it unset.
            captureListener = listener;
            return;
        } catch (IOException e) {
            // Either failure releases a player that was already created and unlocks input through
            // closeCamera before showing its own error string.
            if (player != null) {
                closeCamera();
            }
            Dialogs.showError(Strings.get(504), true);
            return;
        } catch (MediaException e) {
            if (player != null) {
                closeCamera();
            }
            Dialogs.showError(Strings.get(503), true);
            return;
        }
    }

    public final void takeSnapshot() {
        try {
            String encoding;
            // Platform 0 asks for a 100 by 100 PNG when both encodings are supported. Platform 3
            // asks for PNG, and null leaves the encoding to the device's default.
            switch (AppCanvas.platform) {
                case 0:
                    encoding = supportsSnapshotEncodings() ? "encoding=png&width=100&height=100" : null;
                    break;
                case 3:
                    encoding = "encoding=png";
                    break;
                default:
                    encoding = null;
                    break;
            }
            byte[] snapshot;
            // A null snapshot returns without calling the listener; the finally block still closes
            // the camera.
            if ((snapshot = videoControl.getSnapshot(encoding)) == null) {
                return;
            }
            captureListener.handleAction(snapshot);
        } catch (MediaException e) {
            Dialogs.showError("Kh\u00f4ng th\u1ec3 ch\u1ee5p h\u00ecnh.", true);
            return;
        } finally {
            // Runs after success, failure or the early return alike, so each capture session ends
            // here.
            closeCamera();
        }
    }

    /**
     * Needs player to be non-null. It clears every capture static and unlocks input, which also
     * needs AppCanvas.app.
     */
    private static void closeCamera() {
        player.close();
        player = null;
        videoControl = null;
        cancelCommand = null;
        captureCommand = null;
        captureListener = null;
        unlockInput();
    }

    /**
     * Handles the camera form's commands: cancel ends the session, and capture takes a snapshot on
     * a new SnapshotTask thread so the snapshot is not taken inside this callback.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == cancelCommand) {
            closeCamera();
            return;
        }
        if (command == captureCommand) {
            new Thread(new SnapshotTask(this)).start();
        }
    }

    /**
     * Called from the static initializer. It gives the default listener, counter, counterText,
     * ready and listMode their starting values.
     */
    public static void cinitclone() {
        defaultListener = new DefaultListener();
        counter = 0;
        counterText = "0";
        ready = false;
        listMode = 0;
    }
}
