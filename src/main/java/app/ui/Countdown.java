/*
 * Keeps one shared static object reference; cinitclone changes nothing.
 */
package app.ui;

public final class Countdown {
    public static Object instance;

    public static void cinitclone() {
    }
}
