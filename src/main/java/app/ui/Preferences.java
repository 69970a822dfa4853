/*
 * Holds static store, flag and value fields; cinitclone here resets none of them.
 */
package app.ui;

public final class Preferences {
    public static Object store;
    public static boolean loaded;
    public static boolean dirty;
    public static boolean saving;
    public static Object values;
    public static Object defaults;

    public static void cinitclone() {
    }
}
