/*
 * Builds a centred popup with five icon entries and dispatches their commands by id. Entries 0 and
 * 1 close all dialogs and connect for the stored game type, setting state to 1 or 0 and turning
 * PlayMode on or off. Entry 2 opens a three-field search form whose confirm command comes back
 * here as id 5, and a valid search stores its values in worldId, levelId and playerName before
 * connecting with state 2. Entries 3 and 4 make sure game state and the dispatcher's response
 * handler exist, then request a filtered or a full ranking.
 */
package app.ui;

public final class MainMenu extends Dialogs implements ActionHandler {
    private Container menu;
    /**
     * Mode picked from the menu: 1 for entry 0, 0 for entry 1 and at class load, 2 after a valid
     * search.
     */
    public static int state;
    public static byte worldId;
    public static byte levelId;
    public static String playerName;
    private byte gameType;
    // Reset by Static.clears only.
    public static int selected, scroll, frame;
    public static Object items;

    static {
        Static.regClass(6);
        cinitclone();
    }

    public MainMenu(byte gameType) {
        CommandLabel item;
        // Centres the popup horizontally since minus binds tighter than the shift: width 240 and
        // popupWidth 200 give (240 - 200) >> 1 = 20.
        setBounds(AppCanvas.width - AppCanvas.popupWidth >> 1, 0, AppCanvas.popupWidth, AppCanvas.popupHeight);
        padding = Metrics.defaultPadding;
        // The inner menu fills the popup less border and padding on each side.
        menu = new Container(0, 0, width - ((border + padding) << 1), height - ((border + padding) << 1));
        menu.scrollable = true;
        menu.wrapAround = true;
        menu.padding = Metrics.defaultPadding;
        add(menu, false);
        this.gameType = gameType;
        leftCommand = Command2.closeCommand;
        // y starts at -100 while scrollY is set to about a quarter of the screen height: 320 gives
        // (320 - 160) >> 1 = 80.
        y = -100;
        scrollY = (AppCanvas.height - (AppCanvas.height >> 1)) >> 1;

        item = new CommandLabel();
        item.setIcon(ImageCache.menuIcons[1]);
        item.setText(Strings.get(447));
        // Each entry's command id, 0 to 4, picks its branch in onEvent; all entries share the same
        // command label.
        item.command = new Command2(0, Strings.get(241), this);
        menu.add(item, false);

        item = new CommandLabel();
        item.setIcon(ImageCache.menuIcons[0]);
        item.setText(Strings.get(448));
        item.command = new Command2(1, Strings.get(241), this);
        menu.add(item, false);

        item = new CommandLabel();
        item.setIcon(ImageCache.menuIcons[2]);
        item.setText(Strings.get(449));
        item.command = new Command2(2, Strings.get(241), this);
        menu.add(item, false);

        item = new CommandLabel();
        item.setIcon(ImageCache.menuIcons[4]);
        item.setText(Strings.get(450));
        item.command = new Command2(3, Strings.get(241), this);
        menu.add(item, false);

        item = new CommandLabel();
        item.setIcon(ImageCache.menuIcons[3]);
        item.setText(Strings.get(451));
        item.command = new Command2(4, Strings.get(241), this);
        menu.add(item, false);

        menu.setLayout(1);
        // Focus starts on the first entry.
        menu.getItem(0).focus();
    }

    public final void onEvent(Object arg) {
        // The event argument is an array whose first element is the fired command.
        Command2 command = (Command2) ((Object[]) arg)[0];
        SearchScreen search;
        switch (command.id) {
            case 0:
                Dialogs.closeAll(true);
                NetworkState.connect(gameType);
                state = 1;
                PlayMode.enabled = true;
                break;
            case 1:
                Dialogs.closeAll(true);
                NetworkState.connect(gameType);
                state = 0;
                PlayMode.enabled = false;
                break;
            case 2:
                // The confirm command carries id 5 and this menu as handler, so submitting the
                // form lands in case 5; the early return skips the break.
                new SearchScreen(Strings.get(449), new String[]{Strings.get(452), Strings.get(453), Strings.get(165)}, new int[]{1, 1, 2},
                        new int[]{4, 4, 10}, new Command2(5, Strings.get(241), this), Command2.closeCommand).show(true);
                return;
            case 3:
                // Game state is set up lazily: init runs when either the asset data or the engine
                // is missing, and a response handler is installed only when the dispatcher has
                // none.
                if (GameAssets.data == null || GameState.engine == null) {
                    GameState.init(NetworkState.channel, new GameListener());
                }
                if (Dispatcher.getInstance().handler == null) {
                    Dispatcher.getInstance().handler = new ResponseHandler();
                }
                GameState.requestFilteredRanking(0, gameType);
                break;
            case 4:
                if (GameAssets.data == null || GameState.engine == null) {
                    GameState.init(NetworkState.channel, new GameListener());
                }
                if (Dispatcher.getInstance().handler == null) {
                    Dispatcher.getInstance().handler = new ResponseHandler();
                }
                GameState.requestRanking(0);
                break;
            case 5:
                search = (SearchScreen) Screen.current;
                // Both numeric fields must be non-empty; the name field is not checked.
                if (search.getValue(0) != null && !search.getValue(0).equals("") && search.getValue(1) != null
                        && !search.getValue(1).equals("")) {
                    try {
                        // A non-number or a value outside byte range throws and the catch leaves
                        // without connecting; worldId may already be updated when levelId fails.
                        worldId = Byte.parseByte(search.getValue(0));
                        levelId = Byte.parseByte(search.getValue(1));
                        playerName = search.getValue(2);
                        // The current screen type is pushed before connecting so history can
                        // return to it.
                        Screen.history.push(AppCanvas.current().screenType);
                        Dialogs.showMessage(Strings.get(172), false);
                        NetworkState.connect(gameType);
                        state = 2;
                        PlayMode.enabled = true;
                    } catch (Exception ex) {
                        return;
                    }
                }
                break;
            default:
                break;
        }
    }

    public static void cinitclone() {
        state = 0;
    }
}
