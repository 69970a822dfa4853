package app.ui;

/**
 * True while the user is logged in to the portal.
 */
public final class LinkState {
    public static boolean active;
}
