/*
 * Holds one untyped static slot, instance; cinitclone leaves it unchanged.
 */
package app.ui;

public final class Marquee {
    public static Object instance;

    public static void cinitclone() {
    }
}
