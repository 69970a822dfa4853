/*
 * Holds one static instance slot; cinitclone does nothing.
 */
package app.ui;

public final class Vibrator {
    public static Object instance;

    public static void cinitclone() {
    }
}
