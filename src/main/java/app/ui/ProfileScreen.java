/*
 * Every change, whether header, section or camera picture, goes through rebuild, which refills the
 * whole list. It adds the header lines, then each section in first-arrival order, then a picture
 * row, and restores focus by index. The static instance points at this screen from construction
 * until goBack. handleAction tells commands apart by identity, and the menu command exists only in
 * mode 0.
 */
package app.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * A player's profile: the name and id first, then one section of lines for each update type, in
 * the order the updates arrive; an update replaces the lines of its section. Mode 0 is the
 * player's own profile, mode 1 another player's. The own profile's menu offers the transfer, the
 * camera (whose picture is shown under the lines) and the status.
 */
public final class ProfileScreen extends Screen {
    public static ProfileScreen instance;
    public final byte mode;
    /**
     * False when the profile is blocked.
     */
    public final boolean allowed;
    private final Container list;
    /**
     * Maps each Integer update type to its String[] lines. The order vector holds each type once,
     * at its first arrival.
     */
    private final Hashtable sections = new Hashtable();
    private final Vector order = new Vector();
    private final Command2 viewCommand;
    private final Command2 cameraCommand = new Command2(4, Strings.get(432), this);
    private final Command2 statusCommand = new Command2(5, Strings.get(187), this);
    /**
     * The status menu opened last: it keeps the choice for the next one.
     */
    private StatusMenu status;
    private Image picture;
    private String[] header = new String[0];


    public ProfileScreen(byte mode, boolean allowed) {
        super(true);
        this.mode = mode;
        this.allowed = allowed;
        screenType = "PROFILE";
        title = Strings.get(305);
        backCommand = new Command2(1, Strings.get(50), this);
        viewCommand = new Command2(2, Strings.get(300), this);
        // The list fills the space between the top bar and a bottom strip of the same height:
        // screen 320 with bar 20 gives 280.
        list = new Container(0, Metrics.barHeight, AppCanvas.width, AppCanvas.height - (Metrics.barHeight << 1));
        list.scrollable = true;
        list.setLayout(1);
        content.add(list, false);
        if (mode == 0) {
            // Only the own profile gets a menu command, so the popup branch in handleAction is
            // reached only in mode 0.
            menuCommand = new Command2(3, Strings.get(197), this);
        }
        instance = this;
    }

    public final void showProfile(UserProfile profile) {
        title = profile.name;
        Vector lines = new Vector();
        lines.addElement(profile.name);
        lines.addElement("ID: " + profile.userId);
        if (profile.questionText != null && profile.questionText.length() > 0) {
            lines.addElement(profile.questionText);
        }
        if (!allowed) {
            // A blocked profile gets one extra fixed line in its header.
            lines.addElement("H\u1ed3 s\u01a1 \u0111\u01b0\u1ee3c \u1ea9n");
        }
        // The header is replaced whole, so a second showProfile drops the earlier header lines.
        header = new String[lines.size()];
        lines.copyInto(header);
        rebuild();
    }

    public final void update(int type, String[] values) {
        Integer key = new Integer(type);
        if (!sections.containsKey(key)) {
            // A repeated type keeps its place and only swaps its lines: updates of types 3, 5, 3
            // leave the order as 3, 5.
            order.addElement(key);
        }
        sections.put(key, values);
        rebuild();
    }

    public final void update(int type, Vector values) {
        String[] lines = new String[values.size()];
        for (int i = 0; i < lines.length; i++) {
            // Each element goes through String.valueOf, so a null element shows as "null".
            lines[i] = String.valueOf(values.elementAt(i));
        }
        update(type, lines);
    }

    private void rebuild() {
        // The focused index is read before removeAll. If the new list is shorter than that index,
        // focus falls back to defaultItem.
        int focused = list.getSelectedIndex();
        list.removeAll();
        addLines(header);
        for (int i = 0; i < order.size(); i++) {
            addLines((String[]) sections.get(order.elementAt(i)));
        }
        if (picture != null) {
            // The picture row has empty text and always comes last.
            TextLabel row = new TextLabel();
            row.setIcon(picture);
            row.setText("");
            list.add(row, false);
        }
        list.setLayout(1);
        if (focused >= 0 && focused < list.getItemCount()) {
            list.getItem(focused).focus();
        } else if (list.defaultItem != null) {
            list.defaultItem.focus();
        }
    }

    private void addLines(String[] lines) {
        for (int i = 0; i < lines.length; i++) {
            TextLabel row = new TextLabel(lines[i], UiResources.normalFont);
            row.fontSelected = UiResources.highlightFont;
            row.setText(lines[i]);
            // Every line carries viewCommand, so fire on any row opens its full text.
            row.command = viewCommand;
            list.add(row, false);
        }
    }

    public final void handleAction(Object arg) {
        if (arg instanceof byte[]) {
            // The camera's snapshot.
            picture = Image.createImage((byte[]) arg, 0, ((byte[]) arg).length);
            rebuild();
            return;
        }
        // Anything other than snapshot bytes arrives as an array whose first element is the
        // command.
        Object command = ((Object[]) arg)[0];
        if (command == menuCommand) {
            // The menu command toggles: a second press closes the open popup.
            if (popupMenu != null) {
                hidePopupMenu();
            } else {
                Vector items = new Vector();
                items.addElement(MainController.transferItem);
                items.addElement(cameraCommand);
                items.addElement(statusCommand);
                showPopupMenu(items, 0);
            }
            return;
        }
        if (command == cameraCommand) {
            MainController.startCapture(this);
            return;
        }
        if (command == statusCommand) {
            // Each new StatusMenu starts at the previous menu's selection, or at -1 the first
            // time.
            status = new StatusMenu(new String[] {Strings.get(188), Strings.get(189)}, status == null ? -1 : status.selection.index);
            status.show(true);
            return;
        }
        if (command == viewCommand) {
            Node row = list.getFocused();
            if (row != null) {
                // The cast holds because rebuild adds only TextLabel rows.
                MainController.showTextPopup(((TextLabel) row).text);
            }
            return;
        }
        super.handleAction(arg);
    }

    protected final void goBack() {
        // instance is cleared before leaving, so no code reaches the closed screen through it.
        instance = null;
        super.goBack();
    }

    public static void cinitclone() {
        // Resets the static instance.
        instance = null;
    }
}
