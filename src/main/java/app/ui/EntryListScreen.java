package app.ui;

import java.util.Vector;

/**
 * A list of entries sent by the server.
 */
public final class EntryListScreen extends ListScreen {
    public EntryListScreen() {
        screenType = "ENTRYLISTSCREEN";
        title = Strings.get(125);
    }

    public final void setEntries(Vector entries) {
        fill(entries);
    }
}
