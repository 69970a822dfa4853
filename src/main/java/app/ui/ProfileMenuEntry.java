package app.ui;

/**
 * The cell of the player's own profile in the main menu.
 */
public final class ProfileMenuEntry extends MenuEntry {
    public ProfileMenuEntry(int icon, String label, Command2 command) {
        super(icon, label, command);
    }
}
