/*
 * Holds three shared static integers; its cinitclone method is empty.
 */
package app.ui;

public final class Scroller {
    public static int offset;
    public static int target;
    public static int speed;

    public static void cinitclone() {
    }
}
