package app.ui;

/**
 * The cell of the web pages (help and legal texts) in the main menu.
 */
public final class PageMenuEntry extends MenuEntry {
    public PageMenuEntry(int icon, String label, Command2 command) {
        super(icon, label, command);
    }
}
