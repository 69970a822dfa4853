/*
 * Shared static state with no behaviour. It holds fields named for ids, connection and login
 * flags, key and pointer input, screen size, centre and timing, plus display, canvas and midlet
 * references kept as plain Objects. The cinitclone method is empty.
 */
package app.ui;

public final class Session {
    public static int userId;
    public static int tableId;
    public static boolean loggedIn;
    public static boolean connected;
    public static boolean paused;
    public static int keyCode;
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    public static int keyState;
    public static int lastKey;
    public static int repeatCount;
    public static int frameCount;
    public static int frameTime;
    public static int startTime;
    public static int idleTime;
    public static int pointerX;
    public static int pointerY;
    public static Object display;
    public static int gameId;
    public static Object canvas;
    public static Object midlet;

    public static void cinitclone() {
    }
}
