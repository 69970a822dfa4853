/*
 * Holds static fields for images, names, current and pending entries, and loading, visible and
 * dirty flags; cinitclone does nothing.
 */
package app.ui;

public final class Avatar {
    public static Object images;
    public static Object names;
    public static boolean loaded;
    public static boolean loading;
    public static boolean visible;
    public static Object current;
    public static Object pending;
    public static boolean dirty;

    public static void cinitclone() {
    }
}
