/*
 * A dialog listing known servers. The constructor creates only the title label and an empty list
 * form with the commands; buildList must run afterwards to fill the list, attach it, set the focus
 * and size the dialog. buildList sorts and writes back the shared NetworkState.servers vector. The
 * left command shows the busy state and runs ConnectWorker on a new thread, while back returns to
 * the previous screen. cinitclone creates the two shared static handlers.
 */
package app.core;

public final class ServerListScreen extends AlertBox implements ActionListener {
    Form2 serverList;
    private LabelWidget titleLabel;
    public static ActionListener connectHandler;
    public static ActionListener refreshHandler;

    static {
        Static.regClass(52);
        cinitclone();
    }

    public ServerListScreen() {
        AppHooks.beginScreen();
        titleLabel = new LabelWidget(Strings.get(316));
        titleLabel.alignment = 17;
        leftCommand = new Command2(Strings.get(374), this);
        backCommand = new Command2(Strings.get(31), this);
        selectCommand = new Command2(Strings.get(241), this);
        serverList = new Form2(0, 0, AppContext.screenWidth, AppContext.screenHeight - 2 * Theme.padding);
        serverList.setLayout(1);
        serverList.add(titleLabel, true);
        serverList.scrolling = true;
        serverList.autoScroll = true;
        margin = Theme.margin;
        serverList.margin = Theme.margin;
        y = -100;
    }

    public final void onLoad() {
        super.onLoad();
        AppHooks.endScreen();
    }

    public final void buildList() {
        // Ensure at least one default server entry exists
        if (NetworkState.servers.isEmpty()) {
            NetworkState.servers.addElement(new ServerEntry("203.0.113.14", 19126, "Song Hong"));
        }

        // Create the first item
        ConnectItem selectionItem = new ConnectItem(this, Strings.get(374));
        selectionItem.height = AppHooks.titleIcon.getHeight() + 6;
        selectionItem.setImage(AppHooks.titleIcon);
        selectionItem.command = new Command2("OK", new OkAction(this));
        serverList.add(selectionItem, false);

        // Create server list items
        NetworkState.servers = NetworkState.sorted(NetworkState.servers);
        for (int i = 0; i < NetworkState.servers.size(); i++) {
            ServerEntry entry = (ServerEntry) NetworkState.servers.elementAt(i);
            ServerItem item = new ServerItem(this, entry.label);
            item.height = AppHooks.titleIcon.getHeight() + 6;
            item.setImage(AppHooks.titleIcon);
            item.command = new Command2(Strings.get(241), new ServerSelectAction(this, entry));
            serverList.add(item, true);
        }

        add(serverList, false);
        // Index 0 is the title and 1 the connect item, so 2 is the first server; the seeded
        // fallback entry guarantees it exists.
        serverList.get(2).focus();

        // Compute dialog size — cap at half screen height
        if (serverList.height > AppContext.screenHeight >> 1) {
            setBounds(AppContext.screenWidth - AppContext.listWidth >> 1,
                     -(AppContext.screenHeight - (AppContext.screenHeight >> 1) >> 1),
                     AppContext.listWidth, AppContext.screenHeight >> 1);
            targetY = AppContext.screenHeight - (AppContext.screenHeight >> 1) >> 1;
        } else {
            setBounds(AppContext.screenWidth - AppContext.listWidth >> 1,
                     -(AppContext.screenHeight - serverList.height >> 1),
                     AppContext.listWidth, serverList.height);
            targetY = AppContext.screenHeight - serverList.height >> 1;
        }

        // Resize server list and title to fit the computed dialog bounds
        serverList.setBounds(0, 0, width, height - (margin << 1));
        titleLabel.setBounds(0, 0, width - 15, 20);
        contentSize.height = serverList.contentSize.height;
    }

    public final void onCommand(Object cmd) {
        Command2 command = (Command2) ((Object[]) cmd)[0];
        if (command == leftCommand) {
            AlertBox.setBusy(true);
            // Connecting runs on its own thread, so the command handler returns at once.
            new Thread(new ConnectWorker(this)).start();
        } else if (command == backCommand) {
            ((Screen) AppContext.currentScreen()).back();
        }
    }

    public static void cinitclone() {
        connectHandler = new ConnectAction();
        refreshHandler = new RefreshAction();
    }
}
