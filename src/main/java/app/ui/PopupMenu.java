/*
 * Holds one static reference, instance; cinitclone does nothing.
 */
package app.ui;

public final class PopupMenu {
    public static Object instance;

    public static void cinitclone() {
    }
}
