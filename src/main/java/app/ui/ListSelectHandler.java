/*
 * Handles a tab choice in a ServerMenu: it clears the active group, then searches the panel rows
 * for a record named like the chosen tab and, on a match, makes its id the active group and loads
 * that group's list. It then stops the tab flashing and shows the overview for tab 0 or the
 * focused details list for any other tab.
 */
package app.ui;

import java.util.Vector;

public final class ListSelectHandler implements ActionHandler {
    private final Container panel;
    private final Vector items;
    private final ServerMenu host;

    ListSelectHandler(ServerMenu host, Container panel, Vector items) {
        this.host = host;
        this.panel = panel;
        this.items = items;
    }

    public final void onEvent(Object arg) {
        int selected = ServerMenu.getTabs(host).getSelectedIndex();
        ServerMenu.setActiveGroup(host, -1);
        String groupName = ((CommandLabel) ServerMenu.getTabs(host).content.getItem(selected)).text;
        for (int i = panel.getItemCount(); --i >= 0; ) {
            ListRow entry = (ListRow) panel.getItem(i);
            Record data = (Record) entry.data;
            if (groupName.equals(data.name)) {
                ServerMenu.setActiveGroup(host, data.id);
                // Group lists are offset by one from the tabs because tab 0 is the overview, so a
                // match on tab 3 loads groups element 2.
                ServerMenu.getList(host).setItems((Vector) ServerMenu.getGroups(host).elementAt(selected - 1));
                break;
            }
        }
        if (((TextLabel) ServerMenu.getTabs(host).content.getItem(selected)).flashing) {
            ((TextLabel) ServerMenu.getTabs(host).content.getItem(selected)).flashing = false;
        }
        if (selected == 0) {
            host.showOverview();
            // Focus moves to the default item only when there are items to focus.
            if (items.size() > 0) {
                panel.defaultItem.focus();
            }
        } else {
            host.showDetails();
            host.detailList.focus();
        }
    }
}
