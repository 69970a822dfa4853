package app.ui;

import java.util.Vector;

/**
 * A titled column list. Each element is shown as a row: a String as it is, a Record by its name,
 * an Object[] by its first element (any other object by its toString). Back goes back; select shows the focused
 * element in full (all parts of an Object[], one a line). The search command edits the screen's
 * input field; the field's text then focuses the first row that holds it.
 */
public class ListScreen extends Screen {
    /**
     * Set when the lists are left for the home screen: the data shown is out of date until the
     * next setData.
     */
    public static boolean dirty;
    protected final Container list;
    protected Vector data = new Vector();
    protected int type;
    protected final Command2 selectCommand;

    public ListScreen() {
        super(true);
        screenType = "LISTSCREEN";
        backCommand = new Command2(1, Strings.get(50), this);
        selectCommand = new Command2(2, Strings.get(300), this);
        list = new Container(0, Metrics.barHeight, AppCanvas.width, AppCanvas.height - (Metrics.barHeight << 1));
        list.scrollable = true;
        list.setLayout(1);
        content.add(list, false);
        input = new TextField(0, 0, AppCanvas.width, Metrics.rowHeight);
        input.action = this;
        leftCommand = MainController.searchItem;
    }

    public void setData(int type, Vector items, int selected, String title) {
        this.type = type;
        this.title = title;
        dirty = false;
        fill(items);
        if (selected >= 0 && selected < list.getItemCount()) {
            list.getItem(selected).focus();
        }
    }

    /**
     * Replaces the rows with one row per element.
     */
    protected final void fill(Vector items) {
        data = items;
        list.removeAll();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.elementAt(i);
            ListRow row = new ListRow(textOf(item), item);
            row.fontNormal = UiResources.normalFont;
            row.fontSelected = UiResources.highlightFont;
            row.setText(row.text);
            row.command = selectCommand;
            list.add(row, false);
        }
        list.setLayout(1);
        if (list.defaultItem != null) {
            list.defaultItem.focus();
        }
    }

    static String textOf(Object item) {
        if (item instanceof Record) {
            return ((Record) item).name;
        }
        if (item instanceof Object[]) {
            return String.valueOf(((Object[]) item)[0]);
        }
        return String.valueOf(item);
    }

    static String fullText(Object item) {
        if (!(item instanceof Object[])) {
            return textOf(item);
        }
        Object[] parts = (Object[]) item;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append('\n');
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    public void handleAction(Object arg) {
        if (((Object[]) arg)[0] == input) {
            String text = input.getText().toLowerCase();
            for (int i = 0; i < list.getItemCount(); i++) {
                if (((ListRow) list.getItem(i)).text.toLowerCase().indexOf(text) >= 0) {
                    list.getItem(i).focus();
                    return;
                }
            }
            return;
        }
        Command2 command = (Command2) ((Object[]) arg)[0];
        if (command == selectCommand) {
            int i = list.getSelectedIndex();
            if (i >= 0) {
                onSelect(i, data.elementAt(i));
            }
        } else {
            super.handleAction(arg);
        }
    }

    /**
     * Called with the focused element when select fires.
     */
    protected void onSelect(int index, Object item) {
        MainController.showTextPopup(fullText(item));
    }
}
