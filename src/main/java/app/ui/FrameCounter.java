/*
 * Keeps one shared static int count; cinitclone changes nothing.
 */
package app.ui;

public final class FrameCounter {
    public static int count;

    public static void cinitclone() {
    }
}
