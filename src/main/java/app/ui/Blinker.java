/*
 * Holds static fields phase, interval, timer and count; cinitclone has an empty body.
 */
package app.ui;

public final class Blinker {
    public static int phase;
    public static int interval;
    public static Object timer;
    public static int count;

    public static void cinitclone() {
    }
}
