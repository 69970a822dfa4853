/*
 * Holds one static queue reference shared across the package; nothing else.
 */
package app.ui;

public final class Notifier {
    public static Object queue;

    public static void cinitclone() {
    }
}
