/*
 * Holds two public static fields, current and visible; cinitclone has an empty body.
 */
package app.ui;

public final class AlertBox {
    public static Object current;
    public static boolean visible;

    public static void cinitclone() {
    }
}
