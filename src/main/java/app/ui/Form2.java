package app.ui;

/**
 * A label with an icon that can carry a command. Built with type 1 it is a check item: the fire
 * key turns its scrollable flag on and off.
 */
public class Form2 extends TextLabel {
    public static Object instance;
    public Command2 defaultCommand;
    public boolean scrollable;
    private int type;

    public Form2() {
        super("");
    }

    public Form2(int type) {
        this();
        this.type = type;
    }

    public boolean isFocusable() {
        return type == 1 || command != null;
    }

    public boolean keyPressed(int keyCode) {
        if (type == 1 && Display2.app.actionOf(keyCode) == javax.microedition.lcdui.Canvas.FIRE) {
            scrollable = !scrollable;
            return true;
        }
        return false;
    }

    /**
     * A check item that is on is filled like a highlighted label.
     */
    public void paintBackground() {
        super.paintBackground();
        if (type == 1 && scrollable) {
            Display2.graphics.setColor(802440);
            Display2.graphics.fillRect(0, 0, width, height);
        }
    }

    public static void cinitclone() {
    }
}
