/*
 * Holds static fields for lines, colors, senders, input and instance; cinitclone does nothing.
 */
package app.ui;

public final class ChatView {
    public static Object lines;
    public static Object colors;
    public static Object senders;
    public static Object input;
    public static Object instance;

    public static void cinitclone() {
    }
}
