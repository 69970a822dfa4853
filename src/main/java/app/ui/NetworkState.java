package app.ui;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The portal session (one SocketClient to the chosen server) and the game channel (a second
 * SocketClient opened by connect(byte)). An instance holds the traffic of all connections since
 * the start: sent and received bytes.
 *
 * Requests (client to server), one per method; E = encrypted:
 * - 0x01 LOGIN      UTF nick, UTF pass (E)          -> 0x41
 * - 0x02 REGISTER   UTF nick, UTF pass (E)          -> 0x42
 * - 0x03 RECOVER    UTF phone                       -> 0x43
 * - 0x05 SYNC       -                               -> 0x50 and/or 0x46
 * - 0x06 REPORT     UTF version, UTF screen
 * - 0x07 SEND       UTF text, UTF target            (share)
 * - 0x09 SMS        UTF number, UTF body            (record of an SMS sent)
 * - 0x0A SESSION    int kind, UTF text              (kind 5 = feedback)
 * - 0x0B MENU       int id
 * - 0x0D SCREEN     int userId                      (profile; -1 = none)
 * - 0x0F HOME       -
 * - 0x11 MESSAGES   -
 * - 0x12 DIRECTORY  -
 * - 0x20 LIST       int id
 * - 0x21 ACTION     int id, UTF text, byte flag
 * - 0x22 JOIN       byte gameType, byte mode, byte world, byte level, UTF nick, UTF name
 *                   (first packet on the game channel; mode = MainMenu.state)
 * - 0x25 ITEM_LIST  int type, int page              -> 0x49
 * - 0x26 PAGE       int type, byte, byte, byte      -> 0x52 (top-up by SMS)
 * - 0x27 TRANSFER   UTF name, int amount
 * - 0x23, 0x24, 0x28: see GameState.
 * Answers (server to client), one per MainController callback:
 * - 0x41 LOGIN_RESULT    bool ok; ok: int userId, UTF name, UTF question; else UTF text
 * - 0x42 REGISTER_RESULT bool ok, UTF text
 * - 0x43 RECOVER_RESULT  UTF text
 * - 0x44 MESSAGE         int type, UTF text          showMessage
 * - 0x45 INFO            -                           showInfo
 * - 0x46 PROFILE         int userId, bool blocked, UTF name, UTF question   showProfile
 * - 0x47 PROFILE_UPDATE  int type, short n, n x UTF  updateProfile
 * - 0x48 LIST            int type, int page, short n, n x UTF   showList
 * - 0x49 ITEMS           int type, short n, n x UTF  showItemList
 * - 0x4A ENTRIES         short n, n x UTF            showEntryList
 * - 0x4B RESULTS         short n, n x UTF            showResultList
 * - 0x4C TEXT_SCREEN     UTF screenType, UTF title, UTF text   showTextScreen
 * - 0x4D TEXT_POPUP      UTF text                    showTextPopup
 * - 0x4E MAIN_MENU       -                           showMenu
 * - 0x4F KICKED          UTF text                    returnToLogin, then the text
 * - 0x50 FEATURES        byte n, n x byte            setFeatures
 * - 0x51 CONFIRM_PROFILE UTF text                    confirmProfile
 * - 0x52 SMS_COMPOSER    UTF body                    showSmsComposer
 * - 0x53 RANKING_TYPES   byte n, n x (byte type, UTF label)   RankingScreen
 * - 0x54 OPEN_PAGE       byte id (3 help, 6 legal)   the page screen at helpUrl or legalUrl
 * - 0x55 GROUPS          UTF title, byte n, n x (int id, UTF name, short m, m x UTF row)
 *                                                    ServerMenu, a tab per group
 */
public final class NetworkState {
    public static final int LOGIN = 0x01, REGISTER = 0x02, RECOVER = 0x03, SYNC = 0x05, REPORT = 0x06,
            SEND = 0x07, SMS = 0x09, SESSION = 0x0A, MENU = 0x0B, SCREEN = 0x0D, HOME = 0x0F,
            MESSAGES = 0x11, DIRECTORY = 0x12, LIST = 0x20, ACTION = 0x21, JOIN = 0x22,
            ITEM_LIST = 0x25, PAGE = 0x26, TRANSFER = 0x27;

    public static Vector servers;
    public static ServerEntry server;
    public static String serverUrl;
    public static String helpUrl;
    public static String legalUrl;
    public static int serverCode;
    public static SocketClient session;
    public static SocketClient channel;
    public static GameListener callback;
    public static ActionListener retryAction;
    public static NetworkState transfer;
    public static byte gameType;
    private static boolean connecting;
    // Reset by Static.clears only.
    public static Object socket, input, output, sendQueue, reader, writer;
    public static int retries;

    public int sent;
    public int received;


    public static Vector sortServers(Vector list) {
        Vector sorted = new Vector();
        for (int i = 0; i < list.size(); i++) {
            ServerEntry entry = (ServerEntry) list.elementAt(i);
            int j = 0;
            while (j < sorted.size()
                    && ((ServerEntry) sorted.elementAt(j)).name.toLowerCase().compareTo(entry.name.toLowerCase()) <= 0) {
                j++;
            }
            sorted.insertElementAt(entry, j);
        }
        return sorted;
    }

    public static boolean hasSession() {
        return session != null && session.connected;
    }

    /**
     * Drops a session that is down and opens a fresh one; the callback runs once it is up.
     */
    public static void clearSession() {
        if (session != null && !session.connected && !connecting) {
            session.disconnect();
            session = null;
        }
        connect();
    }

    /**
     * Closes the session (and the game channel) and cancels a connect in progress.
     */
    public static void close() {
        connecting = false;
        if (session != null) {
            session.disconnect();
            session = null;
        }
        if (channel != null) {
            channel.disconnect();
            channel = null;
        }
        GameEngine.portal.client = null;
    }

    private static ServerEntry currentServer() {
        if (server == null) {
            server = servers.isEmpty() ? new ServerEntry("203.0.113.14", 19126, "Song Hong")
                    : (ServerEntry) servers.elementAt(0);
        }
        return server;
    }

    private static SocketClient newClient() {
        SocketClient client = new SocketClient();
        client.handler = Dispatcher.getInstance();
        return client;
    }

    /**
     * Connects to the chosen server unless a session is up or being opened. Once connected, the
     * retry action runs (once), then the callback.
     */
    public static synchronized void connect() {
        if (hasSession() || connecting) {
            return;
        }
        if (session != null) {
            session.disconnect();
        }
        ServerEntry target = currentServer();
        session = newClient();
        connecting = true;
        session.connect(target.host, target.port);
    }

    /**
     * Opens the game channel for the given game type; the JOIN request goes out once it is up,
     * so it carries the MainMenu statics set right after this call.
     */
    public static void connect(byte type) {
        gameType = type;
        if (channel != null) {
            channel.disconnect();
        }
        Dialogs.showProgress(Strings.get(172), true);
        if (Dispatcher.getInstance().handler == null) {
            Dispatcher.getInstance().handler = new ResponseHandler();
        }
        GameState.waiting = true;
        ServerEntry target = currentServer();
        channel = newClient();
        channel.connect(target.host, target.port);
    }

    static void onConnected(SocketClient client) {
        if (client == session) {
            connecting = false;
            retries = 0;
            GameEngine.portal.client = client;
            // The retry action runs once, in place of the callback: both would repeat the request.
            ActionListener action = retryAction;
            retryAction = null;
            if (action != null) {
                action.handleAction(null);
            } else if (callback != null) {
                callback.onResult(null);
            }
        } else if (client == channel) {
            if (GameState.engine == null || GameState.engine.client != client) {
                GameState.init(client, GameState.listener != null ? GameState.listener : new GameListener());
            }
            try {
                PacketReader pr = new PacketReader(JOIN);
                pr.output().writeByte(gameType);
                pr.output().writeByte(MainMenu.state);
                pr.output().writeByte(MainMenu.worldId);
                pr.output().writeByte(MainMenu.levelId);
                pr.output().writeUTF(Platform.login != null ? Platform.login : "");
                pr.output().writeUTF(MainMenu.playerName != null ? MainMenu.playerName : "");
                client.send(pr);
            } catch (IOException e) {
            }
        } else {
            // Cancelled while connecting.
            client.disconnect();
        }
    }

    static void onConnectFailed(SocketClient client) {
        if (client == session) {
            connecting = false;
            session = null;
            retries++;
            Dialogs.showMessage("Kh\u00f4ng k\u1ebft n\u1ed1i \u0111\u01b0\u1ee3c m\u00e1y ch\u1ee7",
                    new Command2("Th\u1eed l\u1ea1i", ServerListScreen.connectAction), null,
                    new Command2(Strings.get(31), ServerListScreen.cancelAction));
        } else if (client == channel) {
            channel = null;
            Dialogs.showError("Kh\u00f4ng k\u1ebft n\u1ed1i \u0111\u01b0\u1ee3c m\u00e1y ch\u1ee7", true);
        }
    }

    /**
     * Called by the reading and writing threads when the connection breaks; nothing is shown
     * after an intended disconnect.
     */
    static void onConnectionLost(SocketClient client) {
        if (!client.connected) {
            return;
        }
        client.disconnect();
        boolean inUse = client == session || client == channel;
        if (client == channel) {
            channel = null;
        }
        if (inUse) {
            Dialogs.showError("M\u1ea5t k\u1ebft n\u1ed1i", true);
        }
    }

    static synchronized void countTraffic(SocketClient client, int sentBytes, int receivedBytes) {
        transfer.sent += sentBytes;
        transfer.received += receivedBytes;
        if (GameEngine.portal.client == client) {
            GameEngine.portal.sentBytes += sentBytes;
            GameEngine.portal.receivedBytes += receivedBytes;
        }
        if (GameState.engine != null && GameState.engine.client == client && GameState.engine != GameEngine.portal) {
            GameState.engine.sentBytes += sentBytes;
            GameState.engine.receivedBytes += receivedBytes;
        }
    }

    /**
     * Sends a request on the session. Without a session it tells the user it is connecting and
     * reconnects instead; returns whether the request went out.
     */
    static boolean sendRequest(PacketReader pr) {
        if (!hasSession()) {
            Dialogs.showWarning(Strings.get(55), true);
            clearSession();
            return false;
        }
        session.send(pr);
        return true;
    }

    static void sendLogin(String nick, String pass) {
        try {
            PacketReader pr = new PacketReader(LOGIN);
            pr.encrypted = true;
            pr.output().writeUTF(nick);
            pr.output().writeUTF(pass);
            sendRequest(pr);
        } catch (IOException e) {
        }
    }

    private static void sendInt(int type, int value) {
        try {
            PacketReader pr = new PacketReader(type);
            pr.output().writeInt(value);
            sendRequest(pr);
        } catch (IOException e) {
        }
    }

    private static void sendTexts(int type, String first, String second) {
        try {
            PacketReader pr = new PacketReader(type);
            pr.output().writeUTF(first);
            pr.output().writeUTF(second);
            sendRequest(pr);
        } catch (IOException e) {
        }
    }

    public static void send(String text, String target) {
        sendTexts(SEND, text, target);
    }

    public static void recordSms(String number, String body) {
        sendTexts(SMS, number, body);
    }

    public static void openSession(int kind, String text) {
        try {
            PacketReader pr = new PacketReader(SESSION);
            pr.output().writeInt(kind);
            pr.output().writeUTF(text);
            sendRequest(pr);
        } catch (IOException e) {
        }
    }

    public static void goToMenu(int id) {
        sendInt(MENU, id);
    }

    public static void goToScreen(int userId) {
        sendInt(SCREEN, userId);
    }

    public static void goHome() {
        sendRequest(new PacketReader(HOME));
    }

    public static void goMessages() {
        sendRequest(new PacketReader(MESSAGES));
    }

    public static void openDirectory() {
        sendRequest(new PacketReader(DIRECTORY));
    }

    public static void goToList(int id) {
        sendInt(LIST, id);
    }

    public static void openAction(int id, String text, byte flag) {
        try {
            PacketReader pr = new PacketReader(ACTION);
            pr.output().writeInt(id);
            pr.output().writeUTF(text != null ? text : "");
            pr.output().writeByte(flag);
            sendRequest(pr);
        } catch (IOException e) {
        }
    }

    private static Vector readTexts(DataInputStream in) throws IOException {
        int count = in.readShort();
        Vector texts = new Vector();
        for (int i = 0; i < count; i++) {
            texts.addElement(in.readUTF());
        }
        return texts;
    }

    /**
     * Handles the portal answers (types 0x41 and up), on the reading thread.
     */
    static void onResponse(PacketReader packet) {
        try {
            DataInputStream in = packet.data();
            switch (packet.type) {
                case 0x41:
                    Dialogs.closeAll(true);
                    if (in.readBoolean()) {
                        int userId = in.readInt();
                        UserProfile profile = new UserProfile(userId, false, in.readUTF(), in.readUTF());
                        GameEngine.profile = profile;
                        GameState.state = new GameState(userId, profile);
                        GameState.player = GameState.state;
                        GameState.account = GameState.state;
                        Platform.login = LoginScreen.loginNick;
                        LinkState.active = true;
                        // The login is kept only while "remember password" is on.
                        if (MainController.rememberPassword) {
                            PacketReader.setMode(1);
                        } else {
                            PacketReader.writeSetting("nick", null);
                            PacketReader.writeSetting("pass", null);
                        }
                        MainController.showMenu();
                    } else {
                        Dialogs.showError(in.readUTF(), true);
                    }
                    break;
                case 0x42: {
                    Dialogs.closeAll(true);
                    boolean ok = in.readBoolean();
                    String text = in.readUTF();
                    if (ok) {
                        PacketReader.setMode(1);
                    }
                    Dialogs.showMessage(text, true);
                    break;
                }
                case 0x43:
                    Dialogs.closeAll(true);
                    Dialogs.showMessage(in.readUTF(), true);
                    break;
                case 0x44: {
                    int type = in.readInt();
                    MainController.showMessage(type, in.readUTF(), null, null, null, null, null, null, null);
                    break;
                }
                case 0x45:
                    MainController.showInfo();
                    break;
                case 0x46: {
                    Dialogs.closeAll(true);
                    int userId = in.readInt();
                    boolean blocked = in.readBoolean();
                    MainController.showProfile(new UserProfile(userId, blocked, in.readUTF(), in.readUTF()));
                    break;
                }
                case 0x47: {
                    int type = in.readInt();
                    Vector texts = readTexts(in);
                    String[] values = new String[texts.size()];
                    texts.copyInto(values);
                    MainController.updateProfile(type, values);
                    break;
                }
                case 0x48: {
                    Dialogs.closeAll(true);
                    int type = in.readInt();
                    int page = in.readInt();
                    MainController.showList(readTexts(in), type, page);
                    break;
                }
                case 0x49: {
                    Dialogs.closeAll(true);
                    int type = in.readInt();
                    MainController.showItemList(readTexts(in), type);
                    break;
                }
                case 0x4A:
                    Dialogs.closeAll(true);
                    MainController.showEntryList(readTexts(in));
                    break;
                case 0x4B:
                    Dialogs.closeAll(true);
                    MainController.showResultList(readTexts(in));
                    break;
                case 0x4C: {
                    Dialogs.closeAll(true);
                    String screenType = in.readUTF();
                    String title = in.readUTF();
                    MainController.showTextScreen(screenType, title, in.readUTF());
                    break;
                }
                case 0x4D:
                    Dialogs.closeAll(true);
                    MainController.showTextPopup(in.readUTF());
                    break;
                case 0x4E:
                    Dialogs.closeAll(true);
                    MainController.showMenu();
                    break;
                case 0x4F: {
                    String text = in.readUTF();
                    Dialogs.closeAll(true);
                    MainController.returnToLogin();
                    Dialogs.showMessage(text, true);
                    break;
                }
                case 0x50: {
                    Dialogs.closeAll(true);
                    int count = in.readByte();
                    Vector codes = new Vector();
                    for (int i = 0; i < count; i++) {
                        codes.addElement(new Byte(in.readByte()));
                    }
                    MainController.setFeatures(codes);
                    break;
                }
                case 0x51:
                    Dialogs.closeAll(true);
                    MainController.confirmProfile(in.readUTF());
                    break;
                case 0x52:
                    Dialogs.closeAll(true);
                    MainController.showSmsComposer(in.readUTF());
                    break;
                case 0x53: {
                    Dialogs.closeAll(true);
                    int count = in.readByte();
                    Vector types = new Vector();
                    for (int i = 0; i < count; i++) {
                        types.addElement(new Object[] {new Byte(in.readByte()), in.readUTF()});
                    }
                    new RankingScreen(types).open(1, true);
                    break;
                }
                case 0x54:
                    Dialogs.closeAll(true);
                    PageScreen.open(in.readByte() == 3 ? helpUrl : legalUrl);
                    break;
                case 0x55: {
                    Dialogs.closeAll(true);
                    String title = in.readUTF();
                    int count = in.readByte();
                    Vector records = new Vector();
                    Vector groups = new Vector();
                    for (int i = 0; i < count; i++) {
                        Record record = new Record();
                        record.id = in.readInt();
                        record.name = in.readUTF();
                        records.addElement(record);
                        groups.addElement(readTexts(in));
                    }
                    new ServerMenu(title, records, groups).open(1, true);
                    break;
                }
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    static {
        cinitclone();
    }

    public static void cinitclone() {
        servers = new Vector();
        transfer = new NetworkState();
        retries = 0;
        channel = null;
    }
}
