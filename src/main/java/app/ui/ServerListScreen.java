/*
 * A popup that lists game servers. The constructor builds a scrolling panel with a centred title
 * and three soft commands; buildServerList adds a header row and one row per server, then sizes
 * the dialog to the panel or to half the screen. Rows read IconStore.serverIcon, which the
 * constructor loads and onEnter unloads. The left command closes all dialogs and starts a
 * ServerListTask thread, the right one goes back.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public final class ServerListScreen extends Dialogs implements ActionHandler {
	Container serverPanel;
	private TextLabel titleLabel;
	public static ActionHandler cancelAction;
	public static ActionHandler connectAction;

	static {
		Static.regClass(52);
		cinitclone();
	}

	public ServerListScreen() {
		IconStore.load();
		titleLabel = new TextLabel(Strings.get(316));
		titleLabel.align = Graphics.TOP | Graphics.HCENTER;
		leftCommand = new Command2(Strings.get(374), this);
		rightCommand = new Command2(Strings.get(31), this);
		centerCommand = new Command2(Strings.get(241), this);

		serverPanel = new Container(0, 0, AppCanvas.width, AppCanvas.height - (Metrics.softKeyHeight << 1));
		serverPanel.setLayout(1);
		serverPanel.add(titleLabel, true);
		serverPanel.scrollable = true;
		serverPanel.wrapAround = true;

		padding = Metrics.defaultPadding;
		serverPanel.padding = Metrics.defaultPadding;

		y = -100;
	}

	public final void onEnter() {
        super.onEnter();
        IconStore.unload();
    }

    public final void buildServerList() {
        // With no known servers a single default entry is added, so the list has at least one row.
        if (NetworkState.servers.isEmpty()) {
            NetworkState.servers.addElement(new ServerEntry("203.0.113.14", 19126, "Song Hong"));
        }
        ServerListHeader form = new ServerListHeader(this, Strings.get(374));
        form.height = IconStore.serverIcon.getHeight() + 6;
        form.setIcon(IconStore.serverIcon);
        form.command = new Command2("OK", new HeaderAction(this));
        serverPanel.add(form, false);
        // Servers are sorted before rows are built, and the sorted vector replaces the shared one.
        NetworkState.servers = NetworkState.sortServers(NetworkState.servers);
        for (int i = 0; i < NetworkState.servers.size(); i++) {
            ServerEntry serverInfo = (ServerEntry) NetworkState.servers.elementAt(i);
            ServerListItem option = new ServerListItem(this, serverInfo.name);
            option.height = IconStore.serverIcon.getHeight() + 6;
            option.setIcon(IconStore.serverIcon);
            option.command = new Command2(Strings.get(241), new ServerSelectAction(this, serverInfo));
            serverPanel.add(option, true);
        }
        add(serverPanel, false);
        // Index 2 is the first server row, after the title and the header.
        serverPanel.getItem(2).focus();
        // Panels taller than half the screen are capped at half height: a 320 px screen gives a
        // 160 px dialog and scrollY (320 - 160) >> 1 = 80, with y starting the same distance above
        // the top.
        if (serverPanel.height > AppCanvas.height >> 1) {
            setBounds(AppCanvas.width - AppCanvas.popupWidth >> 1, -(AppCanvas.height - (AppCanvas.height >> 1) >> 1), AppCanvas.popupWidth, AppCanvas.height >> 1);
            scrollY = AppCanvas.height - (AppCanvas.height >> 1) >> 1;
        } else {
            // Otherwise the dialog fits the panel: a 100 px panel on a 320 px screen gives scrollY
            // (320 - 100) >> 1 = 110.
            setBounds(AppCanvas.width - AppCanvas.popupWidth >> 1, -(AppCanvas.height - serverPanel.height >> 1), AppCanvas.popupWidth, serverPanel.height);
            scrollY = AppCanvas.height - serverPanel.height >> 1;
        }
        // The panel then takes the final dialog size, less padding top and bottom.
        serverPanel.setBounds(0, 0, width, height - (padding << 1));
        titleLabel.setBounds(0, 0, width - 15, 20);
        preferredSize.height = serverPanel.preferredSize.height;
    }

	public final void onEvent(Object arg) {
		Command2 command = (Command2) ((Object[]) arg)[0];
		// Commands are compared by identity, so only the exact left and right instances act; the
		// centre command does nothing here.
		if (command == leftCommand) {
			Dialogs.closeAll(true);
			// The server list task runs on a new thread.
			new Thread(new ServerListTask(this)).start();
		} else if (command == rightCommand) {
			AppCanvas.current().goBack();
		}
	}

	public static void cinitclone() {
		// One shared cancel handler and one connect handler are made at class load.
		cancelAction = new CancelActionHandler();
		connectAction = new ConnectActionHandler();
	}
}
