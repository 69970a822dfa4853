/*
 * Screen is the base of every screen in the program, and only one screen is active at a time:
 * start makes a screen AppCanvas.activeScreen and hides the one before it. Screens opened with
 * push go on the shared history stack, and goBack pops that stack. Key handling and painting both
 * get their commands from leftKey, rightKey and fireKey, so the soft-key bar always shows the
 * labels of the commands the keys will fire. The open dialog and the popup menu take keys and
 * focus ahead of the content.
 */
package app.ui;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A full screen: its content, a title bar and the soft-key bar. Keys go to the open popup menu,
 * else to the top dialog, else to the soft keys and the content; the fire key fires the focused
 * item's command, or the default command.
 */
public class Screen implements ActionHandler, ActionListener {
    /**
     * Raw key codes of the left soft key (SOFT_LEFT) and the right soft key (SOFT_RIGHT);
     * keyPressed compares them with keyCode itself, before any game action is looked at.
     */
    public static final int SOFT_LEFT = -6;
    public static final int SOFT_RIGHT = -7;
    /**
     * Shared by every screen: open pushes the screen it leaves, and goBack pops entries until it
     * finds a Screen.
     */
    public static Stack history = new Stack();
    /**
     * The dialog on top, or null.
     */
    public static Dialogs current;
    public static TextLabel ticker;
    public static Object previous, pending, background, overlay, popup;
    public String title;
    public String screenType = "";
    public Command2 leftCommand;
    public Command2 rightCommand;
    public Command2 backCommand;
    public Command2 defaultCommand;
    public Command2 menuCommand;
    public Container content;
    public Vector items = new Vector();
    public Dialogs popupMenu;
    public TextField input;
    /**
     * paintTitle draws the title bar only when this is set.
     */
    private final boolean titled;
    private Screen linkedScreen;
    private Screen parent;

    public Screen() {
        this(false);
    }

    public Screen(boolean titled) {
        this.titled = titled;
        // Covers the whole canvas; subclasses add their items here.
        content = new Container(0, 0, AppCanvas.width, AppCanvas.height);
    }

    public void onEvent(Object arg) {
        handleAction(arg);
    }

    /**
     * The back command goes back; other commands are left to subclasses.
     */
    public void handleAction(Object arg) {
        // Commands arrive as an Object[] holding the command at index 0, which is what fire
        // builds. The null check keeps a null first element from matching an unset backCommand.
        if (arg instanceof Object[] && ((Object[]) arg)[0] == backCommand && backCommand != null) {
            goBack();
        }
    }

    public void onShow() {
        content.onShow();
        // Focuses the default item only when nothing has focus, so a screen shown again keeps the
        // item the user left on.
        if (content.getFocused() == null && content.defaultItem != null) {
            content.defaultItem.focus();
        }
    }

    public void onHide() {
        content.onHide();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /**
     * Shows this screen; dir 1 slides it in from the right, -1 from the left, 0 not at all.
     */
    public final void start(int dir) {
        Screen old = AppCanvas.activeScreen;
        // A screen that is started again is not hidden first.
        if (old != null && old != this) {
            old.onHide();
        }
        AppCanvas.activeScreen = this;
        // Places the content one screen width off to the side; for example, dir 1 with a width of
        // 240 gives x 240, and dir 0 gives x 0.
        content.x = dir * AppCanvas.width;
        content.scrollX = 0;
        onShow();
        // The canvas may not exist yet, and then the repaint is skipped.
        if (AppCanvas.app != null) {
            AppCanvas.app.repaint();
        }
    }

    /**
     * Shows this screen and, when push is set, keeps the current one to go back to.
     */
    public final void open(int dir, boolean push) {
        // The check keeps a screen from being pushed on top of itself, which would make goBack
        // show the same screen again.
        if (push && AppCanvas.activeScreen != null && AppCanvas.activeScreen != this) {
            history.push(AppCanvas.activeScreen);
        }
        start(dir);
    }

    public void showScreen() {
        start(0);
    }

    public final void showScreen(Screen screen) {
        // A null screen means go back.
        if (screen == null) {
            goBack();
        } else {
            screen.showScreen();
        }
    }

    /**
     * Closes the dialogs and shows the last screen kept in the history; entries that are not
     * screens are dropped.
     */
    protected void goBack() {
        // Dialogs and the popup are closed first, so they are not left over the screen that comes
        // back.
        clearOverlay();
        // When the history runs out without finding a Screen, nothing is shown and the current
        // screen stays.
        while (!history.empty()) {
            Object entry = history.pop();
            if (entry instanceof Screen) {
                ((Screen) entry).start(-1);
                return;
            }
        }
    }

    public void scrollTo(int position, boolean show) {
        // Sets both the position and the scroll offset of the content to the same value.
        content.scrollY = content.y = position;
        if (show) {
            showScreen();
        }
    }

    public final void add(Node node) {
        content.add(node, false);
    }

    public final void closeDialog() {
        Dialogs.closeCurrent();
    }

    public final void clearOverlay() {
        hidePopupMenu();
        Dialogs.closeAll(false);
    }

    /**
     * Does the same as closeDialog: it closes the current dialog.
     */
    public final void stopLoading() {
        Dialogs.closeCurrent();
    }

    public final void setLinkedScreen(Screen screen) {
        linkedScreen = screen;
    }

    public final void setParent(Screen screen) {
        parent = screen;
    }

    public final void showPopupMenu(Vector commands, int selected) {
        // While popupMenu is set, keyPressed sends every key to the menu.
        popupMenu = Dialogs.menu(commands, selected);
    }

    public final void hidePopupMenu() {
        popupMenu = null;
    }

    public void updateScroll() {
        content.updateScroll();
        Dialogs.updateAll();
        if (popupMenu != null) {
            popupMenu.updateScroll();
        }
    }

    /**
     * While a dialog is open and no popup menu is showing, the dialog's left command is used.
     * Otherwise the screen's leftCommand is used, falling back to menuCommand.
     */
    private Command2 leftKey() {
        if (current != null && popupMenu == null) {
            return current.leftCommand;
        }
        return leftCommand != null ? leftCommand : menuCommand;
    }

    /**
     * A dialog's rightCommand is returned even when it is null. Without a dialog, the order is
     * rightCommand, then backCommand, then defaultCommand.
     */
    private Command2 rightKey() {
        if (popupMenu != null) {
            return Command2.closeCommand;
        }
        if (current != null) {
            return current.rightCommand;
        }
        return rightCommand != null ? rightCommand : backCommand != null ? backCommand : defaultCommand;
    }

    /**
     * The focused leaf is taken from the popup menu, else from the dialog, else from the content,
     * and its own command comes first. Otherwise a dialog gives its center command, then its left
     * command; with no dialog the screen gives defaultCommand.
     */
    private Command2 fireKey() {
        Node node = popupMenu != null ? popupMenu.focusedLeaf() : current != null ? current.focusedLeaf() : content.focusedLeaf();
        if (node != null && node.command != null) {
            return node.command;
        }
        if (current != null) {
            return current.centerCommand != null ? current.centerCommand : current.leftCommand;
        }
        return defaultCommand;
    }

    public void keyPressed(int keyCode) {
        int action = AppCanvas.app.actionOf(keyCode);
        if (popupMenu != null) {
            // The right soft key only closes the menu and fires nothing. On fire, the menu is
            // hidden before the item's command runs, so a popup menu opened by that command is not
            // cleared straight away.
            Dialogs menu = popupMenu;
            if (keyCode == SOFT_LEFT) {
                fire(leftKey());
            } else if (keyCode == SOFT_RIGHT) {
                hidePopupMenu();
            } else if (action == Canvas.FIRE) {
                Node item = menu.focusedLeaf();
                hidePopupMenu();
                fire(item == null ? null : item.command);
            } else {
                menu.keyPressed(keyCode);
            }
            return;
        }
        if (keyCode == SOFT_LEFT) {
            fire(leftKey());
        } else if (keyCode == SOFT_RIGHT) {
            fire(rightKey());
        } else if (current != null ? current.keyPressed(keyCode) : content.keyPressed(keyCode)) {
            return;
        } else if (action == Canvas.FIRE) {
            fire(fireKey());
        }
    }

    /**
     * A null command is ignored; otherwise it is wrapped in the one-element array that
     * handleAction reads.
     */
    private static void fire(Command2 command) {
        if (command != null) {
            command.trigger(new Object[] {command});
        }
    }

    public void paintTitle() {
        if (titled && title != null) {
            Graphics g = AppCanvas.graphics;
            g.setColor(Metrics.titleColor);
            g.fillRect(0, 0, AppCanvas.width, Metrics.barHeight);
            // The title is centred in a bar Metrics.barHeight high; the shift by 1 halves the
            // width and the height.
            UiResources.highlightFont.drawString(g, title, AppCanvas.width >> 1, Metrics.barHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Draws the content, the dialogs, the popup menu and the soft-key bar.
     */
    public void paintScreen() {
        content.draw(0, 0);
        Dialogs.paintAll();
        if (popupMenu != null) {
            popupMenu.draw(0, 0);
        }
        Graphics g = AppCanvas.graphics;
        // The soft-key bar sits at the bottom; for example, a height of 320 with h = 20 gives top
        // = 300.
        int h = Metrics.softKeyHeight, top = AppCanvas.height - h;
        g.setColor(Metrics.softKeyColor);
        g.fillRect(0, top, AppCanvas.width, h);
        Parent font = UiResources.normalFont;
        Command2 left = leftKey(), right = rightKey(), fire = fireKey();
        if (left != null) {
            font.drawString(g, left.label, 2, top + (h >> 1), Graphics.LEFT | Graphics.VCENTER);
        }
        if (right != null) {
            font.drawString(g, right.label, AppCanvas.width - 2, top + (h >> 1), Graphics.RIGHT | Graphics.VCENTER);
        }
        // The centre label is drawn only when it differs from both side labels, so one command is
        // never shown twice.
        if (fire != null && fire != left && fire != right) {
            font.drawString(g, fire.label, AppCanvas.width >> 1, top + (h >> 1), Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public static void cinitclone() {
    }
}
