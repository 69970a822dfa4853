package app.ui;

import java.io.File;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Starts the real MIDlet in MicroEmulator's headless host in this JVM and presses its keys.
 */
final class Emulator {
    private Emulator() {
    }

    static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        standin.Start.standIns();
        Headless.main(new String[] {"--appclassloader", "system", "app.ui.Launcher", "--propertiesjad",
                new File("app.jad").getAbsolutePath()});
        waitFor(new Check() {
            public boolean done() {
                return MIDletBridge.getMIDletAccess() != null && MIDletBridge.getMIDletAccess().getDisplayAccess() != null
                        && MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() != null;
            }
        });
    }

    /**
     * Starts the MIDlet, registers the account on the stand-in and logs in with it.
     */
    static void startAs(String nick, String pass) throws Exception {
        start();
        waitForScreen(LoginScreen.class);
        standin.Start.game.register(nick, pass);
        logIn(nick, pass);
    }

    interface Check {
        boolean done();
    }

    static void waitFor(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!check.done()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    static void waitForScreen(final Class type) throws InterruptedException {
        waitFor(new Check() {
            public boolean done() {
                return type.isInstance(AppCanvas.activeScreen);
            }
        });
    }

    /**
     * Presses the named button: SOFT1 SOFT2 UP DOWN LEFT RIGHT SELECT 0..9 ASTERISK POUND.
     */
    static void press(String name) throws InterruptedException {
        J2SEInputMethod im = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        J2SEButton button = null;
        for (java.util.Enumeration e = DeviceFactory.getDevice().getButtons().elements(); e.hasMoreElements(); ) {
            J2SEButton b = (J2SEButton) e.nextElement();
            if (name.equals(b.getName())) {
                button = b;
            }
        }
        im.buttonPressed(button, '\0');
        im.buttonReleased(button, '\0');
        Thread.sleep(100);
    }

    /**
     * Opens the current screen's menu with the left soft key and picks its entry `index`.
     */
    static void menu(int index) throws InterruptedException {
        press("SOFT1");
        for (int i = 0; i < index; i++) {
            press("DOWN");
        }
        press("SELECT");
    }

    /**
     * Sends a raw key code, such as a character to type into a text field.
     */
    static void key(int code) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
        Thread.sleep(20);
    }

    /**
     * Logs in from the login screen with the given account, through the server list's first
     * server, and waits until the login screen is left.
     */
    static void logIn(String nick, String pass) throws InterruptedException {
        LoginScreen login = (LoginScreen) AppCanvas.activeScreen;
        login.nickField.setText(nick);
        login.passField.setText(pass);
        press("SELECT");
        press("SELECT");
        waitFor(new Check() {
            public boolean done() {
                return !(AppCanvas.activeScreen instanceof LoginScreen);
            }
        });
    }

    /**
     * The text of the dialog on top, or null.
     */
    static String dialogText() {
        Dialogs dialog = Screen.current;
        if (dialog == null) {
            return null;
        }
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < dialog.getItemCount(); i++) {
            if (dialog.getItem(i) instanceof TextBox) {
                TextBox box = (TextBox) dialog.getItem(i);
                for (int j = 0; j < box.getLineCount(); j++) {
                    text.append(j > 0 ? " " : "").append(box.getLine(j));
                }
            }
        }
        return text.toString();
    }

    static void waitForDialog(final String text) throws InterruptedException {
        waitFor(new Check() {
            public boolean done() {
                String shown = dialogText();
                return shown != null && shown.indexOf(text) >= 0;
            }
        });
    }

    static void type(String text) throws InterruptedException {
        for (int i = 0; i < text.length(); i++) {
            key(text.charAt(i));
        }
    }
}
