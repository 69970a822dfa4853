package app.ui;

/**
 * The screen that text screens return to. When one is set, the text screens carry the call
 * command (code 49), whose dial goes back to it; otherwise they go back through the history.
 */
public final class ContactService {
    /**
     * The screen to return to, or null.
     */
    public static Screen current;
    /**
     * Leaves the current screen the same way; its label is reloaded with the language.
     */
    public static Command2 item = new Command2(Strings.get(374), new ContactAction());

    /**
     * Closes the dialogs and shows the kept screen again; the screen is used once.
     */
    public static void dial() {
        Screen screen = current;
        current = null;
        Dialogs.closeAll(false);
        if (screen != null) {
            screen.start(-1);
        }
    }
}
