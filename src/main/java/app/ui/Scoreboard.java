/*
 * Holds one shared static object reference; its cinitclone method is empty.
 */
package app.ui;

public final class Scoreboard {
    public static Object instance;

    public static void cinitclone() {
    }
}
