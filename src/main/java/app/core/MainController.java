/*
 * Creates the app's shared soft-key commands and routes each chosen command id, through
 * handleAction, to screens, dialogs, network helpers, SMS sending or camera capture. Nearly all
 * state lives in static fields. The constructor must run before refreshLabels, buildMenu or
 * loadCodes read the command fields. initApp must attach AppCanvas.app before anything reads the
 * midlet. Camera capture runs as startCapture, then commandAction on the camera form, then
 * takeSnapshot or stopCapture, with cameraPlayer, videoControl and captureListener shared across
 * those steps.
 */
package app.core;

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
 * Serves as the ActionListener of every Command2 its constructor builds and as the LCDUI
 * CommandListener of the native camera form; ids that handleAction has no case for go to the
 * Screen superclass.
 */
public final class MainController extends Screen implements CommandListener, ActionListener {
    /**
     * The static initializer replaces this with a new DefaultListener through initDefaults when
     * the class loads.
     */
    public static ActionListener rootListener;
    /**
     * Counter moved by advanceState and resetState; setState keeps screenStateText equal to its
     * decimal text, e.g. state 2 advanced by 3 gives 5 and "5".
     */
    public static int screenState;
    public static String screenStateText;

    public static boolean active;
    /**
     * Cached number for callHotline; getHotline fills it lazily, and callHotline overwrites it
     * when given an explicit number.
     */
    public static String hotline;
    /**
     * startCapture registers this as the camera form's CommandListener; exitApp sets it back to
     * null.
     */
    public static MainController instance;
    /**
     * Commands with ids 10 to 18; buildMenu ties each of them to one menu entry, so picking that
     * entry dispatches the id in handleAction.
     */
    public static Command2 menuItemTen;
    public static Command2 menuItemEleven;
    public static Command2 menuItemTwelve;
    public static Command2 menuItemThirteen;
    public static Command2 menuItemFourteen;
    public static Command2 menuItemFifteen;
    public static Command2 menuItemSixteen;
    public static Command2 menuItemSeventeen;
    public static Command2 menuItemEighteen;
    /**
     * Commands with ids 1 to 9, 108 and 109; loadCodes binds nine of these eleven to code entries,
     * leaving out menuItemTwo and menuItemNine.
     */
    public static Command2 menuItemOne;
    public static Command2 menuItemTwo;
    public static Command2 menuItemAltTwo;
    public static Command2 menuItemThree;
    public static Command2 menuItemFour;
    public static Command2 menuItemFive;
    public static Command2 menuItemSix;
    public static Command2 menuItemSeven;
    public static Command2 menuItemEight;
    public static Command2 menuItemAlt;
    public static Command2 menuItemNine;
    /**
     * Action commands with fixed ids from the constructor; refreshLabels rereads all their labels
     * except those of contactItem, dataItem, okItem and smsItem, and setSignature resets smsItem's
     * label.
     */
    public static Command2 legalItem;
    public static Command2 shareItem;
    public static Command2 contactItem;
    public static Command2 dataItem;
    public static Command2 cancelItem;
    public static Command2 clearItem;
    public static Command2 selectItem;
    public static Command2 okItem;
    public static Command2 captureItem;
    public static Command2 retryItem;
    public static Command2 syncItem;
    public static Command2 reportItem;
    public static Command2 backgroundItem;
    public static Command2 backgroundItemB;
    public static Command2 optionsItem;
    public static Command2 smsItem;
    /**
     * Rebuilt with freshly looked-up labels on each refreshLabels call; the ids match the codes
     * that loadCodes handles.
     */
    public static OptionItem[] optionItems;
    /**
     * Byte copy of byteList made by loadCodes, with the same length and order.
     */
    public static byte[] selectedCodes;
    /**
     * Holds Byte elements; loadCodes stores the caller's Vector itself, and command 14 swaps in an
     * empty Vector before logout.
     */
    public static Vector byteList;
    /**
     * menuEntries holds the nine fixed entries from buildMenu; codeEntries has one slot per code,
     * and any code without a case leaves its slot null.
     */
    public static CodeItem[] menuEntries;
    public static CodeItem[] codeEntries;
    public static boolean initialized;
    /**
     * sendSms appends this after a newline to each message body; setSignature sets it.
     */
    public static String signature;
    /**
     * When this is 1, command 55 sends the SMS at once instead of opening ConfirmScreen;
     * setSignature and initDefaults set it to 0.
     */
    public static int smsMode;
    /**
     * Camera state shared by startCapture, takeSnapshot and commandAction; stopCapture sets all of
     * these to null.
     */
    public static VideoControl videoControl;
    public static Player cameraPlayer;
    public static Command closeCommand;
    public static Command captureCommand;
    public static ActionListener captureListener;

    static {
        Static.regClass(62);
        // Runs on class load, so the listener and counter defaults exist before any method of the
        // class is called.
        initDefaults();
    }

    public static void back() {
        // Needs AppCanvas.app attached by initApp; exitApp sets it to null, after which this
        // throws.
        AppCanvas.app.back();
    }

    public static void callPopupDismiss(Popup popup) {
        // Queues the popup on the inherited dialogs vector and flags it dismissed; nothing here
        // hides it directly.
        dialogs.addElement(popup);
        popup.dismissed = true;
    }

    /**
     * Clears the running flag first, resets any active authenticator, asks the MIDlet to be
     * destroyed, then drops the static references; the null check lets this run even if the canvas
     * was never attached.
     */
    public static void exitApp() {
        AppCanvas.running = false;
        if (Authenticator.current != null) {
            Authenticator.current.reset();
        }

        if (AppCanvas.app != null) {
            AppCanvas.app.midlet.notifyDestroyed();
        }

        instance = null;
        Session.current = null;
        AppCanvas.app = null;
    }

    public static void pauseApp() {
        AppCanvas.paused = true;
    }

    /**
     * Called for command -1 and at the end of every camera capture through stopCapture; it needs
     * AppCanvas.app set because it calls back() on it.
     */
    private static void resumeApp() {
        AppCanvas.paused = false;
        AppCanvas.app.back();
    }

    public static void showAbout() {
        // The list is filled with buildList before it is made visible, so the first frame shows
        // entries.
        ServerListScreen list = new ServerListScreen();
        list.buildList();
        list.setVisible(true);
    }

    public static void openList(Vector listData) {
        new RankingScreen(listData).display(1, true);
    }

    /**
     * Each command gets this instance as its listener, so selecting one ends up in handleAction
     * with its numeric id; labels come from Strings in the current language.
     */
    public MainController() {
        menuItemOne = new Command2(1, Strings.get(300), this);
        menuItemTwo = new Command2(2, Strings.get(300), this);
        menuItemThree = new Command2(3, Strings.get(300), this);
        menuItemFour = new Command2(4, Strings.get(300), this);
        menuItemFive = new Command2(5, Strings.get(300), this);
        menuItemSix = new Command2(6, Strings.get(300), this);
        menuItemSeven = new Command2(7, Strings.get(300), this);
        menuItemEight = new Command2(8, Strings.get(300), this);
        menuItemAlt = new Command2(108, Strings.get(300), this);
        menuItemAltTwo = new Command2(109, Strings.get(300), this);
        menuItemNine = new Command2(9, Strings.get(300), this);

        // Created but not kept in a field
        new Command2(60, Strings.get(300), this);
        menuItemTen = new Command2(10, Strings.get(300), this);

        menuItemEleven = new Command2(11, Strings.get(300), this);
        menuItemTwelve = new Command2(12, Strings.get(300), this);
        menuItemThirteen = new Command2(13, Strings.get(300), this);
        menuItemFourteen = new Command2(14, Strings.get(300), this);
        menuItemFifteen = new Command2(15, Strings.get(300), this);
        menuItemSixteen = new Command2(16, Strings.get(300), this);
        menuItemSeventeen = new Command2(17, Strings.get(300), this);
        menuItemEighteen = new Command2(18, Strings.get(300), this);

        // Created but not kept in a field
        new Command2(19, Strings.get(241), this);
        captureItem = new Command2(32, Strings.get(30), this);
        syncItem = new Command2(33, Strings.get(49), this);
        backgroundItem = new Command2(35, Strings.get(149), this);
        backgroundItemB = new Command2(36, Strings.get(184), this);
        retryItem = new Command2(37, Strings.get(169), this);
        optionsItem = new Command2(38, Strings.get(364), this);
        selectItem = new Command2(39, Strings.get(241), this);
        clearItem = new Command2(42, Strings.get(127), this);
        legalItem = new Command2(44, Strings.get(97), this);
        shareItem = new Command2(45, Strings.get(51), this);
        cancelItem = new Command2(46, Strings.get(241), this);
        okItem = new Command2(47, Strings.get(241), this);
        contactItem = new Command2(49, Strings.get(50), this);
        reportItem = new Command2(50, Strings.get(472), this);
        dataItem = new Command2(53, Strings.get(313), this);
        smsItem = new Command2(55, Strings.get(480), this);
    }

    /**
     * Reads a MIDlet descriptor or manifest attribute; getAppProperty returns null when the
     * attribute is absent.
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
     * Lookup order is the cached value, then the stored attribute, then the descriptor property; a
     * null result is not cached, so both lookups repeat on the next call.
     */
    public static String getHotline() {
        if (hotline == null) {
            hotline = Attributes.get("Hotline");

            if (hotline == null) {
                hotline = AppCanvas.app.midlet.getAppProperty("Hotline");
            }
        }

        return hotline;
    }

    /**
     * The canvas is attached and started first because getAppVersion below reads
     * AppCanvas.app.midlet; the second serverUrl assignment replaces the first before the splash
     * task runs.
     */
    public static void initApp(MIDlet midlet) {
        AppCanvas.attach(midlet).start();

        Authenticator.retryDelay = -57;
        Authenticator.serverUrl = "http://ip.vendor.example/svrp.txt";
        // The footer is the descriptor version followed directly by Beta with no space; a missing
        // version is appended as the text null.
        LoginScreen.footerText = new StringBuffer().append(getAppVersion()).append("Beta").toString();
        Theme.bgColor = 39219;
        Theme.textColor = 26163;
        Theme.borderColor = 26163;
        Theme.highlightColor = 39219;
        Theme.accentColor = 26163;
        Theme.shadowColor = 3381555;
        Theme.focusColor = 39219;
        Theme.linkColor = 2163712;
        Theme.dividerColor = 24832;

        Authenticator.helpUrl = "http://ip.vendor.example/help_vuabai104s.txt";
        Authenticator.legalUrl = "http://ip.vendor.example/legal_vuabai104s.txt";
        Authenticator.serverUrl = "http://ip.vendor.example/svr_toivui.txt";
        LoginScreen.headerText = null;

        // The splash runs StartupTask after all URLs and theme values are set, so the task sees
        // the final values.
        new SplashScreen(new StartupTask()).open(0);
    }

    /**
     * Maps the stored lang attribute to language index 0 or 1 for both LanguageSettings and
     * Strings; any other value, null included, falls back to 0 and writes L_VI back, so the next
     * call takes the first branch.
     */
    public static void applyLanguage() {
        String lang = Attributes.get("lang");

        if ("L_VI".equals(lang)) {
            LanguageSettings.language = 0;
            Strings.language = 0;
            Authenticator.helpUrl = "http://ip.vendor.example/help.txt";
            Authenticator.legalUrl = "http://ip.vendor.example/legal.txt";
        } else if ("L_EN".equals(lang)) {
            LanguageSettings.language = 1;
            Strings.language = 1;
            Authenticator.helpUrl = "http://ip.vendor.example/help_en.txt";
            Authenticator.legalUrl = "http://ip.vendor.example/legal_en.txt";
        } else {
            LanguageSettings.language = 0;
            Strings.language = 0;
            Attributes.put("lang", "L_VI");
            Authenticator.helpUrl = "http://ip.vendor.example/help.txt";
            Authenticator.legalUrl = "http://ip.vendor.example/legal.txt";
        }

        // These run after whichever branch was taken, so the help and legal URLs end the same for
        // every language and only the language indices differ.
        Authenticator.helpUrl = "http://ip.vendor.example/help_vuabai104s.txt";
        Authenticator.legalUrl = "http://ip.vendor.example/legal_vuabai104s.txt";
    }

    /**
     * Settings slot 1 works as an on/off switch: zero returns before touching the display;
     * otherwise the device vibrates for 500 ms and the slot value is copied into the canvas
     * vibrateLevel.
     */
    public static void vibrate2() {
        if (SettingsData.values[1] == 0) {
            return;
        }

        Display display = Display.getDisplay(AppCanvas.app.midlet);
        display.vibrate(500);
        AppCanvas.app.vibrateLevel = SettingsData.values[1];
    }

    /**
     * Rereads labels from Strings so a language change shows on the existing commands; the
     * constructor must have run first, since each field is dereferenced.
     */
    public static void refreshLabels() {
        menuItemOne.label = Strings.get(300);
        menuItemTwo.label = Strings.get(300);
        menuItemThree.label = Strings.get(300);
        menuItemFour.label = Strings.get(300);
        menuItemFive.label = Strings.get(300);
        menuItemSix.label = Strings.get(300);
        menuItemSeven.label = Strings.get(300);
        menuItemEight.label = Strings.get(300);
        menuItemAlt.label = Strings.get(300);
        menuItemAltTwo.label = Strings.get(300);
        menuItemNine.label = Strings.get(300);
        menuItemTen.label = Strings.get(300);
        menuItemEleven.label = Strings.get(300);
        menuItemTwelve.label = Strings.get(300);
        menuItemThirteen.label = Strings.get(300);
        menuItemFourteen.label = Strings.get(300);
        menuItemFifteen.label = Strings.get(300);
        menuItemSixteen.label = Strings.get(300);
        menuItemSeventeen.label = Strings.get(300);
        menuItemEighteen.label = Strings.get(300);
        captureItem.label = Strings.get(30);
        syncItem.label = Strings.get(49);
        backgroundItem.label = Strings.get(149);
        backgroundItemB.label = Strings.get(184);
        retryItem.label = Strings.get(169);
        optionsItem.label = Strings.get(364);
        selectItem.label = Strings.get(241);
        clearItem.label = Strings.get(127);
        legalItem.label = Strings.get(97);
        shareItem.label = Strings.get(51);
        cancelItem.label = Strings.get(241);
        reportItem.label = Strings.get(472);
        // Option ids and their string ids match the cases in loadCodes, e.g. option 3 uses string
        // 357, as code 3 does there.
        optionItems = new OptionItem[]{
            new OptionItem(3, Strings.get(357)),
            new OptionItem(13, Strings.get(254)),
            new OptionItem(11, Strings.get(20)),
            new OptionItem(2, Strings.get(398)),
            new OptionItem(1, Strings.get(38)),
            new OptionItem(12, Strings.get(356)),
            new OptionItem(5, Strings.get(58)),
            new OptionItem(8, Strings.get(351)),
            new OptionItem(9, Strings.get(59))
        };
        // Cache.entry must already exist, or this line throws after all the labels above have been
        // updated.
        Cache.entry.label = Strings.get(374);
    }

    /**
     * The array order sets the menu order, not the first constructor argument: the entry built
     * with 8 is fifth. Each entry is bound to one of commands 10 to 18.
     */
    public static void buildMenu() {
        ListItemA newPostItem = new ListItemA(1, Strings.get(198), menuItemTen);
        ListItemB accountItem = new ListItemB(8, Strings.get(108), menuItemEleven);
        ListItemC myPostsItem = new ListItemC(0, Strings.get(305), menuItemTwelve);
        menuEntries = new CodeItem[]{
            new CodeItem(2, Strings.get(135), menuItemFourteen),
            new CodeItem(3, Strings.get(330), menuItemSixteen),
            new CodeItem(4, Strings.get(274), menuItemFifteen),
            new CodeItem(5, Strings.get(44), menuItemThirteen),
            accountItem,
            newPostItem,
            new CodeItem(6, Strings.get(329), menuItemSeventeen),
            new CodeItem(7, Strings.get(270), menuItemEighteen),
            myPostsItem
        };
    }

    public static void openForm(int type, String title, String desc, String btn1, String btn2, String name1, String name2, String name3, String hidden) {
        // Only the title reaches the popup, as its text.
        InfoPopup screen = new InfoPopup();
        screen.text = title;
        screen.setVisible(true);
    }

    public static void openTable(Vector columns) {
        GameState table = new GameState();
        // Items are set before display, so the table opens already filled.
        table.setItems(columns);
        table.display(1, true);
    }

    public static void openResponse(Response response) {
        try {
            PacketScreen packetScreen;
            // A profile screen that is already showing is reused. Otherwise the current screen is
            // pushed once the new one is built, so going back returns to it.
            if ("PROFILE".equals(((Screen) AppCanvas.currentScreen()).type)) {
                packetScreen = (PacketScreen) AppCanvas.currentScreen();
            } else {
                // Mode byte 0 when the response type equals the current session id, else 1; the
                // second flag is the inverse of response.silent. With no session, the
                // NullPointerException lands in the catch below.
                packetScreen = new PacketScreen(response.type == Session.current.id ? (byte) 0 : 1, !response.silent);
                Screen.stack.push(AppCanvas.currentScreen());
                packetScreen.open(1);
            }

            if (response != null) {
                packetScreen.load(response);
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Refreshes whichever screen is current, then forwards only when it is of type PROFILE; the
     * cast relies on such screens being PacketScreen instances.
     */
    public static void sendToProfile(int packetType, String[] data) {
        ((Screen) AppCanvas.currentScreen()).refresh();

        if ("PROFILE".equals(((Screen) AppCanvas.currentScreen()).type)) {
            ((PacketScreen) AppCanvas.currentScreen()).send(packetType, data);
        }
    }

    private static void openScreenByType(byte screenType) {
        OptionsScreen optionsScreen = new OptionsScreen(screenType);
        optionsScreen.setVisible(true);
    }

    /**
     * A plain LCDUI Command as source only goes back; any other source must be an Object array
     * whose first element is the Command2 that fired, or the cast throws.
     */
    public final void handleAction(Object source) {
        if (source instanceof Command) {
            AppCanvas.app.back();
            return;
        }

        Command2 cmd = (Command2) ((Object[]) source)[0];

        // The default branch sits mid-switch but only catches ids with no case label, so 108 and
        // 109 below it still match.
        switch (cmd.id) {
            case -1:
                resumeApp();
                break;

            // Each menu case opens OptionsScreen with a screen type and sets the row to highlight,
            // e.g. id 4 opens type 11 with row 2.
            case 1:
                openScreenByType((byte) 3);
                MenuScreen.selectedIndex = 0;
                break;

            case 3:
                openScreenByType((byte) 2);
                MenuScreen.selectedIndex = 3;
                break;

            case 4:
                openScreenByType((byte) 11);
                MenuScreen.selectedIndex = 2;
                break;

            case 5:
                openScreenByType((byte) 8);
                MenuScreen.selectedIndex = 8;
                break;

            case 6:
                openScreenByType((byte) 5);
                MenuScreen.selectedIndex = 5;
                break;

            case 7:
                openScreenByType((byte) 9);
                MenuScreen.selectedIndex = 6;
                break;

            case 8:
                openScreenByType((byte) 1);
                MenuScreen.selectedIndex = 7;
                break;

            case 9:
                AlertBox.dismiss(true);
                Authenticator.openMode(3);
                break;

            case 10:
                // A MessageScreen is opened only when one is not already current, so repeated
                // selection does not stack copies.
                if (!"MESSAGE".equals(((Screen) AppCanvas.currentScreen()).type)) {
                    new MessageScreen().display(1, true);
                }
                break;

            case 11:
                Authenticator.openMode(6);
                break;

            case 12:
                // -1 is passed as the account id when no session exists.
                if (Session.current != null) {
                    AlertBox.dismiss(true);
                    Authenticator.openAccount(Session.current.id);
                } else {
                    AlertBox.dismiss(true);
                    Authenticator.openAccount(-1);
                }
                break;

            case 13:
                AlertBox.dismiss(true);
                Authenticator.reload();
                break;

            case 14:
                // Codes from loadCodes are dropped before logout, so a later login starts with an
                // empty list.
                byteList = new Vector();
                AlertBox.dismiss(true);
                Authenticator.logout();
                break;

            case 15:
                AlertBox.dismiss(true);
                Authenticator.refresh();
                break;

            case 16:
                MenuScreen.selectedIndex = 0;
                new MenuScreen(2).open(-1);
                break;

            case 17:
                MenuScreen.selectedIndex = 6;
                SettingsData settingsData;
                // The current screen is pushed only when a new settings screen replaces it; the
                // current settings screen is reused.
                if (!"SETTING".equals(((Screen) AppCanvas.currentScreen()).type)) {
                    Screen.stack.push(AppCanvas.currentScreen());
                    settingsData = new SettingsData();
                } else {
                    // The double cast relies on screens of type SETTING being SettingsData
                    // instances.
                    settingsData = (SettingsData) (Screen) AppCanvas.currentScreen();
                }

                settingsData.display(1, false);
                break;

            case 18:
                AlertBox.dismiss(true);
                Authenticator.openPage(1);
                break;

            case 19:
                AlertBox.dismiss(true);
                // Needs Session.current and its profile set; otherwise it throws after the alert
                // is already dismissed.
                Authenticator.open(1, Session.current.profile.code, (byte) 0);
                break;

            case 32:
                // The handler is installed before isReady is checked; when not ready an error
                // shows and cancel runs, otherwise the handler starts with a null argument. The
                // CaptureView is constructed but not stored.
                Authenticator.handler = new CaptureListener(this);
                new CaptureView(this);
                if (!Authenticator.isReady()) {
                    AlertBox.error(Strings.get(55), false);
                    Authenticator.cancel();
                } else {
                    Authenticator.handler.start(null);
                }
                break;

            case 33:
                AlertBox.dismiss(true);
                Attributes.setMode(0);
                AlertBox.show(Strings.get(281), true);
                break;

            case 35:
                // SendTask runs on its own thread, so handleAction returns at once; FetchTask in
                // case 36 is run the same way.
                Thread thread = new Thread(new SendTask(this));
                thread.start();
                break;

            case 36:
                Thread refreshThread = new Thread(new FetchTask(this));
                refreshThread.start();
                break;

            case 37:
                // Unlike case 32, the handler is cleared right after start returns, so it is not
                // kept for a later call.
                Authenticator.handler = new ReconnectTask(this);
                if (!Authenticator.isReady()) {
                    AlertBox.error(Strings.get(55), false);
                    Authenticator.cancel();
                } else {
                    Authenticator.handler.start(null);
                    Authenticator.handler = null;
                }
                break;

            case 38:
                showChoiceMenu();
                break;

            case 39:
                // The form is read before close() and its fields are read after, from the held
                // reference; an empty amount counts as 0 and "25" gives 25, while non-numeric text
                // throws NumberFormatException, which is swallowed, so no dialog opens.
                FormScreen form = (FormScreen) Screen.current;
                close();
                String name = form.getText(0);
                String amountStr = form.getText(1);

                try {
                    int amount = Integer.parseInt(amountStr.length() == 0 ? "0" : amountStr);
                    AlertBox.show(new StringBuffer().append(Strings.get(211)).append(" ").append(name).append(". ").append(Strings.get(14)).append(" ").append(amount).toString(),
                            new Command2(Strings.get(400), new DialogAction(this, name, amount)),
                            null, Command2.noop);
                } catch (Exception e) {
                }
                break;

            case 42:
                AlertBox.dismiss(true);
                Authenticator.reload();
                ChoiceScreen.dismissed = true;
                break;

            case 44:
                // The selection screen wraps the current screen's input field and is created with
                // setVisible(false).
                ResultFrame frame = ((Screen) AppCanvas.currentScreen()).inputField;
                SelectionScreen selectionScreen = new SelectionScreen(frame);
                selectionScreen.setVisible(false);
                break;

            case 45:
                AlertBox.show(Strings.get(152), cancelItem, Command2.noop, 0);
                break;

            case 46:
                // An empty focused value just closes the screen; otherwise the value plus the
                // current screen's toString in parentheses is sent as request 5, e.g. abc on a
                // screen printing S gives abc(S).
                FormScreen fs = (FormScreen) Screen.current;
                if ("".equals(fs.focused.getValue())) {
                    ((Screen) AppCanvas.currentScreen()).close();
                } else {
                    Authenticator.request(5, new StringBuffer().append(fs.focused.getValue()).append("(").append(AppCanvas.currentScreen().toString()).append(")").toString());
                    AlertBox.show(Strings.get(352), true);
                }
                break;

            case 47:
                AlertBox.dismiss(true);
                Authenticator.openAccount(Session.current.id);
                break;

            case 49:
                ((Screen) AppCanvas.currentScreen()).setNext((Screen) null);
                Cache.clear();
                break;

            case 50:
                // Makes sure a store exists before the two save calls run.
                if (AppState.instance().store == null) {
                    AppState.instance().store = new ConfigStore();
                }
                Session.save();
                Session.save(Authenticator.current, Session.current);
                break;

            case 53:
                sendSms();
                break;

            case 55:
                // In mode 1 the SMS goes out immediately; in any other mode a ConfirmScreen is
                // shown first.
                if (smsMode == 1) {
                    sendSms();
                    break;
                }
                ConfirmScreen confirmScreen = new ConfirmScreen();
                confirmScreen.display(1, true);
                break;

            default:
                super.handleAction(source);
                break;

            case 108:
                openScreenByType((byte) 12);
                MenuScreen.selectedIndex = 1;
                break;

            case 109:
                openScreenByType((byte) 13);
                MenuScreen.selectedIndex = 4;
                break;
        }
    }

    /**
     * Field 0 is the recipient and field 1 the body; the signature is appended after a newline,
     * e.g. body hi and signature S gives hi, newline, S. An empty recipient shows a message and
     * sends nothing.
     */
    private static void sendSms() {
        FormScreen form = (FormScreen) Screen.current;
        String to = form.getText(0);
        if (to.equals("")) {
            AlertBox.show(Strings.get(221), false);
        } else {
            String message = new StringBuffer().append(form.getText(1)).append("\n").append(signature).toString();
            MessageConnection conn = null;
            try {
                conn = (MessageConnection) Connector.open(new StringBuffer().append("sms://").append(to).toString());
                TextMessage msg = (TextMessage) conn.newMessage("text");
                msg.setAddress(new StringBuffer().append("sms://").append(to).toString());
                msg.setPayloadText(message);
                conn.send(msg);
                // Reached only after send returns without an exception, so the record is made only
                // for sent messages.
                Authenticator.sent(to, message);
            } catch (Exception e) {
                // Any failure, including a failed cast of the connection or message, shows this
                // fixed warning.
                AlertBox.warn("Không gửi được tin nhắn", true);
            } finally {
                // The connection is closed on success and on failure; an error while closing is
                // ignored.
                if (conn != null) {
                    try {
                        conn.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    /**
     * The two options carry values 0 and 1; confirming uses selectItem, id 39, which reads fields
     * 0 and 1 of the current FormScreen.
     */
    public static void showChoiceMenu() {
        String[] options = {Strings.get(211), Strings.get(14)};
        int[] values = {0, 1};
        AlertBox.show(Strings.get(364), options, values, selectItem, Command2.noop);
    }

    public static void showMainMenu() {
        AlertBox.dismiss(true);
        Authenticator.reload();
    }

    public static void openHome() {
        new MenuScreen(0).display(1, false);
    }

    /**
     * Clears the session and the login flag and empties the screen stack, so back cannot return to
     * a screen from before the reset; then a new login screen resets its own state.
     */
    public static void resetToStart() {
        Session.current = null;
        Flags.loggedIn = false;
        if (!Screen.stack.empty()) {
            Screen.stack.removeAllElements();
        }

        LoginScreen loginScreen = new LoginScreen();
        loginScreen.resetState();
    }

    /**
     * The only place, apart from initDefaults, that writes screenState, which keeps the text copy
     * in step.
     */
    private static void setState(int state) {
        screenState = state;
        screenStateText = String.valueOf(screenState);
    }

    public static void advanceState(int step) {
        setState(screenState + step);
    }

    public static void resetState() {
        setState(0);
    }

    public static void openListScreen(Vector items, int highlightIndex, int style) {
        ChoiceScreen choiceScreen = new ChoiceScreen();
        byte flags = 2;
        choiceScreen.setup(flags, items, 0, Strings.get(125));
        // A list screen that is already current is replaced through open(0); from any other screen
        // the new one is shown through display(1, true).
        if ("LISTSCREEN".equals(((Screen) AppCanvas.currentScreen()).type)) {
            choiceScreen.open(0);
        } else {
            choiceScreen.display(1, true);
        }
    }

    /**
     * An empty Vector shows a message and opens nothing; a current ITEMLISTSCREEN is reused, and
     * items are set after any new screen is displayed.
     */
    public static void openItemList(Vector items, int mode) {
        if (items.size() <= 0) {
            AlertBox.show(Strings.get(213), true);
        } else {
            ItemListScreen listScreen;
            if (((Screen) AppCanvas.currentScreen()).type.equals("ITEMLISTSCREEN")) {
                listScreen = (ItemListScreen) AppCanvas.currentScreen();
            } else {
                listScreen = new ItemListScreen(1);
                listScreen.display(1, true);
            }
            listScreen.setItems(mode, items);
        }
    }

    public static void showMessage(String message) {
        AlertBox.show(message, okItem, null, Command2.noop);
    }

    /**
     * Stores the Vector as byteList; when it is non-empty, each element is unboxed into
     * selectedCodes, and a non-Byte element throws ClassCastException. An empty Vector changes
     * only byteList and opens no menu.
     */
    public static void loadCodes(Vector codes) {
        byteList = codes;
        if (!codes.isEmpty()) {
            selectedCodes = new byte[byteList.size()];

            for (int i = 0; i < byteList.size(); i++) {
                Byte element = (Byte) byteList.elementAt(i);
                selectedCodes[i] = element.byteValue();
            }

            codeEntries = new CodeItem[selectedCodes.length];

            for (int i = 0; i < selectedCodes.length; i++) {
                // Each code picks a label and command, e.g. codes [3, 8] give string 357 with
                // command 1, then string 351 with command 5; a code such as 4 hits the mid-switch
                // default and leaves a null slot.
                switch (selectedCodes[i]) {
                    case 1:
                        codeEntries[i] = new CodeItem(1, Strings.get(38), menuItemEight);
                        break;
                    case 2:
                        codeEntries[i] = new CodeItem(7, Strings.get(398), menuItemThree);
                        break;
                    case 3:
                        codeEntries[i] = new CodeItem(0, Strings.get(357), menuItemOne);
                        break;
                    default:
                        break;
                    case 5:
                        codeEntries[i] = new CodeItem(2, Strings.get(58), menuItemSix);
                        break;
                    case 8:
                        codeEntries[i] = new CodeItem(3, Strings.get(351), menuItemFive);
                        break;
                    case 9:
                        codeEntries[i] = new CodeItem(4, Strings.get(59), menuItemSeven);
                        break;
                    case 11:
                        codeEntries[i] = new CodeItem(6, Strings.get(20), menuItemFour);
                        break;
                    case 12:
                        codeEntries[i] = new CodeItem(8, Strings.get(356), menuItemAlt);
                        break;
                    case 13:
                        codeEntries[i] = new CodeItem(9, Strings.get(254), menuItemAltTwo);
                }
            }

            // The menu opens with its first row highlighted.
            MenuScreen.selectedIndex = 0;
            new MenuScreen(1).display(0, true);
        }
    }

    /**
     * Stores the signature for sendSms and resets smsMode and smsItem's label before the
     * two-option form is built; field 0 then gets input type 3 and a DialogHandler bound to this
     * form.
     */
    public static void setSignature(String sig) {
        signature = sig;
        String[] options = new String[]{Strings.get(482), Strings.get(481)};
        int[] values = new int[]{1, 0};
        smsMode = 0;
        smsItem.label = Strings.get(480);
        FormScreen form = AlertBox.show(Strings.get(169), options, values, smsItem, Command2.noop);
        form.fields[0].inputType = 3;
        form.fields[0].listener = new DialogHandler(form);
    }

    /**
     * Same two-option form as setSignature but confirmed with dataItem, id 53, which calls sendSms
     * directly; field 0 is prefilled and field 1 reset.
     */
    public static void showInputDialog(String defaultValue) {
        String[] options = new String[]{Strings.get(482), Strings.get(481)};
        int[] values = new int[]{1, 0};
        FormScreen form = AlertBox.show(Strings.get(169), options, values, dataItem, Command2.noop);
        form.fields[0].setText(defaultValue);
        form.fields[0].inputType = 3;
        form.fields[1].reset();
    }

    /**
     * With a number it dials that number and then keeps it in the attributes and the cache; with
     * null it dials getHotline(). Nothing is kept if platformRequest throws, and
     * ConnectionNotFoundException is ignored.
     */
    public static void callHotline(String number) {
        try {
            if (number != null) {
                AppCanvas.app.midlet.platformRequest(new StringBuffer().append("tel:").append(number).toString());
                Attributes.put("Hotline", number);
                hotline = number;
            } else {
                AppCanvas.app.midlet.platformRequest(new StringBuffer().append("tel:").append(getHotline()).toString());
            }
        } catch (ConnectionNotFoundException e) {
        }
    }

    public static void openDetail(String type, String title, String content) {
        Screen detailScreen = new Screen(true);
        detailScreen.title = title;
        detailScreen.type = type;
        // Uses contactItem, id 49, which clears the cache, when Cache.cached is set; otherwise a
        // new command with a NoopAction.
        detailScreen.leftCommand = Cache.cached != null ? contactItem : new Command2(Strings.get(50), new NoopAction());
        TextBox textBox = new TextBox();
        textBox.editable = true;
        // The text box spans the full width and the height minus top and bottom margins, e.g.
        // height 320 and margin 10 give 300.
        textBox.setBounds(0, Theme.margin, AppCanvas.width, AppCanvas.height - (Theme.margin << 1));
        detailScreen.setBody(textBox);
        textBox.setText(content, Fonts.font);
        detailScreen.display(1, true);
    }

    public static void showNotice(String content) {
        // Subtraction binds tighter than shift, so x is (width - boxWidth) / 2, e.g. 240 and 200
        // give 20.
        AlertBox alertBox = new AlertBox(AppCanvas.width - AppCanvas.boxWidth >> 1, 0, AppCanvas.boxWidth, AppCanvas.boxHeight);
        alertBox.title = Command2.defaultStyle;
        alertBox.focusable = true;
        alertBox.modal = true;
        alertBox.padding = Theme.inset;
        // Starts 100 pixels above the screen with targetY = (height - height / 2) / 2, e.g. height
        // 320 gives 80.
        alertBox.y = -100;
        alertBox.targetY = AppCanvas.height - (AppCanvas.height >> 1) >> 1;
        TextBox textBox = new TextBox();
        textBox.editable = true;
        textBox.setBounds(0, 10, alertBox.width - 3, alertBox.height - 10);
        alertBox.addBody(textBox, false);
        textBox.setText(content, Fonts.font);
        alertBox.setVisible(true);
    }

    public static void callPacket(int type, Vector args) {
        // Forwards only when the current screen is of type PROFILE; any other screen ignores the
        // call.
        if ("PROFILE".equals(((Screen) AppCanvas.currentScreen()).type)) {
            ((PacketScreen) AppCanvas.currentScreen()).send(type, args);
        }
    }

    /**
     * In mode 0 the snapshot encodings property must list both png and bmp, so "png jpeg" gives
     * false; mode 3 gives true and any other mode gives false.
     */
    private static boolean isPngSnapshotSupported() {
        boolean result = false;
        String encodings = System.getProperty("video.snapshot.encodings");

        if (AppCanvas.captureMode == 0) {
            if (encodings != null && encodings.indexOf("png") != -1 && encodings.indexOf("bmp") != -1) {
                result = true;
            }
        } else if (AppCanvas.captureMode == 3) {
            result = true;
        }

        return result;
    }

    /**
     * Mode 6 skips the supports.video.capture property check. For the locator, mode 0 uses video
     * only when PNG snapshots are supported, mode 6 uses image, and every other mode uses video.
     */
    public static void startCapture(ActionListener listener) {
        String str;
        boolean isSupported;
        if (AppCanvas.captureMode == 6) {
            isSupported = true;
        } else {
            str = System.getProperty("supports.video.capture");
            isSupported = str != null && str.equals("true");
        }

        if (!isSupported) {
            AlertBox.warn(Strings.get(502), true);
        } else {
            closeCommand = new Command(Strings.get(19), 2, 0);
            captureCommand = new Command(Strings.get(432), 1, 0);

            try {
                if (AppCanvas.captureMode == 0) {
                    if (isPngSnapshotSupported()) {
                        str = "capture://video";
                    } else {
                        str = "capture://image";
                    }
                } else if (AppCanvas.captureMode == 3) {
                    str = "capture://video";
                } else if (AppCanvas.captureMode == 6) {
                    str = "capture://image";
                } else {
                    str = "capture://video";
                }

                // A player left open by an earlier capture is released before the new one.
                if (cameraPlayer != null) {
                    cameraPlayer.close();
                }
                cameraPlayer = Manager.createPlayer(str);
                // Realize and prefetch run before getControl, because a player's controls are
                // available only once it is realized.
                cameraPlayer.realize();
                cameraPlayer.prefetch();
                videoControl = (VideoControl) cameraPlayer.getControl("VideoControl");
                // Mode 6 shows no LCDUI form; in other modes the video item is placed in a Form
                // whose commands go to instance, and in mode 0 it also goes full screen.
                if (AppCanvas.captureMode != 6) {
                    Form cameraForm = new Form("Camera");
                    cameraForm.append((Item) videoControl.initDisplayMode(0, null));
                    if (AppCanvas.captureMode == 0) {
                        videoControl.setDisplayFullScreen(true);
                    }

                    cameraForm.addCommand(closeCommand);
                    cameraForm.addCommand(captureCommand);
                    cameraForm.setCommandListener(instance);
                    Display.getDisplay(AppCanvas.app.midlet).setCurrent(cameraForm);
                }

                // 300 is Player.PREFETCHED
                if (cameraPlayer.getState() == 300) {
                    cameraPlayer.start();
                }

                // The listener is kept only after setup succeeds, so a failed setup leaves no
                // listener.
                captureListener = listener;
            } catch (IOException e) {
                // On failure an opened player is released through stopCapture, which also returns
                // to the app's screens.
                if (cameraPlayer != null) {
                    stopCapture();
                }
                AlertBox.warn(Strings.get(504), true);
            } catch (MediaException e) {
                if (cameraPlayer != null) {
                    stopCapture();
                }
                AlertBox.warn(Strings.get(503), true);
            }
        }
    }

    /**
     * Encoding stays null in modes other than 0 and 3, or in mode 0 without PNG support, so the
     * platform's default format is used. A null snapshot returns without calling the listener. The
     * finally block runs stopCapture after success, a null result or a MediaException.
     */
    public final void takeSnapshot() {
        try {
            byte[] snapshot = null;
            String encoding = null;
            switch (AppCanvas.captureMode) {
            case 0:
                if (isPngSnapshotSupported()) {
                    encoding = "encoding=png&width=100&height=100";
                }
                break;
            case 3:
                encoding = "encoding=png";
                break;
            }

            snapshot = videoControl.getSnapshot(encoding);
            if (snapshot == null) {
                return;
            }

            captureListener.handleAction(snapshot);
            return;
        } catch (MediaException e) {
            AlertBox.warn("Không thể chụp hình.", true);
        } finally {
            stopCapture();
        }

    }

    /**
     * Needs cameraPlayer to be non-null; after releasing everything it calls resumeApp to return
     * from the camera form.
     */
    private static void stopCapture() {
        cameraPlayer.close();
        cameraPlayer = null;
        videoControl = null;
        closeCommand = null;
        captureCommand = null;
        captureListener = null;
        resumeApp();
    }

    /**
     * Close releases the camera at once; capture runs PhotoTask on a new thread, so the snapshot
     * is not taken on the event thread.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == closeCommand) {
            stopCapture();
        } else if (command == captureCommand) {
            new Thread(new PhotoTask(this)).start();
        }

    }

    /**
     * Also called from the static initializer; it does not touch commands, codes or camera state.
     */
    public static void initDefaults() {
        rootListener = new DefaultListener();
        screenState = 0;
        screenStateText = "0";
        initialized = false;
        smsMode = 0;
    }
}
