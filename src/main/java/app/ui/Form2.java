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
            highlight = (byte) (scrollable ? 1 : 0);
            return true;
        }
        return false;
    }

    public static void cinitclone() {
    }
}
