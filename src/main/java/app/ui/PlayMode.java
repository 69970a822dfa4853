package app.ui;

/**
 * True when the user joins a game to play, false when only watching.
 */
public final class PlayMode {
    public static boolean enabled;
}
