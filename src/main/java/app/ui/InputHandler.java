/*
 * Two static key-state flags and two untyped slots; cinitclone resets none of them.
 */
package app.ui;

public final class InputHandler {
    public static boolean shiftDown;
    public static boolean keyDown;
    public static Object listeners;
    public static Object pressed;

    public static void cinitclone() {
    }
}
