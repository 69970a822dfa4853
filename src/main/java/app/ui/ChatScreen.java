/*
 * Holds one public static field, instance; cinitclone has an empty body.
 */
package app.ui;

public final class ChatScreen {
    public static Object instance;

    public static void cinitclone() {
    }
}
