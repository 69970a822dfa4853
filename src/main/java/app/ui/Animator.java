/*
 * Holds the public static fields frames and tick; cinitclone has an empty body.
 */
package app.ui;

public final class Animator {
    public static Object frames;
    public static int tick;

    public static void cinitclone() {
    }
}
