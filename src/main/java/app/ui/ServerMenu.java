package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Groups on tabs. The first tab is the overview, a row per group; tab i above 0 shows the rows
 * of group i - 1. Choosing an overview row opens its group's tab; choosing a group row shows it
 * in full.
 */
public final class ServerMenu extends Screen {
    /**
     * The tab bar: one CommandLabel per tab in content.
     */
    static final class Tabs {
        final Container content;

        Tabs(Container content) {
            this.content = content;
        }

        int getSelectedIndex() {
            return content.getSelectedIndex();
        }
    }

    /**
     * A column of rows that can be refilled.
     */
    static final class Rows extends Container {
        private final Command2 rowCommand;

        Rows(int y, int height, Command2 rowCommand) {
            super(0, y, AppCanvas.width, height);
            this.rowCommand = rowCommand;
            scrollable = true;
            setLayout(1);
        }

        void setItems(Vector items) {
            removeAll();
            for (int i = 0; i < items.size(); i++) {
                Object item = items.elementAt(i);
                ListRow row = new ListRow(ListScreen.textOf(item), item);
                row.fontNormal = UiResources.normalFont;
                row.setText(row.text);
                row.command = rowCommand;
                add(row, false);
            }
            setLayout(1);
        }
    }

    private final Tabs tabs;
    private final Rows overview;
    private final Vector groups;
    private final Command2 openCommand;
    private final Command2 viewCommand;
    private final Command2 shareCommand;
    final Rows detailList;
    /**
     * The id of the group shown on the details tab, or -1.
     */
    int activeGroup = -1;

    /**
     * records: one Record (id, name) per group; groups: for each record, at the same index, the
     * Vector of its rows.
     */
    public ServerMenu(String title, Vector records, Vector groups) {
        super(true);
        this.title = title;
        this.groups = groups;
        screenType = "SERVERMENU";
        backCommand = new Command2(1, Strings.get(50), this);
        openCommand = new Command2(2, Strings.get(300), this);
        viewCommand = new Command2(3, Strings.get(300), this);
        // Shares with the player of the focused group row.
        shareCommand = new Command2(4, Strings.get(309), this);
        leftCommand = shareCommand;
        Container bar = new Container(0, Metrics.barHeight, AppCanvas.width, Metrics.rowHeight);
        bar.wrapAround = true;
        tabs = new Tabs(bar);
        int top = Metrics.barHeight + bar.height;
        int rest = AppCanvas.height - top - Metrics.barHeight;
        overview = new Rows(top, rest, openCommand);
        overview.setItems(records);
        detailList = new Rows(top, rest, viewCommand);
        ListSelectHandler handler = new ListSelectHandler(this, overview, records);
        addTab("T\u1ea5t c\u1ea3", handler);
        for (int i = 0; i < records.size(); i++) {
            addTab(((Record) records.elementAt(i)).name, handler);
            // A group with rows flashes its tab until the tab is opened.
            ((TextLabel) bar.getItem(i + 1)).flashing = !((Vector) groups.elementAt(i)).isEmpty();
        }
        bar.setAlignment(0);
        // Tabs that do not fit one row wrap; the lists then start under the last row.
        bar.height = Math.max(bar.height, bar.preferredSize.height);
        top = Metrics.barHeight + bar.height;
        rest = AppCanvas.height - top - Metrics.barHeight;
        overview.setBounds(0, top, AppCanvas.width, rest);
        detailList.setBounds(0, top, AppCanvas.width, rest);
        content.add(bar, false);
        content.add(overview, false);
        content.add(detailList, false);
        showOverview();
        bar.getItem(0).focus();
    }

    private void addTab(String name, ListSelectHandler handler) {
        CommandLabel tab = new CommandLabel();
        tab.fontNormal = UiResources.normalFont;
        tab.setText(name);
        tab.align = Graphics.TOP | Graphics.HCENTER;
        tab.command = new Command2(Strings.get(300), handler);
        tabs.content.add(tab, false);
    }

    static Tabs getTabs(ServerMenu menu) {
        return menu.tabs;
    }

    static Rows getList(ServerMenu menu) {
        return menu.detailList;
    }

    static Vector getGroups(ServerMenu menu) {
        return menu.groups;
    }

    static void setActiveGroup(ServerMenu menu, int group) {
        menu.activeGroup = group;
    }

    final void showOverview() {
        overview.hidden = false;
        detailList.hidden = true;
    }

    final void showDetails() {
        overview.hidden = true;
        detailList.hidden = false;
        if (detailList.defaultItem != null) {
            detailList.setFocus(detailList.defaultItem);
        }
    }

    public final void handleAction(Object arg) {
        Command2 command = (Command2) ((Object[]) arg)[0];
        if (command == openCommand) {
            int i = overview.getSelectedIndex();
            if (i >= 0) {
                Node tab = tabs.content.getItem(i + 1);
                tab.focus();
                tab.command.trigger(new Object[] {tab.command});
            }
        } else if (command == viewCommand) {
            Node row = detailList.getFocused();
            if (row != null) {
                MainController.showTextPopup(ListScreen.fullText(((ListRow) row).data));
            }
        } else if (command == shareCommand) {
            Node row = detailList.hidden ? null : detailList.getFocused();
            if (row != null) {
                String nick = ((ListRow) row).text;
                new ShareScreen(Strings.get(309), nick + "\n" + Strings.get(308) + GameState.account.getId(), Strings.get(308), nick).open(1, true);
            }
        } else {
            super.handleAction(arg);
        }
    }
}
