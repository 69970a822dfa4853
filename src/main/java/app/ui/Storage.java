/*
 * Keeps a static opened flag and one shared store object; cinitclone does nothing.
 */
package app.ui;

public final class Storage {
    public static boolean opened;
    public static Object store;

    public static void cinitclone() {
    }
}
