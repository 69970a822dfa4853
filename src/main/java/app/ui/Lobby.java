/*
 * A single untyped static slot, instance; cinitclone does nothing to it.
 */
package app.ui;

public final class Lobby {
    public static Object instance;

    public static void cinitclone() {
    }
}
