/*
 * Holds one static reference, current; cinitclone does nothing.
 */
package app.ui;

public final class Popup {
    public static Object current;

    public static void cinitclone() {
    }
}
