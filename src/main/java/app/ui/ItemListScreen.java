package app.ui;

import java.util.Vector;

/**
 * The shop's item list. A screen already shown is reused: setItems replaces its rows.
 */
public final class ItemListScreen extends ListScreen {
    public ItemListScreen(int type) {
        this.type = type;
        screenType = "ITEMLISTSCREEN";
        title = Strings.get(18);
    }

    public final void setItems(int type, Vector items) {
        this.type = type;
        fill(items);
    }
}
