/*
 * Keeps a stack of open dialogs over the current screen: show pushes a dialog onto the static list
 * open and makes it Screen.current, and close removes it and makes the last remaining one current,
 * or null when none is left. Factory methods build menus and message boxes, sizing each from its
 * content's preferred height plus padding and border on both sides and setting a start y and a
 * target scrollY. updateAll and paintAll walk a copy of the stack from the bottom up, so the top
 * dialog is drawn last. The error, warning and progress helpers all produce the same plain message
 * box.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A dialog over the current screen. It starts at y (-100 for a slide) and moves to scrollY.
 * The open dialogs form a stack; Screen.current is the top one.
 */
public class Dialogs extends Container implements ActionHandler {
    /**
     * Dialogs in the order they were opened; the last element is the top one.
     */
    private static final Vector open = new Vector();
    public Command2 leftCommand;
    public Command2 rightCommand;
    public Command2 centerCommand;
    public boolean centered;
    public boolean borderless;
    public int background = Metrics.popupColor;

    public Dialogs() {
        // Centres a popup-sized dialog horizontally: width 240 and popupWidth 200 give x = 20.
        this((AppCanvas.width - AppCanvas.popupWidth) >> 1, 0, AppCanvas.popupWidth, AppCanvas.popupHeight);
    }

    public Dialogs(int x, int y, int width, int height) {
        super(x, y, width, height);
        border = 1;
        padding = Metrics.defaultPadding;
    }

    public void onEvent(Object arg) {
        close();
    }

    public final void setContent(TextBox box, boolean relayout) {
        add(box, relayout);
    }

    /**
     * Opens the dialog on top; replace closes the open ones first.
     */
    public final void show(boolean replace) {
        if (replace) {
            // closeAll empties the stack without calling close on each dialog, so the new dialog
            // becomes the only entry.
            closeAll(false);
        }
        open.addElement(this);
        Screen.current = this;
        onEnter();
    }

    public void onEnter() {
        // Focuses defaultItem only when nothing has focus yet, so an existing focus is kept.
        if (getFocused() == null && defaultItem != null) {
            defaultItem.focus();
        }
    }

    public final void close() {
        // If this dialog is not in the stack, nothing is removed, but Screen.current is still
        // reset to the top entry or null.
        open.removeElement(this);
        Screen.current = open.isEmpty() ? null : (Dialogs) open.lastElement();
    }

    public void paintBackground() {
        Graphics g = AppCanvas.graphics;
        g.setColor(background);
        g.fillRect(0, 0, width, height);
        if (!borderless) {
            g.setColor(0xFFFFFF);
            g.drawRect(0, 0, width - 1, height - 1);
        }
    }

    public boolean keyPressed(int keyCode) {
        return super.keyPressed(keyCode);
    }

    private static Dialogs[] all() {
        // Copies the stack under its lock, so the loops below run over a fixed array even if a
        // dialog opens or closes meanwhile.
        synchronized (open) {
            Dialogs[] all = new Dialogs[open.size()];
            open.copyInto(all);
            return all;
        }
    }

    static void updateAll() {
        Dialogs[] all = all();
        for (int i = 0; i < all.length; i++) {
            all[i].updateScroll();
        }
    }

    static void paintAll() {
        Dialogs[] all = all();
        for (int i = 0; i < all.length; i++) {
            all[i].draw(0, 0);
        }
    }

    /**
     * Sizes the dialog to its content, centred, sliding in from y = -100.
     */
    final void fit() {
        setLayout(1);
        // Content 60, padding 4 and border 1 give a height of 60 + 2 × (4 + 1) = 70.
        height = preferredSize.height + ((padding + border) << 1);
        y = -100;
        // The target centres the dialog vertically: screen height 320 and height 70 give scrollY
        // 125.
        scrollY = (AppCanvas.height - height) >> 1;
    }

    static Dialogs menu(Vector commands, int selected) {
        Dialogs menu = new Dialogs();
        // The menu starts below the screen, and its scrollY target puts it just above the soft key
        // bar.
        menu.y = AppCanvas.height;
        menu.wrapAround = true;
        for (int i = 0; i < commands.size(); i++) {
            Command2 command = (Command2) commands.elementAt(i);
            // Null commands are skipped, so selected counts added items, not positions in
            // commands.
            if (command != null) {
                TextLabel item = new TextLabel(command.label);
                item.command = command;
                menu.add(item, false);
            }
        }
        menu.setLayout(1);
        menu.height = menu.preferredSize.height + ((menu.padding + menu.border) << 1);
        menu.x = menu.scrollX = 0;
        menu.scrollY = AppCanvas.height - Metrics.softKeyHeight - menu.height;
        // An out-of-range selected leaves the focus unset.
        if (selected >= 0 && selected < menu.getItemCount()) {
            menu.getItem(selected).focus();
        }
        return menu;
    }

    private static Dialogs message(String text, Command2 left, Command2 center, Command2 right) {
        Dialogs dialog = new Dialogs();
        TextBox box = new TextBox();
        // The text box gets the inner width (dialog width minus padding and border on each side)
        // and height 0 before its text is set.
        box.setBounds(0, 0, dialog.width - ((dialog.padding + dialog.border) << 1), 0);
        box.setText(text, UiResources.font);
        dialog.add(box, false);
        dialog.fit();
        dialog.leftCommand = left;
        dialog.centerCommand = center;
        dialog.rightCommand = right;
        // A message with no commands gets the close command on the left, so it has at least one
        // command.
        if (left == null && center == null && right == null) {
            dialog.leftCommand = Command2.closeCommand;
        }
        return dialog;
    }

    public static void closeCurrent() {
        if (Screen.current != null) {
            Screen.current.close();
        }
    }

    public static void closeAll(boolean animate) {
        // Drops every dialog at once without calling close on each.
        open.removeAllElements();
        Screen.current = null;
    }

    public static void hide(boolean animate) {
        closeAll(animate);
    }

    public static void showMessage(String text, boolean replace) {
        message(text, null, null, null).show(replace);
    }

    public static void showMessage(String text, Command2 left, Command2 center, Command2 right) {
        // This overload always replaces the dialogs already open.
        message(text, left, center, right).show(true);
    }

    public static void showConfirm(String text, Command2 left, Command2 center, Command2 right, boolean replace) {
        message(text, left, center, right).show(replace);
    }

    public static void showError(String text, boolean replace) {
        showMessage(text, replace);
    }

    public static void showWarning(String text, boolean replace) {
        showMessage(text, replace);
    }

    public static void showProgress(String text, boolean replace) {
        showMessage(text, replace);
    }

    public static SearchScreen showInput(String label, Command2 ok, Command2 cancel, int inputType) {
        // Builds one field from label and inputType, with no title.
        SearchScreen dialog = new SearchScreen(null, new String[] {label}, new int[] {inputType}, new int[] {40}, ok, cancel);
        dialog.show(true);
        return dialog;
    }

    public static SearchScreen showOptions(String title, String[] labels, int[] types, Command2 ok, Command2 cancel) {
        int[] lengths = new int[labels.length];
        for (int i = 0; i < lengths.length; i++) {
            // Gives every field the same entry, 160, in lengths.
            lengths[i] = 160;
        }
        SearchScreen dialog = new SearchScreen(title, labels, types, lengths, ok, cancel);
        dialog.show(true);
        return dialog;
    }
}
