/*
 * Builds one of three menu screens by mode: the main and game menus lay out icon panels from
 * MainController's entry arrays each time they are shown, while the shop menu builds its two-item
 * panel once in the constructor. Soft-key commands carry numeric ids that handleCommand dispatches
 * to navigation, connection, alert or exit actions. The static selectedIndex carries the focused
 * item across newly created MenuScreen instances, so back navigation and shop choices can restore
 * focus. Icons are loaded on show and released on pause.
 */
package app.core;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Root menu screen with icon-based navigation.
 * Supports main, game, and shop menu modes.
 */
public final class MenuScreen extends Screen {
	/**
	 * 0, 1 or 2; any other value makes the constructor set no id, title or soft keys here.
	 */
	private int mode = 0;
	/**
	 * Static, so focus survives replacing this screen: onBack and commands 100 and 101 set it
	 * before a new menu appears.
	 */
	public static int selectedIndex;

	private Command2 optionsItem;
	private Command2 aboutItem;
	private Command2 startItem;
	private Command2 backItem;
	private Command2 quitItem;

	private Form2 menuPanel;
	private String linkUrl;
	private Command2 linkOkItem;
	private Command2 linkCancelItem;

	/** Creates a menu screen for the given mode (0=main, 1=game, 2=shop). */
	public MenuScreen(int menuMode) {
		super(true);
		Icons.init(0);
		mode = menuMode;

		switch (mode) {
		case 0:
			screenId = "MAINMENU";
			title = Session.current == null ? Strings.get(224) : Authenticator.user.name;

			startItem = new Command2(1, Strings.get(197), this);
			quitItem = new Command2(6, Strings.get(400), this);
			optionsItem = new Command2(3, Strings.get(334), this);
			aboutItem = new Command2(5, Strings.get(109), this);

			leftCommand = startItem;
			rightCommand = MainController.reportItem;
			// Modes 0 and 1 return without a panel; onShow builds theirs.
			return;

		case 1:
			screenId = "GAMEMENU";
			title = Strings.get(135);
			backItem = new Command2(0, Strings.get(50), this);
			startItem = new Command2(1, Strings.get(197), this);
			quitItem = new Command2(6, Strings.get(400), this);
			optionsItem = new Command2(3, Strings.get(334), this);
			aboutItem = new Command2(5, Strings.get(109), this);
			leftCommand = MainController.reportItem;
			rightCommand = backItem;
			return;

		case 2:
			screenId = "SHOPMENU";
			title = Strings.get(330);
			startItem = new Command2(1, Strings.get(197), this);
			backItem = new Command2(0, Strings.get(50), this);
			rightCommand = backItem;
			leftCommand = startItem;

			// Item commands 100 and 101 start the two shop connections in handleCommand.
			CodeItem[] menuItems = new CodeItem[2];
			menuItems[0] = new CodeItem(9, Strings.get(18),
					new Command2(100, Strings.get(300), this));
			menuItems[1] = new CodeItem(10, Strings.get(388),
					new Command2(101, Strings.get(300), this));
			menuPanel = buildPanel(menuItems);
			content.add(menuPanel, false);
			menuPanel.get(selectedIndex).focus();
			break;
		}
	}

	public final void onShow() {
		super.onShow();
		Icons.load(mode);
		// Mode 2 keeps the panel made in the constructor; the other modes rebuild from the current
		// entry arrays with their own icon set and item size.
		switch (mode) {
		case 0:
			CodeItem.iconSet = Icons.mainSet;
			CodeItem.size = 48;
			menuPanel = buildPanel(MainController.menuEntries);
			content.reset();
			content.add(menuPanel, false);
			break;
		case 1:
			CodeItem.iconSet = Icons.gameSet;
			CodeItem.size = 53;
			menuPanel = buildPanel(MainController.codeEntries);
			content.reset();
			content.add(menuPanel, false);
			break;
		}
		// The index is shared by all modes, so it may exceed the size of this panel.
		if (menuPanel != null && selectedIndex < menuPanel.size()) {
			menuPanel.get(selectedIndex).focus();
		}
	}

	public final void onPause() {
		super.onPause();
		// onShow calls Icons.load again when the screen returns.
		Icons.release();
	}

	public final void onResume() {
		super.onResume();
		if (!ResourceQueue.pending.isEmpty()) {
			ResourceQueue.flush();
		}
	}

	/**
	 * Null items give a null panel, which onShow tolerates; null entries are skipped. The panel
	 * spans the screen width and starts one margin down, with a margin removed at top and bottom.
	 */
	private static Form2 buildPanel(CodeItem[] items) {
		if (items == null) {
			return null;
		}
		Form2 panel = new Form2(0, Theme.margin, AppContext.screenWidth, AppContext.screenHeight - 2 * Theme.margin);
		panel.alignment = 0;
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				items[i].init();
				CodeItem entry = items[i];
				panel.add(entry, false);
			}
		}
		panel.fillWidth = true;
		panel.fillHeight = true;
		panel.gap = Theme.itemGap;
		panel.arrange(2);
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null) {
				// Re-centres each item after arrange. Example: item width 48, panel width 240, gap
				// 4 gives x += 24 - 120 - 4, so x moves left by 100.
				items[i].x += items[i].width / 2 - panel.width / 2 - panel.gap;
				items[i].y += items[i].height / 2 - panel.height / 2 - panel.gap;
			}
		}
		return panel;
	}

	/** Handles the commands of this screen. */
	public final void handleCommand(Object o) {
		// The argument is an Object[] whose first element is the pressed command, the same shape
		// onBack dispatches.
		Command2 command = (Command2) ((Object[]) o)[0];
		switch (command.id) {
		case 0:
			onBack();
			return;
		case 1:
			buildItems();
			return;
		case 3:
			Authenticator.connection.close();
			MainController.resetToStart();
			return;
		case 5:
			String question = Attributes.get("question");
			linkUrl = Attributes.get("link");
			if (question == null || linkUrl == null) {
				// The + binds before >>, so the loaded and total counts are summed and divided by
				// 1024; 3072 and 1024 give 4.
				AlertBox.show(Strings.get(423)
						+ (Authenticator.connection.loaded + Authenticator.connection.total >> 10)
						+ Strings.get(110), quitItem, null, Command2.cancel);
				return;
			}
			linkOkItem = new Command2(200, Strings.get(400), this);
			linkCancelItem = new Command2(201, Strings.get(212), this);
			// Confirming runs id 200 and opens the link; cancelling runs id 201 and exits.
			AlertBox.show(question, linkOkItem, null, linkCancelItem);
			return;
		case 6:
			((Screen) AppContext.getCurrent()).close();
			MainController.exitApp();
			return;
		case 100:
			selectedIndex = 0;
			AlertBox.notify(Strings.get(253), false);
			Authenticator.connect(0, 1);
			return;
		case 101:
			selectedIndex = 1;
			AlertBox.notify(Strings.get(262), false);
			Authenticator.connect(2, (byte) 0, (byte) 0, (byte) 0);
			return;
		case 200:
			((Screen) AppContext.getCurrent()).close();
			// The app exits only when the platform accepts the link; if the request is refused it
			// keeps running.
			try {
				AppContext.app.midlet.platformRequest(linkUrl);
				MainController.exitApp();
				return;
			} catch (ConnectionNotFoundException e) {
				return;
			}
		case 201:
			((Screen) AppContext.getCurrent()).close();
			MainController.exitApp();
			return;
		}
		// Ids not matched above go to the Screen handler.
		super.handleCommand(o);
	}

	protected final void onBack() {
		switch (mode) {
		case 0:
			// In the main menu, back acts as a press of the right soft key.
			rightCommand.dispatch(new Object[] { rightCommand });
			break;
		case 1:
			selectedIndex = 0;
			new MenuScreen(0).show(-1);
			return;
		case 2:
			selectedIndex = 1;
			new MenuScreen(0).show(-1);
			return;
		}
	}

	/** Builds the soft-key menu for the current mode, or rebuilds the open one. */
	public final void buildItems() {
		// When a popup menu is already open it is rebuilt instead of getting a new list.
		if (popupMenu != null) {
			rebuild();
			return;
		}
		Vector items = new Vector();
		switch (mode) {
		case 0:
			items.addElement(MainController.retryItem);
			items.addElement(MainController.captureItem);
			items.addElement(optionsItem);
			items.addElement(aboutItem);
			break;
		case 1:
			items.addElement(optionsItem);
			items.addElement(MainController.retryItem);
			items.addElement(MainController.captureItem);
			items.addElement(aboutItem);
			break;
		case 2:
			items.addElement(MainController.captureItem);
			items.addElement(MainController.retryItem);
			break;
		}
		setItems(items, 0);
	}

	public final void onHide() {
		super.onHide();
		if (!ResourceQueue.pending.isEmpty()) {
			// Hiding drops queued resources, while onResume flushes them.
			ResourceQueue.clear();
		}
	}

	public static void initStatics() {
		selectedIndex = 0;
	}

	static {
		Static.regClass(15);
		// Runs after registration so focus starts at the first item.
		initStatics();
	}
}
