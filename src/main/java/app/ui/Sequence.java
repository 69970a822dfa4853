/*
 * Holds one shared static integer; its cinitclone method is empty.
 */
package app.ui;

public final class Sequence {
    public static int value;

    public static void cinitclone() {
    }
}
