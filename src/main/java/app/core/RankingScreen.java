/*
 * A screen listing ranking entries. Each vector element is an Object[] holding a Byte type at
 * index 0 and a display value at index 1. Every list item fires the shared start command (id 2).
 * onCommand then connects a session, makes a selection by the entry's type and records the entry's
 * name in the static selectedName. Command id 1 clears that name, sets the menu index and leaves
 * the screen; any other command goes to Screen. enterScreen and leaveScreen hooks are called on
 * construction, on show and on hide.
 */
package app.core;

import java.util.Vector;

public final class RankingScreen extends Screen {
    private Command2 startCommand;
    private Form2 list;
    private Vector items;
    public static String selectedName;

    static {
        Static.regClass(29);
        cinitclone();
    }

    public RankingScreen(Vector vector) {
        super(true);
        AppHooks.enterScreen();
        title = Strings.get(270);
        name = "RANKING_SELECTION";
        backCommand = new Command2(1, Strings.get(50), this);
        startCommand = new Command2(2, Strings.get(300), this);
        items = vector;
        // On a new instance the field is still null, so the list is always built here.
        if (list == null) {
            list = new Form2(0, Theme.padding, AppContext.screenWidth, AppContext.screenHeight - 2 * Theme.padding);
            list.autoScroll = true;
            list.scrolling = true;
        }
        int n = vector.size();
        for (int i = 0; i < n; i++) {
            ImageMenu item;
            Object[] fields = (Object[]) vector.elementAt(i);
            item = new ImageMenu(fields[1].toString());
            item.setImage(AppHooks.selectionIcon);
            // Addition binds tighter than the shift, so this is the icon height plus twice
            // (padding + margin).
            item.height = AppHooks.selectionIcon.getHeight() + (item.padding + item.margin << 1);
            item.command = startCommand;
            list.add(item, false);
        }
        list.setLayout(1);
        root.add(list, false);
        selectedName = null;
    }

    public final void onHide() {
        AppHooks.leaveScreen();
    }

    public final void onShow() {
        super.onShow();
        AppHooks.enterScreen();
    }

    public final void onCommand(Object cmd) {
        Command2 command = (Command2) ((Object[]) cmd)[0];
        switch (command.id) {
            case 1:
                MenuScreen.selectedIndex = 7;
                selectedName = null;
                showScreen((Screen) null);
                break;
            case 2:
                // A negative index means nothing is selected, and the command does nothing.
                int selected = list.selectedIndex();
                if (selected >= 0) {
                    AlertBox.showInfo(Strings.get(262), false);
                    // Type 0 uses the default selection; any other type is passed to select.
                    byte bookType = ((Byte) ((Object[]) items.elementAt(selected))[0]).byteValue();
                    Session.connect(NetworkState.connectState, new ConnectionTask());
                    AppState.get().config = new ConfigStore();
                    if (bookType == 0) {
                        Session.selectDefault(0);
                    } else {
                        Session.select(0, bookType);
                    }
                    // Set only after the connection and selection calls; cleared on construction
                    // and on the back command.
                    selectedName = ((Object[]) items.elementAt(selected))[1].toString();
                }
                break;
            default:
                super.onCommand(cmd);
                break;
        }
    }

    public static void cinitclone() {}
}
