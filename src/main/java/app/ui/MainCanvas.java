/*
 * One untyped static slot, instance; the empty cinitclone changes nothing.
 */
package app.ui;

public final class MainCanvas {
    public static Object instance;

    public static void cinitclone() {
    }
}
