/*
 * Holds one static current slot; cinitclone does nothing.
 */
package app.ui;

public final class Tooltip {
    public static Object current;

    public static void cinitclone() {
    }
}
