package app.ui;

/**
 * A label with an icon that can carry a command. Built with type 1 it is a check item: the fire
 * key turns its checked flag on and off.
 */
public class CommandLabel extends TextLabel {
    public static Object instance;
    public Command2 defaultCommand;
    public boolean checked;
    private int type;

    public CommandLabel() {
        super("");
    }

    public CommandLabel(int type) {
        this();
        this.type = type;
    }

    public boolean isFocusable() {
        return type == 1 || command != null;
    }

    public boolean keyPressed(int keyCode) {
        if (type == 1 && AppCanvas.app.actionOf(keyCode) == javax.microedition.lcdui.Canvas.FIRE) {
            checked = !checked;
            return true;
        }
        return false;
    }

    /**
     * A check item that is on is filled like a highlighted label.
     */
    public void paintBackground() {
        super.paintBackground();
        if (type == 1 && checked) {
            AppCanvas.graphics.setColor(802440);
            AppCanvas.graphics.fillRect(0, 0, width, height);
        }
    }

    public static void cinitclone() {
    }
}
