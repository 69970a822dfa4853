package app.ui;

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet. The first start hands over to MainController.startApp; a start after a pause only
 * shows the display again.
 */
public final class Launcher extends MIDlet {
    public static Launcher instance;

    static {
        cinitclone();
    }

    public Launcher() {
        instance = this;
    }

    protected void startApp() {
        if (AppCanvas.app == null) {
            MainController.startApp(this);
        } else {
            MainController.refreshDisplay();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        MainController.exitApp();
    }

    public static void cinitclone() {
    }
}
