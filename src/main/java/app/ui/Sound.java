/*
 * Holds a shared static player object and two flags; cinitclone is empty.
 */
package app.ui;

public final class Sound {
    public static Object player;
    public static boolean enabled;
    public static boolean playing;

    public static void cinitclone() {
    }
}
