/*
 * Holds one public static field, messages; cinitclone has an empty body.
 */
package app.ui;

public final class ChatSession {
    public static Object messages;

    public static void cinitclone() {
    }
}
