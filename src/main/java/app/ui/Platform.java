package app.ui;

/**
 * The nick of the logged-in user, or null when nobody is logged in.
 */
public final class Platform {
    public static String login;
}
