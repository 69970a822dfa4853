/*
 * Keeps one untyped static slot, entries; cinitclone leaves it as it is.
 */
package app.ui;

public final class History {
    public static Object entries;

    public static void cinitclone() {
    }
}
